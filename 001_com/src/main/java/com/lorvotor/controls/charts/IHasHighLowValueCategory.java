package com.lorvotor.controls.charts;

/**
 * Marks a category series with a low and a high value per item.
 */
public interface IHasHighLowValueCategory
{
}

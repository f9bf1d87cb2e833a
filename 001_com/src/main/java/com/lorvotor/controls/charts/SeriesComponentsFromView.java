package com.lorvotor.controls.charts;

/**
 * Parts of a series that its view creates and the model uses.
 */
public class SeriesComponentsFromView
{
}

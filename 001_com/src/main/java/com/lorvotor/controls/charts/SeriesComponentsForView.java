package com.lorvotor.controls.charts;

/**
 * Parts of a series that the model creates and its view shows.
 */
public class SeriesComponentsForView
{
}

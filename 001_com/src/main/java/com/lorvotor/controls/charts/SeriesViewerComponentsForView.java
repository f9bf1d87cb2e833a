package com.lorvotor.controls.charts;

/**
 * Parts of a chart that the model creates and its view shows.
 */
public class SeriesViewerComponentsForView
{
}

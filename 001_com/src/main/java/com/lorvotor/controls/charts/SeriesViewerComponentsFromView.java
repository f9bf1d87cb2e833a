package com.lorvotor.controls.charts;

/**
 * Parts of a chart that its view creates and the model uses.
 */
public class SeriesViewerComponentsFromView
{
}

package com.lorvotor.controls.charts;

/**
 * A category series that fills the area under its line; the frame preparer only asks whether a host is one.
 */
public abstract class AreaSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
}

package com.lorvotor.controls.charts;

/**
 * A category series drawn as steps; the frame preparer only asks whether a host is one.
 */
public abstract class StepLineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
}

/*
 * Bar series built on a new BarSeriesImplementation, which is passed to the base.
 */
package com.lorvotor.controls.charts;

/**
 * Series that draws one horizontal bar per item.
 */
public class BarSeries extends VerticalAnchoredCategorySeries
{
	public BarSeries()
	{
		super(new BarSeriesImplementation());
	}
}

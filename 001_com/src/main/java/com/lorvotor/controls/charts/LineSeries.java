/*
 * Line series that hands all of its behaviour to a new LineSeriesImplementation given to the base.
 */
package com.lorvotor.controls.charts;

/**
 * Series that joins the values of the items with straight lines.
 */
public class LineSeries extends HorizontalAnchoredCategorySeries
{
	public LineSeries()
	{
		super(new LineSeriesImplementation());
	}
}

/*
 * Routes the public X and Y axis setters to the horizontal range implementation, passing each
 * axis's implementation, or null.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for range series drawn along a horizontal category axis against a numeric Y axis.
 */
public abstract class HorizontalRangeCategorySeries extends RangeCategorySeries
{
	private final HorizontalRangeCategorySeriesImplementation horizontalImplementation;

	protected HorizontalRangeCategorySeries(HorizontalRangeCategorySeriesImplementation implementation)
	{
		super(implementation);
		horizontalImplementation = implementation;
	}

	public void setXAxis(CategoryAxisBase value)
	{
		this.horizontalImplementation.setXAxis(value == null ? null : (CategoryAxisBaseImplementation) value.getImplementation());
	}

	public void setYAxis(NumericYAxis value)
	{
		// A null axis is passed on as null; for a non-null axis, its implementation is cast to
		// NumericYAxisImplementation.
		this.horizontalImplementation.setYAxis(value == null ? null : (NumericYAxisImplementation) value.getImplementation());
	}
}

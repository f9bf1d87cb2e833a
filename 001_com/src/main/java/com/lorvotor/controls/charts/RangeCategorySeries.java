/*
 * Keeps the same implementation object the base class receives, in a field of its range type, so
 * the low and high member path setters can reach it without a cast.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for category series with a low and a high value per item.
 */
public abstract class RangeCategorySeries extends CategorySeries
{
	private final RangeCategorySeriesImplementation rangeCategorySeriesImplementation;

	protected RangeCategorySeries(RangeCategorySeriesImplementation implementation)
	{
		super(implementation);
		rangeCategorySeriesImplementation = implementation;
	}

	public void setLowMemberPath(String value)
	{
		this.rangeCategorySeriesImplementation.setLowMemberPath(value);
	}

	public void setHighMemberPath(String value)
	{
		this.rangeCategorySeriesImplementation.setHighMemberPath(value);
	}
}

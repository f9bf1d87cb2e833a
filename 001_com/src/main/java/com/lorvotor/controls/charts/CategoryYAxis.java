/*
 * Vertical category axis that keeps its CategoryYAxisImplementation typed, so it can forward the
 * interval.
 */
package com.lorvotor.controls.charts;

/**
 * Vertical category axis.
 */
public class CategoryYAxis extends CategoryAxisBase
{
	private final CategoryYAxisImplementation categoryYAxisImplementation;

	public CategoryYAxis()
	{
		this(new CategoryYAxisImplementation());
	}

	/**
	 * Private, so the public constructor builds the implementation once and both this class and
	 * the base hold it.
	 */
	private CategoryYAxis(CategoryYAxisImplementation implementation)
	{
		super(implementation);
		categoryYAxisImplementation = implementation;
	}

	/**
	 * The number of categories between labels; 0 lets the axis choose.
	 */
	public void setInterval(double value)
	{
		this.categoryYAxisImplementation.setInterval(value);
	}
}

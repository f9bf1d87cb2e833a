package com.lorvotor.controls.charts;

/**
 * Base class for range series drawn along a horizontal category axis against a numeric Y axis.
 */
public abstract class HorizontalRangeCategorySeries extends RangeCategorySeries
{
	private final HorizontalRangeCategorySeriesImplementation horizontalImplementation;
	private CategoryAxisBase xAxis;
	private NumericYAxis yAxis;

	protected HorizontalRangeCategorySeries(HorizontalRangeCategorySeriesImplementation implementation)
	{
		super(implementation);
		horizontalImplementation = implementation;
	}

	public CategoryAxisBase getXAxis()
	{
		return xAxis;
	}

	public void setXAxis(CategoryAxisBase value)
	{
		xAxis = value;
		this.horizontalImplementation.setXAxis(value == null ? null : (CategoryAxisBaseImplementation) value.getImplementation());
	}

	public NumericYAxis getYAxis()
	{
		return yAxis;
	}

	public void setYAxis(NumericYAxis value)
	{
		yAxis = value;
		this.horizontalImplementation.setYAxis(value == null ? null : (NumericYAxisImplementation) value.getImplementation());
	}
}

package com.lorvotor.controls.charts;

/**
 * Base class for category series drawn along a vertical category axis against a numeric X axis.
 */
public abstract class VerticalAnchoredCategorySeries extends AnchoredCategorySeries
{
	private final VerticalAnchoredCategorySeriesImplementation verticalImplementation;
	private NumericXAxis xAxis;
	private CategoryAxisBase yAxis;

	protected VerticalAnchoredCategorySeries(VerticalAnchoredCategorySeriesImplementation implementation)
	{
		super(implementation);
		verticalImplementation = implementation;
	}

	public NumericXAxis getXAxis()
	{
		return xAxis;
	}

	public void setXAxis(NumericXAxis value)
	{
		xAxis = value;
		this.verticalImplementation.setXAxis(value == null ? null : (NumericXAxisImplementation) value.getImplementation());
	}

	public CategoryAxisBase getYAxis()
	{
		return yAxis;
	}

	/**
	 * The axis must wrap a CategoryYAxisImplementation.
	 */
	public void setYAxis(CategoryAxisBase value)
	{
		yAxis = value;
		this.verticalImplementation.setYAxis(value == null ? null : (CategoryYAxisImplementation) value.getImplementation());
	}
}

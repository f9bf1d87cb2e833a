/*
 * Keeps a typed reference to its vertical implementation and forwards the axis setters to it,
 * unwrapping each public axis into its implementation object.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for category series drawn along a vertical category axis against a numeric X axis.
 */
public abstract class VerticalAnchoredCategorySeries extends AnchoredCategorySeries
{
	private final VerticalAnchoredCategorySeriesImplementation verticalImplementation;

	protected VerticalAnchoredCategorySeries(VerticalAnchoredCategorySeriesImplementation implementation)
	{
		super(implementation);
		verticalImplementation = implementation;
	}

	public void setXAxis(NumericXAxis value)
	{
		// A null axis clears the implementation's axis. A non-null axis must wrap a
		// NumericXAxisImplementation, or the cast throws a ClassCastException.
		this.verticalImplementation.setXAxis(value == null ? null : (NumericXAxisImplementation) value.getImplementation());
	}

	/**
	 * The axis must wrap a CategoryYAxisImplementation.
	 */
	public void setYAxis(CategoryAxisBase value)
	{
		this.verticalImplementation.setYAxis(value == null ? null : (CategoryYAxisImplementation) value.getImplementation());
	}
}

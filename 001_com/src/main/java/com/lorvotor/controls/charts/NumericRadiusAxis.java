/*
 * Radius axis that builds its own NumericRadiusAxisImplementation. It keeps a typed reference for
 * the radius-extent setters next to the base's reference to the same object.
 */
package com.lorvotor.controls.charts;

/**
 * Numeric axis along the radius of a radial chart.
 */
public class NumericRadiusAxis extends NumericAxisBase
{
	private final NumericRadiusAxisImplementation radiusImplementation;

	public NumericRadiusAxis()
	{
		this(new NumericRadiusAxisImplementation());
	}

	/**
	 * Private, so the public constructor creates the implementation once and hands it to both the
	 * base and the field.
	 */
	private NumericRadiusAxis(NumericRadiusAxisImplementation implementation)
	{
		super(implementation);
		radiusImplementation = implementation;
	}

	/**
	 * The inner edge of the axis, as a part (0 to 1) of the radius.
	 */
	public void setInnerRadiusExtentScale(double value)
	{
		this.radiusImplementation.setInnerRadiusExtentScale(value);
	}

	/**
	 * The outer edge of the axis, as a part (0 to 1) of the radius.
	 */
	public void setRadiusExtentScale(double value)
	{
		this.radiusImplementation.setRadiusExtentScale(value);
	}
}

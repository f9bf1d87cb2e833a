/*
 * Public series base that forwards its angle and value axes to the RadialBaseImplementation it
 * wraps.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for series drawn on a category angle axis and a numeric radius axis.
 */
public abstract class RadialBase extends MarkerSeries
{
	private final RadialBaseImplementation radialBaseImplementation;

	protected RadialBase(RadialBaseImplementation implementation)
	{
		super(implementation);
		radialBaseImplementation = implementation;
	}

	public void setAngleAxis(CategoryAngleAxis value)
	{
		// Passes the axis's implementation, or null to clear the axis; an implementation of any
		// other type makes the cast throw.
		this.radialBaseImplementation.setAngleAxis(value == null ? null : (CategoryAngleAxisImplementation) value.getImplementation());
	}

	public void setValueAxis(NumericRadiusAxis value)
	{
		this.radialBaseImplementation.setValueAxis(value == null ? null : (NumericRadiusAxisImplementation) value.getImplementation());
	}
}

package com.lorvotor.controls.charts;

/**
 * Base class for series drawn on a category angle axis and a numeric radius axis.
 */
public abstract class RadialBase extends MarkerSeries
{
	private final RadialBaseImplementation radialBaseImplementation;
	private CategoryAngleAxis angleAxis;
	private NumericRadiusAxis valueAxis;

	protected RadialBase(RadialBaseImplementation implementation)
	{
		super(implementation);
		radialBaseImplementation = implementation;
	}

	public CategoryAngleAxis getAngleAxis()
	{
		return angleAxis;
	}

	public void setAngleAxis(CategoryAngleAxis value)
	{
		angleAxis = value;
		this.radialBaseImplementation.setAngleAxis(value == null ? null : (CategoryAngleAxisImplementation) value.getImplementation());
	}

	public NumericRadiusAxis getValueAxis()
	{
		return valueAxis;
	}

	public void setValueAxis(NumericRadiusAxis value)
	{
		valueAxis = value;
		this.radialBaseImplementation.setValueAxis(value == null ? null : (NumericRadiusAxisImplementation) value.getImplementation());
	}
}

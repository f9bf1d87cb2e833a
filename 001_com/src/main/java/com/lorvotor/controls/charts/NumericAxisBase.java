/*
 * Numeric axis that forwards its minimum and maximum to a NumericAxisBaseImplementation held in a
 * typed field.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for axes that map numeric values.
 */
public abstract class NumericAxisBase extends Axis
{
	private final NumericAxisBaseImplementation numericAxisBaseImplementation;

	protected NumericAxisBase(NumericAxisBaseImplementation implementation)
	{
		super(implementation);
		// The same object the base received, stored once so the setters need no casts.
		numericAxisBaseImplementation = implementation;
	}

	/**
	 * NaN leaves the minimum to the data.
	 */
	public void setMinimumValue(double value)
	{
		this.numericAxisBaseImplementation.setMinimumValue(value);
	}

	/**
	 * NaN leaves the maximum to the data.
	 */
	public void setMaximumValue(double value)
	{
		this.numericAxisBaseImplementation.setMaximumValue(value);
	}

	/**
	 * Read back from the implementation rather than cached here.
	 */
	public double getMaximumValue()
	{
		return this.numericAxisBaseImplementation.getMaximumValue();
	}
}

/*
 * Immutable pair of minimum and maximum values, fixed in the constructor and only read afterwards.
 */
package com.lorvotor.controls.charts;

/**
 * The minimum and maximum a series needs on an axis.
 */
public class AxisRange
{
	private final double _minimum;
	private final double _maximum;

	public AxisRange(double minimum, double maximum)
	{
		_minimum = minimum;
		_maximum = maximum;
	}

	public double getMinimum()
	{
		return _minimum;
	}

	public double getMaximum()
	{
		return _maximum;
	}
}

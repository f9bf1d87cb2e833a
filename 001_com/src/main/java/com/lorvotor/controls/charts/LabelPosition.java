/*
 * Immutable: the pixel value is fixed at construction and is only read afterwards.
 */
package com.lorvotor.controls.charts;

/**
 * Position of an axis label along its axis, in pixels.
 */
public class LabelPosition
{
	private final double _value;

	public LabelPosition(double value)
	{
		_value = value;
	}

	public double getValue()
	{
		return _value;
	}
}

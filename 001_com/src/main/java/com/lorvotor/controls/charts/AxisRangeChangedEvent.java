/*
 * Mutable holder for an axis range change: the old and new minimum and maximum, filled one setter
 * at a time. Each setter returns the value it stores, so a call can sit inside an assignment or an
 * argument. Fields that are never set read as 0.
 */
package com.lorvotor.controls.charts;

/**
 * Event passed to an OnAxisRangeChangedListener: the old and new range of the axis.
 */
public class AxisRangeChangedEvent
{
	private double _oldMinimumValue;

	public double setOldMinimumValue(double value)
	{
		_oldMinimumValue = value;
		return value;
	}

	public double getOldMinimumValue()
	{
		return _oldMinimumValue;
	}

	private double _minimumValue;

	public double setMinimumValue(double value)
	{
		_minimumValue = value;
		return value;
	}

	public double getMinimumValue()
	{
		return _minimumValue;
	}

	private double _oldMaximumValue;

	public double setOldMaximumValue(double value)
	{
		_oldMaximumValue = value;
		return value;
	}

	public double getOldMaximumValue()
	{
		return _oldMaximumValue;
	}

	private double _maximumValue;

	public double setMaximumValue(double value)
	{
		_maximumValue = value;
		return value;
	}

	public double getMaximumValue()
	{
		return _maximumValue;
	}
}

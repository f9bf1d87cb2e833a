/*
 * Immutable EventArgs form of an axis range change, with all four values fixed in the constructor.
 * CategoryYAxisImplementation.updateRangeOverride builds one when the item count changes and
 * passes it to raiseRangeChanged.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Old and new actual range of an axis.
 */
public class AxisRangeChangedEventArgs extends EventArgs
{
	private double _oldMinimumValue;
	private double _minimumValue;
	private double _oldMaximumValue;
	private double _maximumValue;

	/**
	 * The arguments interleave old and new values: old minimum, new minimum, old maximum, new
	 * maximum.
	 */
	public AxisRangeChangedEventArgs(double oldMinimumValue, double minimumValue, double oldMaximumValue, double maximumValue)
	{
		_oldMinimumValue = oldMinimumValue;
		_minimumValue = minimumValue;
		_oldMaximumValue = oldMaximumValue;
		_maximumValue = maximumValue;
	}

	public double getOldMinimumValue()
	{
		return _oldMinimumValue;
	}

	public double getMinimumValue()
	{
		return _minimumValue;
	}

	public double getOldMaximumValue()
	{
		return _oldMaximumValue;
	}

	public double getMaximumValue()
	{
		return _maximumValue;
	}
}

/*
 * Abstract holder of an axis's visible range, interval, minor count and first and last index, with
 * subclasses supplying the major and minor tick values as arrays. Fields are plain values whose
 * setters return what they assign and raise no change notifications.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DependencyObject;

/**
 * Produces the major and minor tick values of an axis for one visible range. Indexes count
 * intervals, so FirstIndex..LastIndex address the major ticks of the range.
 */
public abstract class TickmarkValues extends DependencyObject
{
	private double _visibleMinimum;
	public double setVisibleMinimum(double value)
	{
		return _visibleMinimum = value;
	}
	public double getVisibleMinimum()
	{
		return _visibleMinimum;
	}

	private double _visibleMaximum;
	public double setVisibleMaximum(double value)
	{
		return _visibleMaximum = value;
	}
	public double getVisibleMaximum()
	{
		return _visibleMaximum;
	}

	private double _interval;
	public double setInterval(double value)
	{
		return _interval = value;
	}
	public double getInterval()
	{
		return _interval;
	}

	private int _minorCount;
	public int setMinorCount(int value)
	{
		return _minorCount = value;
	}
	public int getMinorCount()
	{
		return _minorCount;
	}

	private int _firstIndex;
	public int setFirstIndex(int value)
	{
		return _firstIndex = value;
	}
	public int getFirstIndex()
	{
		return _firstIndex;
	}

	private int _lastIndex;
	public int setLastIndex(int value)
	{
		return _lastIndex = value;
	}
	public int getLastIndex()
	{
		return _lastIndex;
	}

	/**
	 * Copies only the visible range from the parameters. Interval, minor count and the first and
	 * last index are left as they were, so they must be set separately.
	 */
	public void initialize(TickmarkValuesInitializationParameters parameters)
	{
		setVisibleMinimum(parameters.getVisibleMinimum());
		setVisibleMaximum(parameters.getVisibleMaximum());
	}

	/**
	 * The base class fixes neither the order nor the length of the returned arrays.
	 */
	public abstract double[] majorValuesArray();

	public abstract double[] minorValuesArray();
}

/*
 * Plain holder for one axis range: visible bounds, resolution and two overrides, where every
 * setter stores its value and returns it so an assignment can be chained.
 */
package com.lorvotor.controls.charts;

/**
 * One visible range of an axis; an override of -1 means none is set.
 */
public class RangeInfo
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

	private double _resolution;
	public double setResolution(double value)
	{
		return _resolution = value;
	}
	public double getResolution()
	{
		return _resolution;
	}

	private double _intervalOverride = -1;
	public double setIntervalOverride(double value)
	{
		return _intervalOverride = value;
	}
	public double getIntervalOverride()
	{
		return _intervalOverride;
	}

	/**
	 * Like the interval override, this starts at -1 rather than 0, so a real count of 0 stays
	 * distinct from no override.
	 */
	private int _minorCountOverride = -1;
	public int setMinorCountOverride(int value)
	{
		return _minorCountOverride = value;
	}
	public int getMinorCountOverride()
	{
		return _minorCountOverride;
	}
}

/*
 * Carries one axis range change to DataChartAxisRangeChangedEventHandler listeners; the
 * constructor sets every value once and there are no setters, so listeners only read them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Arguments of the chart-level axis range change: the chart, the axis and its old and new range.
 */
public class ChartAxisRangeChangedEventArgs extends EventArgs
{
	private XamDataChartImplementation _chart;
	private AxisImplementation _axis;
	private double _oldMinimumValue;
	private double _minimumValue;
	private double _oldMaximumValue;
	private double _maximumValue;

	/**
	 * The bounds alternate old and new for each end (old minimum, new minimum, old maximum, new
	 * maximum), so a range going from 0–10 to 5–20 is passed as (0, 5, 10, 20).
	 */
	public ChartAxisRangeChangedEventArgs(XamDataChartImplementation chart, AxisImplementation axis, double oldMinimumValue, double minimumValue, double oldMaximumValue, double maximumValue)
	{
		_chart = chart;
		_axis = axis;
		_oldMinimumValue = oldMinimumValue;
		_minimumValue = minimumValue;
		_oldMaximumValue = oldMaximumValue;
		_maximumValue = maximumValue;
	}

	public XamDataChartImplementation getChart()
	{
		return _chart;
	}

	public AxisImplementation getAxis()
	{
		return _axis;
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

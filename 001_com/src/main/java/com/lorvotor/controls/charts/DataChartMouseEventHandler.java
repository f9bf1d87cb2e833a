/*
 * Multicast handler for series mouse events: it receives ChartMouseEventArgs, and a combine or
 * removal produces a new instance that forwards each call to every entry of its delegate list, in
 * order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handles mouse movement, enter and leave over a series of a chart.
 */
public abstract class DataChartMouseEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartMouseEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		DataChartMouseEventHandler d = new DataChartMouseEventHandler(){public void invoke(Object sender, ChartMouseEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartMouseEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		// The result's list is built by combineLists from both operands.
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		DataChartMouseEventHandler d = new DataChartMouseEventHandler(){public void invoke(Object sender, ChartMouseEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartMouseEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		removeLists(d, a, b);
		// If no entries remain, the result is null, meaning no listener.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

/*
 * Multicast cursor handler: a combined or reduced handler is a new instance that loops over its
 * own delegate list and passes each entry the same sender and ChartCursorEventArgs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handles cursor movement over a series of a chart.
 */
public abstract class DataChartCursorEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartCursorEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		DataChartCursorEventHandler d = new DataChartCursorEventHandler(){public void invoke(Object sender, ChartCursorEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartCursorEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		// The new handler's list is built from a and b by combineLists before it is returned.
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		DataChartCursorEventHandler d = new DataChartCursorEventHandler(){public void invoke(Object sender, ChartCursorEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartCursorEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		removeLists(d, a, b);
		// Removing the last listener returns null, not an empty handler.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

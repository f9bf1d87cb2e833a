/*
 * Multicast handler type. combineCore and removeCore each build a new handler whose invoke
 * forwards the sender and arguments to every entry of its own delegate list, in list order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handles a change of the range of an axis of a chart.
 */
public abstract class DataChartAxisRangeChangedEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartAxisRangeChangedEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		DataChartAxisRangeChangedEventHandler d = new DataChartAxisRangeChangedEventHandler(){public void invoke(Object sender, ChartAxisRangeChangedEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartAxisRangeChangedEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		// combineLists fills the new handler's list from both operands; combineCore always returns
		// that handler.
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		DataChartAxisRangeChangedEventHandler d = new DataChartAxisRangeChangedEventHandler(){public void invoke(Object sender, ChartAxisRangeChangedEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartAxisRangeChangedEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		removeLists(d, a, b);
		// If the list is empty after removal, the result is null, so a field holding it shows no
		// listeners instead of a handler that does nothing.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

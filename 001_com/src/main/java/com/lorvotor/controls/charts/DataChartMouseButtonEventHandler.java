/*
 * Multicast button handler: combining or removing creates a new handler whose invoke calls every
 * entry of its own delegate list, in order, with the same sender and arguments.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handles mouse button presses and releases over a series of a chart.
 */
public abstract class DataChartMouseButtonEventHandler extends Delegate
{
	public abstract void invoke(Object sender, DataChartMouseButtonEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// combineLists fills d's list from a and b; a combine always returns a handler.
		DataChartMouseButtonEventHandler d = new DataChartMouseButtonEventHandler(){public void invoke(Object sender, DataChartMouseButtonEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartMouseButtonEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		DataChartMouseButtonEventHandler d = new DataChartMouseButtonEventHandler(){public void invoke(Object sender, DataChartMouseButtonEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((DataChartMouseButtonEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		removeLists(d, a, b);
		// A removal that leaves no entries returns null, so callers must check for null before
		// invoking.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

/*
 * ChartCompositeToolTipContent calls this hook each time its tooltip stack changes; a null result
 * makes that class show the bare stack.
 */
package com.lorvotor.controls.charts;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lets an app wrap the chart's tooltip: it receives the view that stacks the tooltips of all
 * series and returns the view to show in the tooltip window (for example the stack inside a
 * styled frame). convertView is the view this adapter returned last time, or null.
 */
public abstract class ChartToolTipContainerAdapter
{
	public abstract View getView(ViewGroup content, View convertView);
}

/*
 * Delegate type for marker-style callbacks. Combine and remove each build a new multicast instance
 * from a and b. Its invoke passes the same sender and event arguments to each listed handler in
 * turn.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handles the event raised before a category marker is drawn; the handler may restyle it.
 */
public abstract class AssigningCategoryMarkerStyleEventHandler extends Delegate
{
	public abstract void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Every handler receives the same event object, so a later handler sees, and can override,
		// the style changes made by earlier ones.
		AssigningCategoryMarkerStyleEventHandler d = new AssigningCategoryMarkerStyleEventHandler(){public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((AssigningCategoryMarkerStyleEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		AssigningCategoryMarkerStyleEventHandler d = new AssigningCategoryMarkerStyleEventHandler(){public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((AssigningCategoryMarkerStyleEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		removeLists(d, a, b);
		// Removing the last handler yields null rather than an empty multicast.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

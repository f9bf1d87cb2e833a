/*
 * Delegate type for category-style callbacks. Combine and remove build a new multicast instance
 * from a and b. Its invoke hands the one shared argument object to each listed handler in order,
 * so later handlers see earlier changes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handles the event raised before a category of a series is drawn; the handler may restyle it.
 */
public abstract class AssigningCategoryStyleEventHandler extends Delegate
{
	public abstract void invoke(Object sender, AssigningCategoryStyleEventArgs e);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		AssigningCategoryStyleEventHandler d = new AssigningCategoryStyleEventHandler(){public void invoke(Object sender, AssigningCategoryStyleEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((AssigningCategoryStyleEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		AssigningCategoryStyleEventHandler d = new AssigningCategoryStyleEventHandler(){public void invoke(Object sender, AssigningCategoryStyleEventArgs e){for (int i = 0; i < getDelegateList().size(); i++){ ((AssigningCategoryStyleEventHandler)getDelegateList().get(i)).invoke(sender, e); }}};
		removeLists(d, a, b);
		// After removal, an empty list collapses to null, so a caller holding the result has no
		// handler at all.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

/*
 * Refresh-completed callback type built on Delegate. Combine and remove create a new multicast
 * instance from a and b, and that instance passes the same sender and arguments to each listed
 * handler in order.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.EventArgs;

/**
 * Handler for the end of a chart refresh. A combined handler calls every entry in order.
 */
public abstract class RefreshCompletedEventHandler extends Delegate
{
	public abstract void invoke(Object sender, EventArgs e);

	private static RefreshCompletedEventHandler multicast()
	{
		return new RefreshCompletedEventHandler() {
			@Override
			public void invoke(Object sender, EventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((RefreshCompletedEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		RefreshCompletedEventHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		RefreshCompletedEventHandler res = multicast();
		removeLists(res, a, b);
		// When removal leaves the list empty, the result is null, so the caller holds no handler
		// rather than an empty multicast.
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

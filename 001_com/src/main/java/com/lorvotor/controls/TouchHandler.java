/*
 * Pointer-event callback type built on Delegate. Combine and remove create a new multicast
 * instance from a and b, and that instance passes the point to each listed handler in order.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

/**
 * Handler for a pointer event at a point. A combined handler calls every entry in order.
 */
public abstract class TouchHandler extends Delegate
{
	public abstract void invoke(Point pt);

	private static TouchHandler multicast()
	{
		return new TouchHandler() {
			@Override
			public void invoke(Point pt)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((TouchHandler)getDelegateList().get(i)).invoke(pt);
				}
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		TouchHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		TouchHandler res = multicast();
		removeLists(res, a, b);
		// When removal leaves the list empty, the result is null rather than an empty multicast
		// handler.
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

/*
 * Pinch-gesture callback type built on Delegate. Combining or removing handlers creates a new
 * multicast instance and passes it, with a and b, to combineLists or removeLists. Invoking that
 * instance passes the same point and scale to each listed handler in list order.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

/**
 * Handler for a pinch gesture at a point with its scale. A combined handler calls every entry in
 * order.
 */
public abstract class GestureHandler extends Delegate
{
	public abstract void invoke(Point pt, double scale);

	private static GestureHandler multicast()
	{
		return new GestureHandler() {
			@Override
			public void invoke(Point pt, double scale)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((GestureHandler)getDelegateList().get(i)).invoke(pt, scale);
				}
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		GestureHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		GestureHandler res = multicast();
		removeLists(res, a, b);
		// When removal leaves the list empty, the result is null rather than an empty multicast
		// handler.
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

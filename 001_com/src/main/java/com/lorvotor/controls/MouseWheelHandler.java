/*
 * Mouse-wheel callback type built on Delegate. Combine and remove create a new multicast instance
 * from a and b, and that instance passes the point and wheel delta to each listed handler in
 * order.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

/**
 * Handler for a mouse wheel turn; returns whether the event was handled. A combined handler calls
 * every entry in order and returns the last result.
 */
public abstract class MouseWheelHandler extends Delegate
{
	public abstract boolean invoke(Point pt, double delta);

	private static MouseWheelHandler multicast()
	{
		return new MouseWheelHandler() {
			@Override
			public boolean invoke(Point pt, double delta)
			{
				boolean result = false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					// Each result overwrites the one before. Every handler runs even after one
					// returns true, and an empty list yields false.
					result = ((MouseWheelHandler)getDelegateList().get(i)).invoke(pt, delta);
				}
				return result;
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		MouseWheelHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		MouseWheelHandler res = multicast();
		removeLists(res, a, b);
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

/*
 * Pointer-move callback type built on Delegate. Combine and remove create a new multicast instance
 * from a and b, and that instance forwards the point and both flags unchanged to each listed
 * handler in order.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

/**
 * Handler for the pointer moving over the surface; the flags tell whether it moved and whether
 * it is a touch. A combined handler calls every entry in order.
 */
public abstract class MouseOverHandler extends Delegate
{
	public abstract void invoke(Point pt, boolean isMove, boolean isTouch);

	private static MouseOverHandler multicast()
	{
		return new MouseOverHandler() {
			@Override
			public void invoke(Point pt, boolean isMove, boolean isTouch)
			{
				// The list size is read on every pass, so the loop sees the list as it stands
				// during the call.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((MouseOverHandler)getDelegateList().get(i)).invoke(pt, isMove, isTouch);
				}
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		MouseOverHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		MouseOverHandler res = multicast();
		removeLists(res, a, b);
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

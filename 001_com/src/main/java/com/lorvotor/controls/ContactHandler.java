/*
 * Multicast delegate for contact callbacks: combining or removing handlers builds a new instance
 * whose invoke loops over the combined list.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

/**
 * Handler for a contact (touch or mouse) at a point; the flag tells whether the contact is a
 * touch. A combined handler calls every entry in order.
 */
public abstract class ContactHandler extends Delegate
{
	public abstract void invoke(Point pt, boolean isTouch);

	private static ContactHandler multicast()
	{
		return new ContactHandler() {
			@Override
			public void invoke(Point pt, boolean isTouch)
			{
				// Each entry is cast back to ContactHandler, so the list must hold only these.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((ContactHandler)getDelegateList().get(i)).invoke(pt, isTouch);
				}
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		ContactHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		ContactHandler res = multicast();
		removeLists(res, a, b);
		// When nothing is left after removal the result is null rather than an empty handler.
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

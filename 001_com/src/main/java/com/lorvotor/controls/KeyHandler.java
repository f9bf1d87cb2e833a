/*
 * Key-press callback type built on Delegate. Combine and remove create a new multicast instance
 * from a and b, and that instance passes the key to each listed handler in order.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.input.Key;

/**
 * Handler for a key press; returns whether the key was handled. A combined handler calls every
 * entry in order and returns the last result.
 */
public abstract class KeyHandler extends Delegate
{
	public abstract boolean invoke(Key key);

	private static KeyHandler multicast()
	{
		return new KeyHandler() {
			@Override
			public boolean invoke(Key key)
			{
				boolean result = false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					// Every handler runs, even after an earlier one returns true. Only the last
					// handler's answer is returned, and an empty list gives false.
					result = ((KeyHandler)getDelegateList().get(i)).invoke(key);
				}
				return result;
			}
		};
	}

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		KeyHandler res = multicast();
		combineLists(res, a, b);
		return res;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		KeyHandler res = multicast();
		removeLists(res, a, b);
		return res.getDelegateList().size() < 1 ? null : res;
	}
}

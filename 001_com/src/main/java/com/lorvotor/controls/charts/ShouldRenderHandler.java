/*
 * Makes a chain of viewport/window render checks callable as one handler. combineCore and
 * removeCore each build an anonymous handler whose invoke calls every entry of its delegate list
 * in order. It returns only the last entry's answer, or false when the list is empty. The list
 * itself is filled by combineLists or removeLists from the two operands.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.Rect;

public abstract class ShouldRenderHandler extends Delegate
{
	public abstract boolean invoke(Rect viewportRect, Rect windowRect);
	public Delegate combineCore(Delegate a, Delegate b)
	{
		ShouldRenderHandler da = (ShouldRenderHandler)a;
		ShouldRenderHandler db = (ShouldRenderHandler)b;

		ShouldRenderHandler d = new ShouldRenderHandler()
		{
			public boolean invoke(Rect viewportRect, Rect windowRect)
			{boolean r= false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					r = ((ShouldRenderHandler)getDelegateList().get(i)).invoke(viewportRect, windowRect);
				}
				return r;
			}
		};

		combineLists(d, da, db);

		return d;
	}

	public Delegate removeCore(Delegate a, Delegate b)
	{
		ShouldRenderHandler da = (ShouldRenderHandler)a;
		ShouldRenderHandler db = (ShouldRenderHandler)b;

		ShouldRenderHandler d = new ShouldRenderHandler()
		{
			public boolean invoke(Rect viewportRect, Rect windowRect)
			{boolean r= false;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					r = ((ShouldRenderHandler)getDelegateList().get(i)).invoke(viewportRect, windowRect);
				}
				return r;
			}
		};

		removeLists(d, da, db);

		// When no entries are left after removal, the method gives null instead of an empty
		// handler.
		if (d.getDelegateList().size() < 1)
			return null;

		return d;
	}
 }

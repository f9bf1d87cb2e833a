/*
 * Multicasts slice click notifications. combineCore and removeCore each wrap the two operands'
 * lists into a fresh anonymous handler. Its invoke passes the same sender and SliceClickEventArgs
 * to every listed handler in order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class SliceClickEventHandler extends Delegate
{
	public abstract void invoke(Object sender, SliceClickEventArgs e) ;
	public Delegate combineCore(Delegate a, Delegate b)
	{
		SliceClickEventHandler da = (SliceClickEventHandler)a;
		SliceClickEventHandler db = (SliceClickEventHandler)b;
		

		SliceClickEventHandler d = new SliceClickEventHandler() 
		{
			public void invoke(Object sender, SliceClickEventArgs e)
			{
				// The size is reread on each pass, so the loop runs to the list's current length.
				// Every handler receives the same event args object.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((SliceClickEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}		
		};

		combineLists(d, da, db);

		return d;
	}

	public Delegate removeCore(Delegate a, Delegate b)
	{
		SliceClickEventHandler da = (SliceClickEventHandler)a;
		SliceClickEventHandler db = (SliceClickEventHandler)b;
		

		SliceClickEventHandler d = new SliceClickEventHandler() 
		{
			public void invoke(Object sender, SliceClickEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((SliceClickEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}		
		};

		removeLists(d, da, db);

		if (d.getDelegateList().size() < 1)
			return null;

		return d;
	}
 }

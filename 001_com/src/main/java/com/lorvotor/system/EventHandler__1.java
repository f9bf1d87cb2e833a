/*
 * Event delegate whose combine and remove operations build a new instance that passes the same
 * sender and argument to each entry of its list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class EventHandler__1<T> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		EventHandler__1<T> ad = (EventHandler__1<T>)a;

		EventHandler__1<T> bd = (EventHandler__1<T>)b;

		EventHandler__1<T> ud = new EventHandler__1<T>()
		{

			@Override
			public void invoke(Object sender, T args)
			{
				// Every handler gets the same sender and args objects, so a change one handler
				// makes to args is seen by the handlers after it.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((EventHandler__1<T>)this.getDelegateList().get(i)).invoke(sender, args);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		EventHandler__1<T> ad = (EventHandler__1<T>)a;

		EventHandler__1<T> bd = (EventHandler__1<T>)b;

		EventHandler__1<T> ud = new EventHandler__1<T>()
		{

			@Override
			public void invoke(Object sender, T args)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((EventHandler__1<T>)this.getDelegateList().get(i)).invoke(sender, args);
				}
			}
		};
		removeLists(ud, ad, bd);
		// Null is returned only when the result's delegate list is empty.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	/**
	 * sender is typed Object, so any value, including null, reaches the handlers without a check.
	 */
	public abstract void invoke(Object sender, T args);
}

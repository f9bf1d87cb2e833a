/*
 * Parameterless delegate, built like Action, whose combine and remove operations create a new
 * anonymous Callback that calls each entry of its own list in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Callback extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Callback ad = (Callback)a;

		Callback bd = (Callback)b;

		Callback ud = new Callback()
		{

			@Override
			public void invoke()
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Callback)this.getDelegateList().get(i)).invoke();
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Callback ad = (Callback)a;

		Callback bd = (Callback)b;

		Callback ud = new Callback()
		{

			@Override
			public void invoke()
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Callback)this.getDelegateList().get(i)).invoke();
				}
			}
		};
		removeLists(ud, ad, bd);
		// Null is returned when nothing remains in the new instance's list.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	/**
	 * Subclasses give the body of a single callback; combined instances only loop over their list
	 * and run no body of their own.
	 */
	public abstract void invoke();
}

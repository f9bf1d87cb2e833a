/*
 * Parameterless delegate whose combine and remove operations each build a new anonymous Action
 * that, when invoked, calls every entry of its own delegate list in list order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// The casts throw ClassCastException if either operand is not an Action; a null operand
		// passes the cast unchanged.
		Action ad = (Action)a;

		Action bd = (Action)b;

		Action ud = new Action()
		{

			@Override
			public void invoke()
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action)this.getDelegateList().get(i)).invoke();
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action ad = (Action)a;

		Action bd = (Action)b;

		Action ud = new Action()
		{

			@Override
			public void invoke()
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action)this.getDelegateList().get(i)).invoke();
				}
			}
		};
		removeLists(ud, ad, bd);
		// Emptiness is checked on the list of the result just built.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract void invoke();
}

/*
 * Two-argument delegate whose combine and remove operations build a fresh anonymous Action__2 that
 * passes both arguments unchanged to every entry of its delegate list, in list order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__2<T1, T2> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Action__2<T1,T2> ad = (Action__2<T1,T2>)a;

		Action__2<T1,T2> bd = (Action__2<T1,T2>)b;

		Action__2<T1,T2> ud = new Action__2<T1,T2>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__2<T1,T2>)this.getDelegateList().get(i)).invoke(arg1, arg2);
				}
			}
		};
		// The new instance's invoke walks only its own list, so its contents after combineLists
		// decide which entries run and in what order.
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__2<T1,T2> ad = (Action__2<T1,T2>)a;

		Action__2<T1,T2> bd = (Action__2<T1,T2>)b;

		Action__2<T1,T2> ud = new Action__2<T1,T2>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__2<T1,T2>)this.getDelegateList().get(i)).invoke(arg1, arg2);
				}
			}
		};
		removeLists(ud, ad, bd);
		// Null here is decided by the size of the result's list.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract void invoke(T1 arg1, T2 arg2);
}

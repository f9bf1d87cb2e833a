/*
 * One-argument delegate whose combine and remove operations build a fresh anonymous Action__1 that
 * forwards the same argument to every entry of its delegate list, first to last.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__1<T1> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Action__1<T1> ad = (Action__1<T1>)a;

		Action__1<T1> bd = (Action__1<T1>)b;

		Action__1<T1> ud = new Action__1<T1>()
		{

			@Override
			public void invoke(T1 arg1)
			{
				// The size is read again on every pass, and each entry receives the very same arg1
				// reference.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__1<T1>)this.getDelegateList().get(i)).invoke(arg1);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__1<T1> ad = (Action__1<T1>)a;

		Action__1<T1> bd = (Action__1<T1>)b;

		Action__1<T1> ud = new Action__1<T1>()
		{

			@Override
			public void invoke(T1 arg1)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__1<T1>)this.getDelegateList().get(i)).invoke(arg1);
				}
			}
		};
		removeLists(ud, ad, bd);
		// An empty result is reported as null, not as an instance with no entries.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract void invoke(T1 arg1);
}

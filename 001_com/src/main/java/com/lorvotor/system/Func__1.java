/*
 * Zero-argument function delegate whose combine and remove operations build a new instance that
 * calls each listed function in order and returns only the last value.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__1<TResult> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Func__1<TResult> ad = (Func__1<TResult>)a;

		Func__1<TResult> bd = (Func__1<TResult>)b;

		Func__1<TResult> ud = new Func__1<TResult>()
		{

			@Override
			public TResult invoke()
			{
				// With an empty list the loop never runs and invoke returns null.
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					// Results of earlier entries are discarded; for entries yielding 3 then 7,
					// invoke returns 7.
					result = ((Func__1<TResult>)this.getDelegateList().get(i)).invoke();
				}
				return result;
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Func__1<TResult> ad = (Func__1<TResult>)a;

		Func__1<TResult> bd = (Func__1<TResult>)b;

		Func__1<TResult> ud = new Func__1<TResult>()
		{

			@Override
			public TResult invoke()
			{
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					result = ((Func__1<TResult>)this.getDelegateList().get(i)).invoke();
				}
				return result;
			}
		};
		removeLists(ud, ad, bd);
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract TResult invoke();
}

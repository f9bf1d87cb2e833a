/*
 * One-argument function delegate whose combine and remove operations build a new instance that
 * calls each listed function with the same argument and returns the last result.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__2<T1, TResult> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Func__2<T1,TResult> ad = (Func__2<T1,TResult>)a;

		Func__2<T1,TResult> bd = (Func__2<T1,TResult>)b;

		Func__2<T1,TResult> ud = new Func__2<T1,TResult>()
		{

			@Override
			public TResult invoke(T1 arg1)
			{
				// null is what comes back when the list has no entries.
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					// Each call replaces the previous result; entries mapping 2 to 4 and then 2 to
					// 9 make invoke(2) return 9.
					result = ((Func__2<T1,TResult>)this.getDelegateList().get(i)).invoke(arg1);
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
		Func__2<T1,TResult> ad = (Func__2<T1,TResult>)a;

		Func__2<T1,TResult> bd = (Func__2<T1,TResult>)b;

		Func__2<T1,TResult> ud = new Func__2<T1,TResult>()
		{

			@Override
			public TResult invoke(T1 arg1)
			{
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					result = ((Func__2<T1,TResult>)this.getDelegateList().get(i)).invoke(arg1);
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

	public abstract TResult invoke(T1 arg1);
}

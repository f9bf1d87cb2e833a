/*
 * Two-argument function delegate whose combine and remove operations build a new instance that
 * calls each listed function with both arguments, in order, and returns the last result.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__3<T1, T2, TResult> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Func__3<T1,T2,TResult> ad = (Func__3<T1,T2,TResult>)a;

		Func__3<T1,T2,TResult> bd = (Func__3<T1,T2,TResult>)b;

		Func__3<T1,T2,TResult> ud = new Func__3<T1,T2,TResult>()
		{

			@Override
			public TResult invoke(T1 arg1, T2 arg2)
			{
				// If the list is empty, no entry runs and the caller gets null.
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					// Only the final entry's value survives: entries returning "a" then "b" make
					// invoke return "b".
					result = ((Func__3<T1,T2,TResult>)this.getDelegateList().get(i)).invoke(arg1, arg2);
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
		// A null operand passes these casts; one of another delegate type throws
		// ClassCastException.
		Func__3<T1,T2,TResult> ad = (Func__3<T1,T2,TResult>)a;

		Func__3<T1,T2,TResult> bd = (Func__3<T1,T2,TResult>)b;

		Func__3<T1,T2,TResult> ud = new Func__3<T1,T2,TResult>()
		{

			@Override
			public TResult invoke(T1 arg1, T2 arg2)
			{
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					result = ((Func__3<T1,T2,TResult>)this.getDelegateList().get(i)).invoke(arg1, arg2);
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

	public abstract TResult invoke(T1 arg1, T2 arg2);
}

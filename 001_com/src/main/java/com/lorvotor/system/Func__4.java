/*
 * Three-argument function delegate whose combine and remove operations build a new instance that
 * calls each listed function with all three arguments, in order, and returns the last result.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__4<T1, T2, T3, TResult> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// The casts throw ClassCastException if either operand is not a Func__4; a null operand
		// passes the cast unchanged.
		Func__4<T1,T2,T3,TResult> ad = (Func__4<T1,T2,T3,TResult>)a;

		Func__4<T1,T2,T3,TResult> bd = (Func__4<T1,T2,T3,TResult>)b;

		Func__4<T1,T2,T3,TResult> ud = new Func__4<T1,T2,T3,TResult>()
		{

			@Override
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3)
			{
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					// Each entry overwrites result, so entries returning 5, 0, 8 make invoke
					// return 8.
					result = ((Func__4<T1,T2,T3,TResult>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3);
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
		Func__4<T1,T2,T3,TResult> ad = (Func__4<T1,T2,T3,TResult>)a;

		Func__4<T1,T2,T3,TResult> bd = (Func__4<T1,T2,T3,TResult>)b;

		Func__4<T1,T2,T3,TResult> ud = new Func__4<T1,T2,T3,TResult>()
		{

			@Override
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3)
			{
				TResult result = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					result = ((Func__4<T1,T2,T3,TResult>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3);
				}
				return result;
			}
		};
		removeLists(ud, ad, bd);
		// Null is decided by the list size of the instance just built.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	/**
	 * TResult is the last type parameter; the first three give the argument types in order.
	 */
	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3);
}

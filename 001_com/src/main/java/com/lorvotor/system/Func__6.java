/*
 * Builds multicast forms of an abstract five-argument delegate that returns a result. combineCore
 * and removeCore each create a new anonymous Func__6 and hand it to Delegate.combineLists or
 * Delegate.removeLists together with the two operands. Its invoke calls each entry of its list in
 * order with identical arguments and returns what the final entry returned.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__6<T1, T2, T3, T4, T5, TResult> extends Delegate
{
	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Only the raw class is checked because of erasure, so a mismatched type argument goes
		// unnoticed here, while a non-Func__6 operand throws ClassCastException.
		Func__6<T1, T2, T3, T4, T5, TResult> da = (Func__6<T1, T2, T3, T4, T5, TResult>) a;
		Func__6<T1, T2, T3, T4, T5, TResult> db = (Func__6<T1, T2, T3, T4, T5, TResult>) b;
		Func__6<T1, T2, T3, T4, T5, TResult> newD = new Func__6<T1, T2, T3, T4, T5, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5)
			{
				TResult retVal = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__6<T1, T2, T3, T4, T5, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5);
				}
				return retVal;
			}
		};
		Delegate.combineLists(newD, da, db);
		return newD;
	}
	
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Func__6<T1, T2, T3, T4, T5, TResult> da = (Func__6<T1, T2, T3, T4, T5, TResult>) a;
		Func__6<T1, T2, T3, T4, T5, TResult> db = (Func__6<T1, T2, T3, T4, T5, TResult>) b;
		Func__6<T1, T2, T3, T4, T5, TResult> newD = new Func__6<T1, T2, T3, T4, T5, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5)
			{
				TResult retVal = null;
				// Each entry overwrites retVal, so earlier results are dropped. An entry that is
				// not a Func__6 throws ClassCastException when its turn comes, after earlier
				// entries have already run.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__6<T1, T2, T3, T4, T5, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5);
				}
				return retVal;
			}
		};
		Delegate.removeLists(newD, da, db);
		
		// The check reads newD's list; when it has no entries the caller gets null.
		if (newD.getDelegateList().size() < 1)
			return null;
		
		return newD;
	}
}

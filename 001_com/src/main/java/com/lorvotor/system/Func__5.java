/*
 * Builds multicast forms of an abstract four-argument delegate that returns a result. combineCore
 * and removeCore each create a new anonymous Func__5 and pass it to Delegate.combineLists or
 * Delegate.removeLists with the two operands. Its invoke calls every list entry with the same
 * arguments and keeps only the last result.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__5<T1, T2, T3, T4, TResult> extends Delegate
{
	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Generic types are erased, so this cast checks only the raw class; an operand of another
		// delegate type throws ClassCastException here.
		Func__5<T1, T2, T3, T4, TResult> da = (Func__5<T1, T2, T3, T4, TResult>) a;
		Func__5<T1, T2, T3, T4, TResult> db = (Func__5<T1, T2, T3, T4, TResult>) b;
		Func__5<T1, T2, T3, T4, TResult> newD = new Func__5<T1, T2, T3, T4, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4)
			{
				TResult retVal = null;
				// The list is read when invoke runs, not when newD is built. With entries
				// returning 1 then 2 the result is 2, and an empty list yields null.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__5<T1, T2, T3, T4, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4);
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
		Func__5<T1, T2, T3, T4, TResult> da = (Func__5<T1, T2, T3, T4, TResult>) a;
		Func__5<T1, T2, T3, T4, TResult> db = (Func__5<T1, T2, T3, T4, TResult>) b;
		Func__5<T1, T2, T3, T4, TResult> newD = new Func__5<T1, T2, T3, T4, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4)
			{
				TResult retVal = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__5<T1, T2, T3, T4, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4);
				}
				return retVal;
			}
		};
		Delegate.removeLists(newD, da, db);
		
		// When newD's list has no entries after removal, null is returned instead of an empty
		// delegate.
		if (newD.getDelegateList().size() < 1)
			return null;
		
		return newD;
	}
}

/*
 * Builds multicast forms of an abstract six-argument delegate that returns a result. combineCore
 * and removeCore each make a new anonymous Func__7 and pass it, with the two operands, to
 * Delegate.combineLists or Delegate.removeLists. Calling the result walks its delegate list in
 * order with the same six arguments and yields the last entry's value, or null when the list is
 * empty.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__7<T1, T2, T3, T4, T5, T6, TResult> extends Delegate
{
	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6);
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// The erased generic cast checks only that each operand is some Func__7; any other
		// delegate class fails here with ClassCastException.
		Func__7<T1, T2, T3, T4, T5, T6, TResult> da = (Func__7<T1, T2, T3, T4, T5, T6, TResult>) a;
		Func__7<T1, T2, T3, T4, T5, T6, TResult> db = (Func__7<T1, T2, T3, T4, T5, T6, TResult>) b;
		Func__7<T1, T2, T3, T4, T5, T6, TResult> newD = new Func__7<T1, T2, T3, T4, T5, T6, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6)
			{
				TResult retVal = null;
				// getDelegateList is called on every pass, so the bound comes from the live list.
				// For three entries returning a, b and c, invoke returns c.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__7<T1, T2, T3, T4, T5, T6, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6);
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
		Func__7<T1, T2, T3, T4, T5, T6, TResult> da = (Func__7<T1, T2, T3, T4, T5, T6, TResult>) a;
		Func__7<T1, T2, T3, T4, T5, T6, TResult> db = (Func__7<T1, T2, T3, T4, T5, T6, TResult>) b;
		Func__7<T1, T2, T3, T4, T5, T6, TResult> newD = new Func__7<T1, T2, T3, T4, T5, T6, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6)
			{
				TResult retVal = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					// Entries are cast one at a time, so a wrong-typed entry fails only when
					// reached, after the entries before it have run.
					retVal = ((Func__7<T1, T2, T3, T4, T5, T6, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6);
				}
				return retVal;
			}
		};
		Delegate.removeLists(newD, da, db);
		
		// The test is on newD's list after removeLists runs; an empty list there makes the method
		// return null.
		if (newD.getDelegateList().size() < 1)
			return null;
		
		return newD;
	}
}

/*
 * Builds multicast forms of an abstract seven-argument delegate that returns a result. combineCore
 * and removeCore each construct a new anonymous Func__8 and pass it, with the two operands, to
 * Delegate.combineLists or Delegate.removeLists. The new delegate's invoke forwards identical
 * arguments to every entry of its list in order and returns only the value from the last one.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> extends Delegate
{
	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7);
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Because type arguments are erased, this cast checks only the raw class; an operand that
		// is not a Func__8 throws ClassCastException before newD is created.
		Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> da = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>) a;
		Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> db = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>) b;
		Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> newD = new Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7)
			{
				TResult retVal = null;
				// Results of all but the last entry are discarded. Example: entries returning "x"
				// and "y" give "y", while an empty list leaves retVal at null.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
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
		Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> da = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>) a;
		Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> db = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>) b;
		Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> newD = new Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7)
			{
				TResult retVal = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					// This invoke has the same body as the one in combineCore; a change to how
					// results are merged must be made in both.
					retVal = ((Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
				}
				return retVal;
			}
		};
		Delegate.removeLists(newD, da, db);
		
		// After removal, an empty list on newD means there is no delegate left, so null is returned.
		if (newD.getDelegateList().size() < 1)
			return null;
		
		return newD;
	}
}

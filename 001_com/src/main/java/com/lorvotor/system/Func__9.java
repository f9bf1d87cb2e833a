/*
 * Builds multicast forms of an abstract eight-argument delegate that returns a result. combineCore
 * and removeCore each create a new anonymous Func__9 and pass it, together with the two operands,
 * to Delegate.combineLists or Delegate.removeLists. The resulting delegate's invoke calls every
 * entry in its list, in list order, with the same eight arguments and returns the result of the
 * final entry.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> extends Delegate
{
	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8);
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Generic parameters are erased at run time, so only the raw Func__9 class is checked;
		// other delegate types throw ClassCastException here.
		Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> da = (Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>) a;
		Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> db = (Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>) b;
		Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> newD = new Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
			{
				TResult retVal = null;
				// The size is re-read on every pass from the live list. With two entries returning
				// 5 and 7 the call returns 7, and with none it returns null.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					retVal = ((Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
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
		Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> da = (Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>) a;
		Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> db = (Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>) b;
		Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> newD = new Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>()
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
			{
				TResult retVal = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					// Each list entry is cast separately, so an entry of the wrong class throws
					// only once the loop reaches it, after the entries before it have already been
					// called.
					retVal = ((Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult>) getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
				}
				return retVal;
			}
		};
		Delegate.removeLists(newD, da, db);
		
		// Null rather than an empty delegate is returned when newD's list has no entries after
		// removeLists.
		if (newD.getDelegateList().size() < 1)
			return null;
		
		return newD;
	}
}

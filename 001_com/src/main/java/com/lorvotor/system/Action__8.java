/*
 * Eight-argument delegate whose combine and remove operations build a fresh anonymous Action__8
 * that forwards all eight arguments unchanged to every entry of its delegate list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__8<T1, T2, T3, T4, T5, T6, T7, T8> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// The casts throw ClassCastException if either operand is not an Action__8; a null operand
		// passes the cast unchanged.
		Action__8<T1,T2,T3,T4,T5,T6,T7,T8> ad = (Action__8<T1,T2,T3,T4,T5,T6,T7,T8>)a;

		Action__8<T1,T2,T3,T4,T5,T6,T7,T8> bd = (Action__8<T1,T2,T3,T4,T5,T6,T7,T8>)b;

		Action__8<T1,T2,T3,T4,T5,T6,T7,T8> ud = new Action__8<T1,T2,T3,T4,T5,T6,T7,T8>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
			{
				// Each pass casts the entry back to Action__8, so an entry of any other delegate
				// type fails with ClassCastException, after the entries before it have already
				// run.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__8<T1,T2,T3,T4,T5,T6,T7,T8>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__8<T1,T2,T3,T4,T5,T6,T7,T8> ad = (Action__8<T1,T2,T3,T4,T5,T6,T7,T8>)a;

		Action__8<T1,T2,T3,T4,T5,T6,T7,T8> bd = (Action__8<T1,T2,T3,T4,T5,T6,T7,T8>)b;

		Action__8<T1,T2,T3,T4,T5,T6,T7,T8> ud = new Action__8<T1,T2,T3,T4,T5,T6,T7,T8>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__8<T1,T2,T3,T4,T5,T6,T7,T8>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
				}
			}
		};
		removeLists(ud, ad, bd);
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8);
}

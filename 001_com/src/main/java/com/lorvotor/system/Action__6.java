/*
 * Six-argument delegate whose combine and remove operations build a fresh anonymous Action__6 that
 * forwards all six arguments unchanged to every entry of its delegate list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__6<T1, T2, T3, T4, T5, T6> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// The casts throw ClassCastException if either operand is not an Action__6; a null operand
		// passes the cast unchanged.
		Action__6<T1,T2,T3,T4,T5,T6> ad = (Action__6<T1,T2,T3,T4,T5,T6>)a;

		Action__6<T1,T2,T3,T4,T5,T6> bd = (Action__6<T1,T2,T3,T4,T5,T6>)b;

		Action__6<T1,T2,T3,T4,T5,T6> ud = new Action__6<T1,T2,T3,T4,T5,T6>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__6<T1,T2,T3,T4,T5,T6>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6);
				}
			}
		};
		// The new instance's invoke reads only its own list, so what that list holds after
		// combineLists decides which entries run and in what order.
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__6<T1,T2,T3,T4,T5,T6> ad = (Action__6<T1,T2,T3,T4,T5,T6>)a;

		Action__6<T1,T2,T3,T4,T5,T6> bd = (Action__6<T1,T2,T3,T4,T5,T6>)b;

		Action__6<T1,T2,T3,T4,T5,T6> ud = new Action__6<T1,T2,T3,T4,T5,T6>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__6<T1,T2,T3,T4,T5,T6>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6);
				}
			}
		};
		removeLists(ud, ad, bd);
		// The null result depends on the list size of the instance just built.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6);
}

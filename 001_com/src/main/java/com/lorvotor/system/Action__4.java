/*
 * Four-argument delegate whose combine and remove operations build a fresh anonymous Action__4
 * that forwards all four arguments unchanged to every entry of its delegate list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__4<T1, T2, T3, T4> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// The casts throw ClassCastException if either operand is not an Action__4; a null operand
		// passes the cast unchanged.
		Action__4<T1,T2,T3,T4> ad = (Action__4<T1,T2,T3,T4>)a;

		Action__4<T1,T2,T3,T4> bd = (Action__4<T1,T2,T3,T4>)b;

		Action__4<T1,T2,T3,T4> ud = new Action__4<T1,T2,T3,T4>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__4<T1,T2,T3,T4>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__4<T1,T2,T3,T4> ad = (Action__4<T1,T2,T3,T4>)a;

		Action__4<T1,T2,T3,T4> bd = (Action__4<T1,T2,T3,T4>)b;

		Action__4<T1,T2,T3,T4> ud = new Action__4<T1,T2,T3,T4>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__4<T1,T2,T3,T4>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4);
				}
			}
		};
		removeLists(ud, ad, bd);
		// The result is null only when the new instance's list is empty; otherwise the new
		// instance is returned.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	/**
	 * Implementations receive the four arguments exactly as they were passed to a combined
	 * instance's invoke.
	 */
	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
}

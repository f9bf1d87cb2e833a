/*
 * Five-argument delegate whose combine and remove operations build a fresh anonymous Action__5
 * that forwards all five arguments unchanged to every entry of its delegate list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__5<T1, T2, T3, T4, T5> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Action__5<T1,T2,T3,T4,T5> ad = (Action__5<T1,T2,T3,T4,T5>)a;

		Action__5<T1,T2,T3,T4,T5> bd = (Action__5<T1,T2,T3,T4,T5>)b;

		Action__5<T1,T2,T3,T4,T5> ud = new Action__5<T1,T2,T3,T4,T5>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__5<T1,T2,T3,T4,T5>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	/**
	 * Builds a new instance in the same way as combineCore, lets removeLists work on it and both
	 * operands, and hands back null when its list ends up empty.
	 */
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__5<T1,T2,T3,T4,T5> ad = (Action__5<T1,T2,T3,T4,T5>)a;

		Action__5<T1,T2,T3,T4,T5> bd = (Action__5<T1,T2,T3,T4,T5>)b;

		Action__5<T1,T2,T3,T4,T5> ud = new Action__5<T1,T2,T3,T4,T5>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__5<T1,T2,T3,T4,T5>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5);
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

	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
}

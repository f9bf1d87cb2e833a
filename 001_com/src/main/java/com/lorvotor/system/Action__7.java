/*
 * Seven-argument delegate whose combine and remove operations build a fresh anonymous Action__7
 * that forwards all seven arguments unchanged to every entry of its delegate list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__7<T1, T2, T3, T4, T5, T6, T7> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Action__7<T1,T2,T3,T4,T5,T6,T7> ad = (Action__7<T1,T2,T3,T4,T5,T6,T7>)a;

		Action__7<T1,T2,T3,T4,T5,T6,T7> bd = (Action__7<T1,T2,T3,T4,T5,T6,T7>)b;

		Action__7<T1,T2,T3,T4,T5,T6,T7> ud = new Action__7<T1,T2,T3,T4,T5,T6,T7>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7)
			{
				// For entries A then B, invoke runs A with the seven arguments, then B with the
				// same seven; an exception thrown by A keeps B from running.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__7<T1,T2,T3,T4,T5,T6,T7>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__7<T1,T2,T3,T4,T5,T6,T7> ad = (Action__7<T1,T2,T3,T4,T5,T6,T7>)a;

		Action__7<T1,T2,T3,T4,T5,T6,T7> bd = (Action__7<T1,T2,T3,T4,T5,T6,T7>)b;

		Action__7<T1,T2,T3,T4,T5,T6,T7> ud = new Action__7<T1,T2,T3,T4,T5,T6,T7>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__7<T1,T2,T3,T4,T5,T6,T7>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
				}
			}
		};
		// removeLists takes the new instance first and the two operands after it, the same order
		// that combineLists uses.
		removeLists(ud, ad, bd);
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7);
}

/*
 * Three-argument delegate whose combine and remove operations build a fresh anonymous Action__3
 * that passes all three arguments unchanged to every entry of its delegate list, in order.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__3<T1, T2, T3> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Action__3<T1,T2,T3> ad = (Action__3<T1,T2,T3>)a;

		Action__3<T1,T2,T3> bd = (Action__3<T1,T2,T3>)b;

		Action__3<T1,T2,T3> ud = new Action__3<T1,T2,T3>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3)
			{
				// For entries A, B and C, invoke(x, y, z) runs A(x, y, z), then B(x, y, z), then
				// C(x, y, z); an exception thrown by one entry stops the rest.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__3<T1,T2,T3>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3);
				}
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Action__3<T1,T2,T3> ad = (Action__3<T1,T2,T3>)a;

		Action__3<T1,T2,T3> bd = (Action__3<T1,T2,T3>)b;

		Action__3<T1,T2,T3> ud = new Action__3<T1,T2,T3>()
		{

			@Override
			public void invoke(T1 arg1, T2 arg2, T3 arg3)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((Action__3<T1,T2,T3>)this.getDelegateList().get(i)).invoke(arg1, arg2, arg3);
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

	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3);
}

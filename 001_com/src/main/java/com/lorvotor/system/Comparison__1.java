/*
 * Comparison delegate whose combine and remove operations build a new instance that runs every
 * listed comparison on the same pair and returns the value of the last one.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Comparison__1<T> extends Delegate
{

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		Comparison__1<T> ad = (Comparison__1<T>)a;

		Comparison__1<T> bd = (Comparison__1<T>)b;

		Comparison__1<T> ud = new Comparison__1<T>()
		{

			@Override
			public int invoke(T lhs, T rhs)
			{
				// Starting at 0 makes an instance with an empty list report the two values as
				// equal.
				int result = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					// Earlier results are overwritten: with entries returning 1 then -1, invoke
					// returns -1.
					result = ((Comparison__1<T>)this.getDelegateList().get(i)).invoke(lhs, rhs);
				}
				return result;
			}
		};
		combineLists(ud, ad, bd);
		return ud;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		Comparison__1<T> ad = (Comparison__1<T>)a;

		Comparison__1<T> bd = (Comparison__1<T>)b;

		Comparison__1<T> ud = new Comparison__1<T>()
		{

			@Override
			public int invoke(T lhs, T rhs)
			{
				int result = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					result = ((Comparison__1<T>)this.getDelegateList().get(i)).invoke(lhs, rhs);
				}
				return result;
			}
		};
		removeLists(ud, ad, bd);
		// The null check reads the result's list.
		if (ud.getDelegateList().size() < 1)
		{
			return null;
		}
		return (ud);
	}

	public abstract int invoke(T lhs, T rhs);
}

/*
 * Lets several indicator-event handlers act as one. combineCore and removeCore each build a fresh
 * handler whose invoke walks its delegate list in order, calling every entry with the same sender
 * and arguments; the base class's combineLists or removeLists fills that list from the two inputs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** Delegate for indicator events. */

public abstract class FinancialEventHandler extends Delegate
{
	/**
	Invokes all delegates in this instance.
	*/
	public abstract void invoke(Object sender, FinancialEventArgs e);

	/** @hidden */
	public Delegate combineCore(Delegate b, Delegate c)
	{
		final FinancialEventHandler bd = (FinancialEventHandler)b;
		final FinancialEventHandler cd = (FinancialEventHandler)c;
		FinancialEventHandler mcd = new FinancialEventHandler()
			{
				public void invoke(Object sender, FinancialEventArgs e)
				{
					// The list size is read again on each pass, and handlers run in list order.
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						((FinancialEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
					}
				}
			};
		combineLists(mcd, bd, cd);
		return mcd;
	}

	/** @hidden */
	public Delegate removeCore(Delegate b, Delegate c)
	{
		final FinancialEventHandler lh = (FinancialEventHandler)b;
		final FinancialEventHandler rh = (FinancialEventHandler)c;
		FinancialEventHandler mcd = new FinancialEventHandler()
			{
				public void invoke(Object sender, FinancialEventArgs e)
				{
					for (int i = 0; i < this.getDelegateList().size(); i++)
					{
						((FinancialEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
					}
				}
			};
		removeLists(mcd, lh, rh);
		// If mcd holds no delegates, null is returned instead of a handler.
		if (mcd.getDelegateList().size() < 1)
			return null;
		return mcd;
	}


}

/*
 * Multicast delegate type for handlers that receive a DataTemplatePassInfo. combineCore and
 * removeCore build a new anonymous handler and let the base Delegate's combineLists or removeLists
 * fill its list from the two operands. Invoking the result hands the same event object to each
 * listed handler in order and returns nothing.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class DataTemplatePassHandler extends Delegate
{

	public abstract void invoke(DataTemplatePassInfo e);

	@Override
	public Delegate combineCore(Delegate left, Delegate right)
	{
		// The casts mean both operands must be DataTemplatePassHandler, or a ClassCastException is
		// thrown.
		final DataTemplatePassHandler a = (DataTemplatePassHandler)left;
		final DataTemplatePassHandler b = (DataTemplatePassHandler)right;
		
		DataTemplatePassHandler newDelegate = new DataTemplatePassHandler() {
            public void invoke(DataTemplatePassInfo e) 
            {
                // Handlers run one after another with the same event object, and an exception from
                // one handler stops the rest.
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    DataTemplatePassHandler target = (DataTemplatePassHandler)this.getDelegateList().get(i);
                    target.invoke(e);
                }
            }
		};
		combineLists(newDelegate, a, b);
		return newDelegate;
	}
	
	@Override
	public Delegate removeCore(Delegate left, Delegate right)
	{
		final DataTemplatePassHandler a = (DataTemplatePassHandler)left;
		final DataTemplatePassHandler b = (DataTemplatePassHandler)right;
		
		// Always a new delegate, so the operands are never returned as the result.
		DataTemplatePassHandler newDelegate = new DataTemplatePassHandler() {
            public void invoke(DataTemplatePassInfo e) 
            {
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    DataTemplatePassHandler target = (DataTemplatePassHandler)this.getDelegateList().get(i);
                    // Same loop as in combineCore, so a reduced list runs exactly like a combined
                    // one.
                    target.invoke(e);
                }
            }
		};
		
		removeLists(newDelegate, a, b);
		
		// Returns null when the new list ends up empty, so the removed chain collapses to
		// nothing.
		if(newDelegate.getDelegateList().size() < 1) return null;
		return newDelegate;
	}

}

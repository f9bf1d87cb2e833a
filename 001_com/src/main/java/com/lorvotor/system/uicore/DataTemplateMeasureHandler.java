/*
 * Multicast delegate type for handlers that receive a DataTemplateMeasureInfo. Combining or
 * removing produces a new anonymous handler whose list is filled by the base Delegate's
 * combineLists or removeLists from the two operands. Invoking it passes the same info object to
 * each listed handler in list order, so a change one handler makes to the info is visible to the
 * next.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class DataTemplateMeasureHandler extends Delegate
{

	public abstract void invoke(DataTemplateMeasureInfo dataTemplateMeasureInfo);

	@Override
	public Delegate combineCore(Delegate left, Delegate right)
	{
		// Both sides are cast, so only handlers of this type can be combined, and any other
		// Delegate throws ClassCastException.
		final DataTemplateMeasureHandler a = (DataTemplateMeasureHandler)left;
		final DataTemplateMeasureHandler b = (DataTemplateMeasureHandler)right;
		
		DataTemplateMeasureHandler newDelegate = new DataTemplateMeasureHandler() {
            public void invoke(DataTemplateMeasureInfo dataTemplateMeasureInfo) 
            {
                // The list size is read on every pass, and an exception thrown by one handler
                // stops the handlers after it.
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    DataTemplateMeasureHandler target = (DataTemplateMeasureHandler)this.getDelegateList().get(i);
                    target.invoke(dataTemplateMeasureInfo);
                }
            }
		};
		combineLists(newDelegate, a, b);
		return newDelegate;
	}
	
	@Override
	public Delegate removeCore(Delegate left, Delegate right)
	{
		final DataTemplateMeasureHandler a = (DataTemplateMeasureHandler)left;
		final DataTemplateMeasureHandler b = (DataTemplateMeasureHandler)right;
		
		// A new delegate is built on every removal, so the caller gets either a different object
		// or null, never an operand.
		DataTemplateMeasureHandler newDelegate = new DataTemplateMeasureHandler() {
            public void invoke(DataTemplateMeasureInfo dataTemplateMeasureInfo) {
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
                    //Broadcast all
                    DataTemplateMeasureHandler target = (DataTemplateMeasureHandler)this.getDelegateList().get(i);
                    // Same broadcast as in combineCore, so combined and reduced lists run their
                    // handlers the same way.
                    target.invoke(dataTemplateMeasureInfo);
                }
            }
		};
		
		removeLists(newDelegate, a, b);
		
		// An empty new list after removal yields null rather than an empty delegate.
		if(newDelegate.getDelegateList().size() < 1) return null;
		return newDelegate;
	}
}

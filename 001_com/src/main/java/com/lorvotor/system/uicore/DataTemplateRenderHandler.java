/*
 * Multicast delegate type for handlers that receive a DataTemplateRenderInfo. combineCore and
 * removeCore each create a new anonymous handler whose delegate list comes from the base
 * Delegate's combineLists or removeLists applied to the two operands. Calling invoke on that
 * handler forwards the same render info to every listed handler in list order, so each sees the
 * changes made by earlier ones.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class DataTemplateRenderHandler extends Delegate
{

	public abstract void invoke(DataTemplateRenderInfo dataTemplateRenderInfo);

	@Override
	public Delegate combineCore(Delegate left, Delegate right)
	{
		// Both sides are cast, so mixing in a Delegate of another type throws ClassCastException.
		final DataTemplateRenderHandler a = (DataTemplateRenderHandler)left;
		final DataTemplateRenderHandler b = (DataTemplateRenderHandler)right;
		
		DataTemplateRenderHandler newDelegate = new DataTemplateRenderHandler() {
            public void invoke(DataTemplateRenderInfo dataTemplateRenderInfo) 
            {
                // The size is read on each pass, and a handler that throws stops the handlers
                // after it from running.
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    DataTemplateRenderHandler target = (DataTemplateRenderHandler)this.getDelegateList().get(i);
                    target.invoke(dataTemplateRenderInfo);
                }
            }
		};
		combineLists(newDelegate, a, b);
		return newDelegate;
	}
	
	@Override
	public Delegate removeCore(Delegate left, Delegate right)
	{
		final DataTemplateRenderHandler a = (DataTemplateRenderHandler)left;
		final DataTemplateRenderHandler b = (DataTemplateRenderHandler)right;
		
		// A new delegate is built for each removal, so the result is never one of the operands.
		DataTemplateRenderHandler newDelegate = new DataTemplateRenderHandler() {
            public void invoke(DataTemplateRenderInfo dataTemplateRenderInfo) 
            {
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    DataTemplateRenderHandler target = (DataTemplateRenderHandler)this.getDelegateList().get(i);
                    // Same broadcast as in combineCore, so combined and reduced lists behave the
                    // same.
                    target.invoke(dataTemplateRenderInfo);
                }
            }
		};
		
		removeLists(newDelegate, a, b);
		
		// After removal an empty new list means null is returned, leaving no handler to call.
		if(newDelegate.getDelegateList().size() < 1) return null;
		return newDelegate;
	}

}

/*
 * Multicast delegate type for coercing a property value. combineCore and removeCore each build a
 * new anonymous callback, whose delegate list is filled by the base Delegate's combineLists or
 * removeLists from the two operands. Invoking that callback calls each listed callback in list
 * order.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class CoerceValueCallback extends Delegate
{

	public abstract Object invoke(DependencyObject d, Object baseValue);
	
	@Override
	public Delegate combineCore(Delegate left, Delegate right)
	{
		// Both operands are cast, so combining with a Delegate of another type throws
		// ClassCastException.
		final CoerceValueCallback a = (CoerceValueCallback)left;
		final CoerceValueCallback b = (CoerceValueCallback)right;
		
		CoerceValueCallback newDelegate = new CoerceValueCallback() {
            public Object invoke(DependencyObject d, Object baseValue) 
			{
				Object result = null;
                // Every target gets the same original baseValue, not the previous target's output,
                // and only the last target's result is returned. With targets returning 1 then 2,
                // the result is 2, and an empty list gives null.
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    CoerceValueCallback target = (CoerceValueCallback)this.getDelegateList().get(i);
                    result = target.invoke(d, baseValue);
                }
				return result;
			}
		};
		combineLists(newDelegate, a, b);
		return newDelegate;
	}
	
	@Override
	public Delegate removeCore(Delegate left, Delegate right)
	{
		final CoerceValueCallback a = (CoerceValueCallback)left;
		final CoerceValueCallback b = (CoerceValueCallback)right;
		
		// The delegate built here is always a new object, so removal never hands back either
		// operand.
		CoerceValueCallback newDelegate = new CoerceValueCallback() {
            public Object invoke(DependencyObject d, Object baseValue) 
			{
				Object result = null;
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    CoerceValueCallback target = (CoerceValueCallback)this.getDelegateList().get(i);
                    // Same loop as in combineCore, so a list left after removal behaves exactly
                    // like a combined one.
                    result = target.invoke(d, baseValue);
                }
				return result;
			}
		};
		
		removeLists(newDelegate, a, b);
		
		// Returns null when the new list is empty after removal, so removing the last handler
		// leaves no delegate at all.
		if(newDelegate.getDelegateList().size() < 1) return null;
		return newDelegate;
	}
	
}

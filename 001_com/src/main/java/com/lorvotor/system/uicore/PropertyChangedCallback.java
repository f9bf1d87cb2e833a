/*
 * Multicast delegate type for callbacks run when a dependency property changes, taking the object
 * and the change arguments. combineCore and removeCore each create a new anonymous callback whose
 * list the base Delegate's combineLists or removeLists fills from the two operands. Invoking it
 * calls every listed callback in order with the same object and arguments.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.Delegate;

public abstract class PropertyChangedCallback extends Delegate
{

	public abstract void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e);
	
	@Override
	public Delegate combineCore(Delegate left, Delegate right)
	{
		// Both operands are cast, so combining with another Delegate type throws
		// ClassCastException.
		final PropertyChangedCallback a = (PropertyChangedCallback)left;
		final PropertyChangedCallback b = (PropertyChangedCallback)right;
		
		PropertyChangedCallback newDelegate = new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
            {
                // Each callback gets the same DependencyObject and event arguments, and an
                // exception from one callback skips the callbacks after it.
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    PropertyChangedCallback target = (PropertyChangedCallback)this.getDelegateList().get(i);
                    target.invoke(d, e);
                }
            }
		};
		combineLists(newDelegate, a, b);
		return newDelegate;
	}
	
	@Override
	public Delegate removeCore(Delegate left, Delegate right)
	{
		final PropertyChangedCallback a = (PropertyChangedCallback)left;
		final PropertyChangedCallback b = (PropertyChangedCallback)right;
		
		// A new callback object is built on every removal, so neither operand is returned as the
		// result.
		PropertyChangedCallback newDelegate = new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
            {
                for (int i =0; i < this.getDelegateList().size(); i++)
                {
					//Broadcast all
                    PropertyChangedCallback target = (PropertyChangedCallback)this.getDelegateList().get(i);
                    // Same loop as in combineCore, so a list left after removal runs like a
                    // combined one.
                    target.invoke(d, e);
                }
            }
		};
		removeLists(newDelegate, a, b);
		
		// Returns null when the new list is empty after removal, so no callback remains.
		if(newDelegate.getDelegateList().size() < 1) return null;
		return newDelegate;
	}
	
}

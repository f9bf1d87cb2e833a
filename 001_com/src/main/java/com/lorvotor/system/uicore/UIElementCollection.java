/*
 * Observable list of UI elements that rewrites each element's parent as items come and go. After
 * the base class handles a change, old items are detached and new items are attached to the owner.
 * Clearing detaches every item before the base class empties the list.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;

/**
 * Collection of child elements that keeps each element's parent set to the owner.
 */
public class UIElementCollection extends ObservableCollection__1<UIElement> {
	
	private FrameworkElement _owner;
	
	public UIElementCollection(FrameworkElement owner)
	{
		super(new TypeInfo(UIElement.class));
		
		_owner = owner;
	}

	protected void onCollectionChanged(NotifyCollectionChangedEventArgs e) {
		
		// The base notification runs first, so its listeners see the elements before their parents
		// are updated.
		super.onCollectionChanged(e);
		
		
        // Old items are detached before new ones are attached, so an item that appears in both
        // lists ends up with the owner as its parent rather than null.
        final IEnumerator ie1 = e.getOldItems().getEnumeratorObject();
        
        while(ie1.moveNext()) {
        	// Items are cast to FrameworkElement, so any other UIElement in a change throws
        	// ClassCastException.
        	FrameworkElement fe = (FrameworkElement)ie1.getCurrentObject();			
        	fe.setParent(null);
        }
		
        
		final IEnumerator ie = e.getNewItems().getEnumeratorObject();
		
		while( ie.moveNext()) {
			FrameworkElement fe = (FrameworkElement)ie.getCurrentObject();			
			fe.setParent(_owner);
		}
	
	}

	protected void doClearItems()
	{
        
		// Parents are cleared before super.doClearItems runs, because after the list is emptied
		// the enumerator would find no items to detach.
		final IEnumerator__1 ie1 = this.getEnumerator();
        
        while(ie1.moveNext()) {
        	FrameworkElement fe = (FrameworkElement)ie1.getCurrent();			
        	fe.setParent(null);
        }
		
		
		super.doClearItems();
		
	}


}

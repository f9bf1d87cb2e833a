/*
 * A panel owns one child collection, created with the panel as its owner and never replaced;
 * subclasses such as Canvas reach it only through getChildren.
 */
package com.lorvotor.system.uicore.controls;

import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.UIElementCollection;

/**
 * An element that holds child elements; each child's parent is this panel while it is a child.
 */
public abstract class Panel extends FrameworkElement
{
	/**
	 * Final and created in the field initializer, so it exists before the constructor attaches its
	 * handler.
	 */
	private final UIElementCollection _children = new UIElementCollection(this);

	public Panel()
	{
		// UIElementCollection maintains the parents only while a change handler is attached.
		_children.setCollectionChanged(new NotifyCollectionChangedEventHandler()
		{
			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs args)
			{
			}
		});
	}

	public UIElementCollection getChildren()
	{
		return _children;
	}
}

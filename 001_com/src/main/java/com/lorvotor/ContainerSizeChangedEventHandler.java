package com.lorvotor;

/**
 * Multicast delegate for a container size change that passes the new width and height. Combining
 * or removing handlers always builds a new anonymous handler that forwards both values to each
 * delegate in its own list, in list order. combineLists and removeLists from Delegate decide which
 * delegates that list holds.
 */
public abstract class ContainerSizeChangedEventHandler extends Delegate
{
	public abstract void invoke(double width, double height);

	public Delegate combineCore(Delegate existing, Delegate adding)
	{
		final ContainerSizeChangedEventHandler handler1 = (ContainerSizeChangedEventHandler)existing;
		final ContainerSizeChangedEventHandler handler2 = (ContainerSizeChangedEventHandler)adding;

		// Forwarding reads only the new instance's delegate list, so the result reflects exactly
		// what combineLists put there.
		final ContainerSizeChangedEventHandler newDelegate = new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				// A handler that throws ends the loop, so handlers later in the list are not
				// called for that size change.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					ContainerSizeChangedEventHandler item = (ContainerSizeChangedEventHandler)this.getDelegateList().get(i);
					item.invoke(width,height);
				}
			}
		};
						
		combineLists(newDelegate, handler1, handler2);
		return newDelegate;
	}
	
	public Delegate removeCore(Delegate existing, Delegate removing)
	{
		final ContainerSizeChangedEventHandler handler1 = (ContainerSizeChangedEventHandler)existing;
		final ContainerSizeChangedEventHandler handler2 = (ContainerSizeChangedEventHandler)removing;

		// Created before removeLists runs, so it may be thrown away if no handlers are left.
		final ContainerSizeChangedEventHandler newDelegate = new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					ContainerSizeChangedEventHandler item = (ContainerSizeChangedEventHandler)this.getDelegateList().get(i);
					item.invoke(width,height);
				}
			}
		};
						
		removeLists(newDelegate, handler1, handler2);
		
		// The decision reads the new delegate's list. An empty list returns null
		// so the event reads as having no handlers.
		if (newDelegate.getDelegateList().size() < 1)
			return null;
		else
			return newDelegate;
	}
}

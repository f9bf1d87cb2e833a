/*
 * Multicast delegate for a container-invalidated callback that takes a renderer. combineCore and
 * removeCore each build a fresh anonymous handler whose invoke calls every delegate in its own
 * list, in list order. That list is filled by combineLists or removeLists from the Delegate base.
 */
package com.lorvotor;

public abstract class ContainerInvalidatedEventHandler extends Delegate
{
	public abstract void invoke(IRenderer renderer);

	public Delegate combineCore(Delegate existing, Delegate adding)
	{
		final ContainerInvalidatedEventHandler handler1 = (ContainerInvalidatedEventHandler)existing;
		final ContainerInvalidatedEventHandler handler2 = (ContainerInvalidatedEventHandler)adding;

		// The anonymous instance invokes its own delegate list, not handler1 or handler2 directly,
		// so its behaviour depends on what combineLists stores in it.
		final ContainerInvalidatedEventHandler newDelegate = new ContainerInvalidatedEventHandler()
		{
			public void invoke(com.lorvotor.IRenderer renderer)
			{
				// The size is re-read on each pass, and a handler that throws stops the later
				// handlers from running.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					ContainerInvalidatedEventHandler item = (ContainerInvalidatedEventHandler)this.getDelegateList().get(i);
					item.invoke(renderer);
				}
			}
		};
						
		combineLists(newDelegate, handler1, handler2);
		return newDelegate;
	}
	
	public Delegate removeCore(Delegate existing, Delegate removing)
	{
		final ContainerInvalidatedEventHandler handler1 = (ContainerInvalidatedEventHandler)existing;
		final ContainerInvalidatedEventHandler handler2 = (ContainerInvalidatedEventHandler)removing;

		// This is built before it is known whether any handlers remain, so it may be discarded
		// below.
		final ContainerInvalidatedEventHandler newDelegate = new ContainerInvalidatedEventHandler()
		{
			public void invoke(com.lorvotor.IRenderer renderer)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					ContainerInvalidatedEventHandler item = (ContainerInvalidatedEventHandler)this.getDelegateList().get(i);
					item.invoke(renderer);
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

package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

/**
 * Observable list of axes that also raises a resetting notice before a clear, so listeners can act
 * while the old items are still present.
 */
public class AxisCollection 
	extends ObservableCollection__1<AxisImplementation>
{
	// <summary>
	// Constructor.
	// </summary>
	public AxisCollection()
	{
		super(new TypeInfo(AxisImplementation.class));
		// Chains onto any existing property-changed delegate rather than replacing it.
		setPropertyChanged(Delegate.<PropertyChangedEventHandler>combine(getPropertyChanged(), new PropertyChangedEventHandler()
		{
			public void invoke(Object s, PropertyChangedEventArgs e)
			{
				if ("Name".equals(e.getPropertyName()))
				{
					for (int i = 0; i < getCount(); i++)
					{
						// Compares each axis name against the property name itself, and raises a
						// replace with the same item as old and new at that index.
						if (e.getPropertyName().equals(inner[i].getName()))
						{
							onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE,
								inner[i], inner[i], i));
						}
					}
				}
			}
		}));
	}
	
	//BEGIN COLLECTION RESETTING EVENT
	public EventHandler__1<EventArgs> collectionResetting = null;
	// <summary>
	// Sets the delegate for this event
	// </summary>
	public void setCollectionResetting (EventHandler__1<EventArgs> value)
	{
		collectionResetting = value;
	}
	// <summary>
	// Gets the delegate for this event
	// </summary>
	public EventHandler__1<EventArgs> getCollectionResetting () { return this.collectionResetting; }
	//END COLLECTION RESETTING EVENT
	// <summary>
	// Removes all elements from the AxisCollection.
	// </summary>
	@Override
	protected void doClearItems()
	{
		// fire CollectionResetting event.
		if (getCollectionResetting() != null)
			getCollectionResetting().invoke(this, null);
		// The resetting handler runs first, while the items are still in the collection, and
		// receives null event args.
		super.doClearItems();
	}
}

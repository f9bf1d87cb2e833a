/*
 * Holds SeriesImplementation items plus an optional reset handler; only clearing calls the
 * handler, never the removal of single items.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/**
 * The series of a chart. Clearing it raises CollectionResetting while the series are still in it.
 */
public class SeriesCollection extends ObservableCollection__1<SeriesImplementation>
{
	public SeriesCollection()
	{
		super(new TypeInfo(SeriesImplementation.class));
	}

	private EventHandler__1<EventArgs> _collectionResetting;
	public void setCollectionResetting(EventHandler__1<EventArgs> value)
	{
		_collectionResetting = value;
	}
	public EventHandler__1<EventArgs> getCollectionResetting()
	{
		return _collectionResetting;
	}

	@Override
	protected void doClearItems()
	{
		// The handler runs before the base clear, so it can still read every series about to be
		// removed; it receives this collection and null arguments.
		if (getCollectionResetting() != null)
			getCollectionResetting().invoke(this, null);
		super.doClearItems();
	}
}

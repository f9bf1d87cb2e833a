package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/**
 * An observable collection of distinct indices.
 */
public class IndexCollection extends ObservableCollection__1<Integer>
{
	/**
	 * Initializes a new instance of the IndexCollection class
	 */
	public IndexCollection()
	{
		super(new TypeInfo(Integer.class));
	}

	/**
	 * Inserts the incoming item only if it is not already present.
	 */
	@Override
	protected void doInsertItem(int index, Integer item)
	{
		// An item already present is skipped without any error, so the collection never holds
		// duplicates.
		if (contains(item) == false)
		{
		    super.doInsertItem(index, item);
		}
	}

	/**
	 * Sets the incoming item at the specified index. If the item is already present,
	 * it is removed first and then inserted at the index.
	 */
	@Override
	protected void doSetItem(int index, Integer item)
	{
		// Moving an item already present removes it and then inserts it at the index; removing
		// first can shift later positions, and the value already at the index is kept.
		if (contains(item))
		{
			this.remove(item);
			this.doInsertItem(index, item);
		}
		else 
		{
			super.doSetItem(index, item);
		}		
	}
}

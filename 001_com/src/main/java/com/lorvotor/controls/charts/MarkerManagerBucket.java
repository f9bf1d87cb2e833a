package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.collections.generic.IntList;

/**
 * Holds the item indexes of one marker cell. Priority (active) items are
 * kept separate from the other items and are handed out first.
 */
public class MarkerManagerBucket
{
	private IntList _items;
	/**
	 * Created on first access, so callers never see a null list.
	 */
	public IntList getItems()
	{
		if ( null == _items )
		{
			_items = new IntList();
		}
		return _items;
	}

	private IntList _priorityItems;
	public IntList getPriorityItems()
	{
		if ( null == _priorityItems )
		{
			_priorityItems = new IntList();
		}
		return _priorityItems;
	}

	/**
	 * Hands out priority items before ordinary ones, taking each from the end of its list (last
	 * in, first out). Must not be called on an empty bucket. isPriority reports which list the
	 * index came from.
	 */
	public int getItem(ByRefParam<Boolean> isPriority)
	{
		if (getPriorityItems().getCount() > 0)
		{
			int idx = getPriorityItems().inner[getPriorityItems().getCount() - 1];
			getPriorityItems().removeAt(getPriorityItems().getCount() - 1);
			isPriority.value = true;
			return idx;
		}
		else
		{
			int idx = getItems().inner[getItems().getCount() - 1];
			getItems().removeAt(getItems().getCount() - 1);
			isPriority.value = false;
			return idx;
		}
	}

	/**
	 * True only when both lists are empty. selectMarkerItems uses this to drop exhausted buckets.
	 */
	public boolean getIsEmpty()
	{
		if (getItems().getCount() == 0 &&
			getPriorityItems().getCount() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}

/*
 * Immutable description of one change to an item source: the action, the first affected index and
 * how many items it covers. A property name is kept only for single-item changes.
 */
package com.lorvotor;

/**
 * Describes a change of a FastItemsSource: a range action, or a property change of one item.
 */
public class FastItemsSourceEventArgs
{
	private FastItemsSourceEventAction _action;
	private int _position;
	private int _count;
	/**
	 * Null unless the object was built with the index and property-name constructor.
	 */
	private String _propertyName;

	public FastItemsSourceEventArgs(FastItemsSourceEventAction action, int position, int count)
	{
		this._action = action;
		this._position = position;
		this._count = count;
	}

	/**
	 * A property change of the item at index is a CHANGE of one row.
	 */
	public FastItemsSourceEventArgs(int index, String propertyName)
	{
		this(FastItemsSourceEventAction.CHANGE, index, 1);
		this._propertyName = propertyName;
	}

	public FastItemsSourceEventAction getAction()
	{
		return this._action;
	}

	public int getPosition()
	{
		return this._position;
	}

	public int getCount()
	{
		return this._count;
	}

	public String getPropertyName()
	{
		return this._propertyName;
	}
}

/*
 * Pairs a registered column with a count of the registrations sharing it; setReferences returns
 * the value it stores.
 */
package com.lorvotor;

/**
 * A registered column of a FastItemsSource together with the number of registrations sharing it.
 */
public class ColumnReference
{
	public IFastItemColumnInternal fastItemColumn;

	public ColumnReference(IFastItemColumnInternal fastItemColumn)
	{
		this.fastItemColumn = fastItemColumn;
	}

	private int _references;
	public int setReferences(int value)
	{
		this._references = value;
		return value;
	}
	public int getReferences()
	{
		return this._references;
	}
}

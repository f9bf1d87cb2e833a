/*
 * Plain holder with no logic. Each setter returns the value it stores, and every field starts
 * null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/**
 * A plotted point together with the data item it belongs to and the column values it was made
 * from.
 */
public class OwnedPoint
{
	private Object _ownerItem;
	public Object setOwnerItem(Object value)
	{
		return _ownerItem = value;
	}
	public Object getOwnerItem()
	{
		return _ownerItem;
	}

	/**
	 * Stays null unless it is filled in; NumericMarkerManager does so only when column values are
	 * enabled and a getter is set.
	 */
	private Point _columnValues;
	public Point setColumnValues(Point value)
	{
		return _columnValues = value;
	}
	public Point getColumnValues()
	{
		return _columnValues;
	}

	private Point _point;
	public Point setPoint(Point value)
	{
		return _point = value;
	}
	public Point getPoint()
	{
		return _point;
	}
}

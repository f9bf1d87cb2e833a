/*
 * Holds the rectangle before and after a change, and each setter returns the value it stored so
 * assignments can be chained.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.graphics.Rect;

/**
 * The old and new rectangle of a chart rectangle change.
 */
public class RectChangedEvent
{
	private Rect _oldRect;
	public Rect setOldRect(Rect value)
	{
		return _oldRect = value;
	}
	public Rect getOldRect()
	{
		return _oldRect;
	}

	private Rect _newRect;
	public Rect setNewRect(Rect value)
	{
		return _newRect = value;
	}
	public Rect getNewRect()
	{
		return _newRect;
	}
}

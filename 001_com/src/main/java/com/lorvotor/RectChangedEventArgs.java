/*
 * Carries the rectangle before and after a change; both are fixed at construction and have no
 * setters.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.Rect;

public class RectChangedEventArgs
{
	private Rect _oldRect;
	private Rect _newRect;

	public RectChangedEventArgs(Rect oldRect, Rect newRect)
	{
		this._oldRect = oldRect;
		this._newRect = newRect;
	}

	public Rect getOldRect()
	{
		return this._oldRect;
	}

	public Rect getNewRect()
	{
		return this._newRect;
	}
}

/*
 * Contract for collecting rectangles: tryAdd reports through a boolean whether a rectangle was
 * taken, and clear empties the collection.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.system.uicore.Rect;

public interface IDetectsCollisions
{
	public boolean tryAdd(Rect rect);
	public void clear();
}

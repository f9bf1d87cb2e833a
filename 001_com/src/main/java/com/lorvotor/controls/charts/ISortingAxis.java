/*
 * Relates the axis's own order to item indices: the sorted index list, the visible index range,
 * the value at an index, lookups of the closest index, and a notice that the data changed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.Rect;

/**
 * An axis whose items are shown in an order of their own (e.g. by date) rather than by index.
 */
public interface ISortingAxis
{
	IntList getSortedIndices();

	int getFirstVisibleIndex(Rect windowRect, Rect viewportRect);

	int getLastVisibleIndex(Rect windowRect, Rect viewportRect);

	double getUnscaledValueAt(int index);

	double getExactUnsortedIndexClosestToUnscaledValue(double unscaledValue);

	int getIndexClosestToUnscaledValue(double unscaledValue);

	void notifyDataChanged();
}

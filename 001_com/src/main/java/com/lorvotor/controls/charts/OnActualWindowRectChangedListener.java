/*
 * Listener that receives the viewer view and a RectChangedEvent for actual window rectangle
 * changes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnActualWindowRectChangedListener
{
	void onActualWindowRectChanged(SeriesViewerBaseView sender, RectChangedEvent args);
}

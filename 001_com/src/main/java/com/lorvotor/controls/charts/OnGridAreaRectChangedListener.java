/*
 * Listener that receives the viewer view and a RectChangedEvent for grid area changes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnGridAreaRectChangedListener
{
	void onGridAreaRectChanged(SeriesViewerBaseView sender, RectChangedEvent args);
}

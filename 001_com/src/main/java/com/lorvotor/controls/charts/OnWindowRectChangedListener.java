/*
 * Listener that receives the viewer view and a RectChangedEvent for window rectangle changes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnWindowRectChangedListener
{
	void onWindowRectChanged(SeriesViewerBaseView sender, RectChangedEvent args);
}

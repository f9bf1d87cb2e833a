/*
 * Listener that receives the viewer view and a RefreshCompletedEvent when a refresh completes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnRefreshCompletedListener
{
	void onRefreshCompleted(SeriesViewerBaseView sender, RefreshCompletedEvent args);
}

/*
 * Listener that receives the viewer view and a ChartCursorEvent for cursor moves.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnSeriesCursorMoveListener
{
	void onSeriesCursorMove(SeriesViewerBaseView sender, ChartCursorEvent args);
}

/*
 * Listener that receives the viewer view and a DataChartMouseEvent for series mouse moves.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnSeriesMouseMoveListener
{
	void onSeriesMouseMove(SeriesViewerBaseView sender, DataChartMouseEvent args);
}

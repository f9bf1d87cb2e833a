/*
 * Listener that receives the viewer view and a DataChartMouseButtonEvent for left button presses.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnSeriesMouseLeftButtonDownListener
{
	void onSeriesMouseLeftButtonDown(SeriesViewerBaseView sender, DataChartMouseButtonEvent args);
}

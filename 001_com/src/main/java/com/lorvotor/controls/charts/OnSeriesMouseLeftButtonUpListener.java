/*
 * Listener that receives the viewer view and a DataChartMouseButtonEvent for left button releases.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnSeriesMouseLeftButtonUpListener
{
	void onSeriesMouseLeftButtonUp(SeriesViewerBaseView sender, DataChartMouseButtonEvent args);
}

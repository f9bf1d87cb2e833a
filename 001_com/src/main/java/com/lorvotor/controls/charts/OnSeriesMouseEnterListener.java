/*
 * Listener that receives the viewer view and a DataChartMouseEvent when the mouse enters a series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public interface OnSeriesMouseEnterListener
{
	void onSeriesMouseEnter(SeriesViewerBaseView sender, DataChartMouseEvent args);
}

/*
 * Listener that receives the pie chart view and a SliceClickEvent for each slice click.
 */
package com.lorvotor.controls.charts;

public interface OnSliceClickListener
{
	void onSliceClick(PieChartView sender, SliceClickEvent args);
}

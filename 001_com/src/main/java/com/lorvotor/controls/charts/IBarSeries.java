/*
 * Exposes the series' preferred category mode and its category Y axis.
 */
package com.lorvotor.controls.charts;

/**
 * A series whose categories run along the vertical axis (bars).
 */
public interface IBarSeries
{
	CategoryMode getPreferredCategoryMode();

	CategoryYAxisImplementation getYAxis();
}

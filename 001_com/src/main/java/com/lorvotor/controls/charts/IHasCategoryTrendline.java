/*
 * Supplies the trend line type, its period and the preparer that draws the line.
 */
package com.lorvotor.controls.charts;

public interface IHasCategoryTrendline
{
	TrendLineType getTrendLineType();

	int getTrendLinePeriod();

	IPreparesCategoryTrendline getTrendlinePreparer();
}

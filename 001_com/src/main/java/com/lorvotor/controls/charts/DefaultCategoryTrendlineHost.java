/*
 * Null-object host: it reports trend line type NONE and a period of 0, and callers asking for a
 * preparer get null.
 */
package com.lorvotor.controls.charts;

/**
 * Trend line settings of a series that has no trend line.
 */
public class DefaultCategoryTrendlineHost implements IHasCategoryTrendline
{
	@Override
	public TrendLineType getTrendLineType()
	{
		return TrendLineType.NONE;
	}

	@Override
	public int getTrendLinePeriod()
	{
		return 0;
	}

	@Override
	public IPreparesCategoryTrendline getTrendlinePreparer()
	{
		return null;
	}
}

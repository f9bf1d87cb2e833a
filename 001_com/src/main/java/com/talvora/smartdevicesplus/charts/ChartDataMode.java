package com.talvora.smartdevicesplus.charts;

/**
 * How the series values of one category are combined.
 */
enum ChartDataMode
{
	/**
	 * Each series shows its own values.
	 */
	Normal,

	/**
	 * Each series shows the sum of its value and the values of the series before it.
	 */
	Stacked,

	/**
	 * As Stacked, scaled so that the last series of each category reaches 100.
	 */
	Stacked100,
}

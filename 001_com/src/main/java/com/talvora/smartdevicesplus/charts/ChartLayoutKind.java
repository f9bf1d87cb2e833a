/*
 * Axis arrangements a chart can use: horizontal or vertical category, pie, radial, ranged.
 */
package com.talvora.smartdevicesplus.charts;

enum ChartLayoutKind {
	HorizontalCategory,
	VerticalCategory,
	Pie,
	Radial, 
	RangedHorizontal
}

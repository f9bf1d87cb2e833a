/*
 * Lists the chart types by the exact names used to select them, so renaming a constant changes
 * which designer value it matches.
 */
package com.talvora.smartdevicesplus.charts;

/**
 * Chart types as the designer names them in SeriesTypeCollection (read with valueOf, so the case
 * matters).
 */
enum ChartType
{
	Pie,
	Bar,
	Area,
	Column,
	Line,
	StepLine,
	StepArea,
	SPLine,
	SPLineArea,
	Point,
	Waterfall,
	RangeArea,
	RangeColumn,
	RadialArea,
	RadialColumn,
	RadialLine,
	RadialPie,
}

package com.lorvotor.controls.charts;

/**
 * The pie chart itself: the base already does all of its work.
 */
public class PieChartImplementation extends PieChartBaseImplementation
{
}

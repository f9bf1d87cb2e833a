/*
 * Lists which axes, if any, a chart may be zoomed along.
 */
package com.talvora.smartdevicesplus.charts;

/**
 * The ZoomMode values: the directions in which the user may zoom a chart.
 */
enum ZoomDirection
{
	None,
	Horizontal,
	Vertical,
	Both,
}

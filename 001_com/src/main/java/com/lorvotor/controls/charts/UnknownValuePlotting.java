/*
 * Two ways to plot an unknown value: interpolate linearly across it, or leave it unplotted.
 */
package com.lorvotor.controls.charts;

public enum UnknownValuePlotting
{
	LINEARINTERPOLATE, DONTPLOT
}

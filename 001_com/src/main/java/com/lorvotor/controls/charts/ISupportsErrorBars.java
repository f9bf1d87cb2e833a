/*
 * Supplies the X and Y axes that error bars are measured against.
 */
package com.lorvotor.controls.charts;

public interface ISupportsErrorBars
{
	AxisImplementation getGetErrorBarsXAxis();

	AxisImplementation getGetErrorBarsYAxis();
}

/*
 * Both directions take one ScalerParams, which carries the window, the viewport and the inversion
 * flag.
 */
package com.lorvotor.controls.charts;

/**
 * Maps data values to pixels and back for the given window and viewport.
 */
public interface IScaler
{
	boolean getIsInverted();

	double getScaledValue(double unscaledValue, ScalerParams p);

	double getUnscaledValue(double scaledValue, ScalerParams p);
}

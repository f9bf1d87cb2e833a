/*
 * Works like the linear vertical scaler, but on log values. The ratio is the value's natural log
 * placed between the log minimum and log maximum, then carried through the window and viewport the
 * same way.
 */
package com.lorvotor.controls.charts;

/**
 * Logarithmic scaler for vertical axes: equal ratios of values take equal heights, with the
 * maximum at the top unless the axis is inverted.
 */
public class VerticalLogarithmicScaler extends LogarithmicScaler
{
	/**
	 * Example: range 1..1000, viewport height 300, full window: value 10 maps to 200.
	 */
	@Override
	public double getScaledValue(double unscaledValue, ScalerParams scalerParams)
	{
		double logMin = this.getLogActualMinimumValue();
		// Math.log of zero is -Infinity and of a negative value is NaN, so values at or below zero
		// give a non-finite position.
		double ratio = (Math.log(unscaledValue) - logMin) / (this.getLogActualMaximumValue() - logMin);
		if (!scalerParams.isInverted)
			ratio = 1 - ratio;
		return scalerParams.viewportRect._top + scalerParams.viewportRect._height * (ratio - scalerParams.windowRect._top) / scalerParams.windowRect._height;
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams scalerParams)
	{
		double ratio = scalerParams.windowRect._top + scalerParams.windowRect._height * (scaledValue - scalerParams.viewportRect._top) / scalerParams.viewportRect._height;
		if (!scalerParams.isInverted)
			ratio = 1 - ratio;
		double logMin = this.getLogActualMinimumValue();
		// Math.exp undoes the Math.log used in getScaledValue, so a value and its scaled pixel map
		// to each other both ways.
		return Math.exp(logMin + ratio * (this.getLogActualMaximumValue() - logMin));
	}
}

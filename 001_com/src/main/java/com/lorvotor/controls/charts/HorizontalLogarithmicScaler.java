/*
 * Converts between data values and horizontal pixels through the natural logarithm, applying
 * inversion and the window zoom; getUnscaledValue undoes the steps of getScaledValue in reverse
 * order.
 */
package com.lorvotor.controls.charts;

/**
 * Logarithmic scaler for horizontal axes: equal ratios of values take equal widths, with the
 * minimum at the left unless the axis is inverted.
 */
public class HorizontalLogarithmicScaler extends LogarithmicScaler
{
	/**
	 * Example: range 1..1000, viewport width 300, full window: value 10 maps to 100.
	 */
	@Override
	public double getScaledValue(double unscaledValue, ScalerParams scalerParams)
	{
		double logMin = this.getLogActualMinimumValue();
		// Math.log gives -Infinity for zero and NaN for negative values, so such values have no
		// pixel position.
		double ratio = (Math.log(unscaledValue) - logMin) / (this.getLogActualMaximumValue() - logMin);
		if (scalerParams.isInverted)
			ratio = 1 - ratio;
		return scalerParams.viewportRect._left + scalerParams.viewportRect._width * (ratio - scalerParams.windowRect._left) / scalerParams.windowRect._width;
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams scalerParams)
	{
		// Example: pixel 100 of a 300-wide viewport, full window, range 1..1000: ratio 1/3, and
		// exp(ln 1000 / 3) = 10.
		double ratio = scalerParams.windowRect._left + scalerParams.windowRect._width * (scaledValue - scalerParams.viewportRect._left) / scalerParams.viewportRect._width;
		if (scalerParams.isInverted)
			ratio = 1 - ratio;
		double logMin = this.getLogActualMinimumValue();
		return Math.exp(logMin + ratio * (this.getLogActualMaximumValue() - logMin));
	}
}

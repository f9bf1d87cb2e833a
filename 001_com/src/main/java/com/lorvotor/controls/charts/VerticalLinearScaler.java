/*
 * Maps values to vertical pixels and back through a unit ratio. The ratio is the value's fraction
 * of the actual range, flipped unless the axis is inverted, then carried through the window's top
 * and height into the viewport.
 */
package com.lorvotor.controls.charts;

/**
 * Linear scaler for vertical axes: the maximum is at the top of the viewport unless the axis is
 * inverted.
 */
public class VerticalLinearScaler extends LinearScaler
{
	/**
	 * Example: range 0..100, viewport top 0 and height 200, full window: value 25 maps to 150.
	 */
	@Override
	public double getScaledValue(double unscaledValue, ScalerParams scalerParams)
	{
		double ratio = (unscaledValue - this.cachedActualMinimumValue) / this.getActualRange();
		// Flipping gives larger values smaller y, because screen y grows downward.
		if (!scalerParams.isInverted)
			ratio = 1 - ratio;
		return scalerParams.viewportRect._top + scalerParams.viewportRect._height * (ratio - scalerParams.windowRect._top) / scalerParams.windowRect._height;
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams scalerParams)
	{
		// Undoes getScaledValue step by step: pixels back to a window ratio, then the flip, then
		// back into the value range.
		double ratio = scalerParams.windowRect._top + scalerParams.windowRect._height * (scaledValue - scalerParams.viewportRect._top) / scalerParams.viewportRect._height;
		if (!scalerParams.isInverted)
			ratio = 1 - ratio;
		return this.cachedActualMinimumValue + ratio * this.getActualRange();
	}
}

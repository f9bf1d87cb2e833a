package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Implements the core capabilities for supporting linear Scaler type for horizontal orientations.
 */
public class HorizontalLinearScaler extends LinearScaler
{
	//#region UnscaledValue

	@Override
	public double getUnscaledValue(double value, ScalerParams scalerParams)
	{
		return this.getUnscaledValue(value, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.isInverted);
	}

	//#endregion UnscaledValue

	//#region ScaledValue

	@Override
	public double getScaledValue(double value, ScalerParams scalerParams)
	{
		return this.getScaledValue(value, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.isInverted);
	}

	//#endregion ScaledValue

	private double[] asArray(IList__1<Double> list)
	{
		// Only a list backed by a double array takes the fast path; otherwise null sends the loop
		// through getItem and setItem.
		if (Caster.dynamicCast(list, Double[].class) != null)
			return ArrayCaster.toDoubleArray(list);

		return null;
	}

	/**
	* Computes a list of scaled values based on the index and count provided.
	* @param values The values to scale in place.
	* @param startIndex The first index to scale.
	* @param endIndex The index after the last one to scale.
	* @param scalerParams The scaling parameters.
	*/
	@Override
	public void getScaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParams scalerParams)
	{
		Rect windowRect = scalerParams.windowRect;
		Rect viewportRect = scalerParams.viewportRect;
        Rect effectiveViewportRect = scalerParams.effectiveViewportRect;
        boolean isInverted = scalerParams.isInverted;
		// A non-empty effective viewport switches to the effective-rect formula for every value in
		// the range.
		boolean useEffectiveRect = ! (effectiveViewportRect.getIsEmpty());

		double range = this.getActualRange();
		double actualMinimumValue = this.cachedActualMinimumValue;
		double effectiveViewportLeft = effectiveViewportRect._left;
		double effectiveViewportWidth = effectiveViewportRect._width;
		double windowLeft = windowRect._left;
		double windowWidth = windowRect._width;
		double viewportLeft = viewportRect._left;
		double viewportWidth = viewportRect._width;

		// set default layout values to those that keeps the range unchanged.
		double layoutOffset = 0d;
		// Offset 0 and width 1 make the layout step (ratio - offset) / width leave the ratio as it
		// is.
		double layoutWidth = 1;
		double value;
		double scaledValue;
		double[] data = asArray(values);
		boolean isDouble = data != null;

		for(int index = startIndex; index < endIndex; index++)
		{
			value = isDouble ? data[index] : values.getItem(index).doubleValue();

			double ratioValue;

		    if (useEffectiveRect)
		    {
				// Normalizes into 0..1 over the axis range, e.g. min 10, range 40 and value 30
				// give 0.5.
				ratioValue = (value - actualMinimumValue) / range;
				if (isInverted)
				{
					ratioValue = 1d - ratioValue;
				}
				// The window offset is scaled by the full viewport width and the whole result is
				// then divided by the window width.
				scaledValue = effectiveViewportLeft + effectiveViewportWidth * (ratioValue - layoutOffset) / layoutWidth - windowLeft * viewportWidth;
				scaledValue /= windowWidth;
		    }
	        else
	        {
	            ratioValue = (value - actualMinimumValue) / range;
	            if (isInverted)
	            {
	                ratioValue = 1d - ratioValue;
	            }
	            // Same mapping as getScaledValue: viewport left 0, width 200, window left 0, width
	            // 0.5, ratio 0.25 gives 100.
	            scaledValue = viewportLeft + viewportWidth * (ratioValue - windowLeft) / windowWidth;
	        }
			// Writes back into the backing array or the list, so values is changed in place.
			if (isDouble)
				data[index] = scaledValue;
			else
				values.setItem(index, scaledValue);
		}
	}

	//#region UnscaledValue

	/**
	* Computes the actual unscaled value (data coordinate) given a scaled value (pixel).
	* @param value A value which has been scaled to a viewport.
	* @param windowRect Information certain aspects of the data.
	* @param viewportRect Information about certain aspects of the viewport.
	* @param useMaximum Whether the ratio is inverted.
	* @returns The unscaled value (data coordinate).
	*/
	private double getUnscaledValue(double value, Rect windowRect, Rect viewportRect, boolean useMaximum)
	{
		// Map the viewport position into the window
		double ratio = windowRect._left + windowRect._width * (value - viewportRect._left) / viewportRect._width;
		// If we're inverted we need to invert the ratio
		if (useMaximum)
		{
			// Inversion is applied after the window mapping here, so this is the exact inverse of
			// getScaledValue.
			ratio = 1 - ratio;
		}

		// Project the ratio over the range to get an value
		return this.cachedActualMinimumValue + ratio * this.getActualRange();
	}

	//#endregion UnscaledValue

	//#region ScaledValue

	/**
	* Computes a value (pixel) which has been scaled to a viewport given a data coordinate.
	* @param value The data value (data coordinate).
	* @param windowRect Information certain aspects of the data rendered on the screen.
	* @param viewportRect Information about certain aspects of the viewport.
	* @param useMaximum Whether the ratio is inverted.
	* @returns A value (pixel) which has been scaled to a viewport.
	*/
	private double getScaledValue(double value, Rect windowRect, Rect viewportRect
	 , boolean useMaximum)
	{
		// A zero actual range makes this ratio infinite or NaN.
		double ratio = (value - this.cachedActualMinimumValue) / this.getActualRange();

		if (useMaximum)
		{
			ratio = 1 - ratio;
		}

		return viewportRect._left + viewportRect._width * (ratio - windowRect._left) / windowRect._width;
	}

	//#endregion ScaledValue
}

/*
 * Computes the range in one pass. Each end is taken from the user value or the axis range,
 * infinite or missing ends are repaired, and reversed ends are swapped. Then only the automatic
 * ends are rounded, on a log or linear scale, and both are written through the ByRefParam outputs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.MathHelpers;

/**
 * Works out the actual range of a numeric axis from the range of its series and the user's
 * minimum/maximum (NaN = automatic). Automatic ends are widened to round values: multiples of a
 * 1, 2 or 5 step on a linear axis (or zero, when the data come near it), whole powers of the base
 * on a logarithmic one.
 */
public class AutoRangeCalculator
{
	public static void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
	{
		boolean autoMin = Double.isNaN(minimumValue), autoMax = Double.isNaN(maximumValue);
		AxisRange range = target == null ? null : target.getAxisRange();
		double min = autoMin ? (range != null ? range.getMinimum() : (isLogarithmic ? 1.0 : 0.0)) : minimumValue;
		double max = autoMax ? (range != null ? range.getMaximum() : (isLogarithmic ? logarithmBase : 10.0)) : maximumValue;
		if (Double.isInfinite(min) || Double.isNaN(min))
			min = isLogarithmic ? 1.0 : 0.0;
		if (Double.isInfinite(max) || Double.isNaN(max))
			max = min + (isLogarithmic ? min * logarithmBase : 10.0);
		if (min > max)
		{
			double t = min;
			min = max;
			max = t;
		}

		if (isLogarithmic)
		{
			if (!(max > 0))
				max = logarithmBase;
			if (!(min > 0))
				min = Math.min(1.0, max / logarithmBase);
			// Example with base 10 and data 3..7: floor(log 3) = 0 gives min 1, and ceil(log 7) =
			// 1 gives max 10.
			if (autoMin)
				min = Math.pow(logarithmBase, Math.floor(MathHelpers.logBase(min, logarithmBase)));
			if (autoMax)
				max = Math.pow(logarithmBase, Math.ceil(MathHelpers.logBase(max, logarithmBase)));
			if (max <= min)
			{
				if (autoMax)
					max = min * logarithmBase;
				else
					min = max / logarithmBase;
			}
		}
		else
		{
			// an automatic end goes to zero when the data reach far enough towards it, so bars keep
			// their length
			if (autoMin && min > 0 && min <= max * 5 / 6)
				min = 0;
			// Mirror of the rule above, for negative data. Example of the rule above: data 20..60
			// give min 0 since 20 <= 50, while 55..60 keep 55.
			if (autoMax && max < 0 && max >= min * 5 / 6)
				max = 0;
			if (min == max)
			{
				// A flat range is padded by 10% of its value, or by 1 around zero. Example: 5..5
				// with both ends automatic becomes 4.5..5.5.
				double pad = min == 0 ? 1.0 : Math.abs(min) * 0.1;
				if (autoMin)
					min -= pad;
				if (autoMax)
					max += pad;
				if (min == max)
					max = min + 1.0;
			}
			// Example: 0..87 gives a raw step of 8.7, rounded up to 10, so max becomes 90.
			double step = niceStep((max - min) / 10.0);
			if (autoMin)
				min = Math.floor(min / step) * step;
			if (autoMax)
				max = Math.ceil(max / step) * step;
		}
		actualMinimumValue.value = min;
		actualMaximumValue.value = max;
	}

	private static double niceStep(double raw)
	{
		// Rounds the step up to 1, 2 or 5 times a power of ten. Example: 0.34 gives magnitude 0.1
		// and mantissa 3.4, so the step is 0.5.
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double mantissa = raw / magnitude;
		return (mantissa <= 1 ? 1 : mantissa <= 2 ? 2 : mantissa <= 5 ? 5 : 10) * magnitude;
	}
}

/*
 * Counts the decades the visible range touches and spreads the resolution over them. Minor lines
 * are granted only when each of the base count of lines could get the minimum pixel spacing.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.DeviceUtils;
import com.lorvotor.MathHelpers;

/**
 * Decides how many minor parts a decade of a logarithmic axis gets: the full base (lines at 2, 3,
 * ... base-1 times the major) when a decade is wide enough on screen, none otherwise.
 */
public class LogarithmicNumericSnapper
{
	private static final double MIN_MINOR_SPACING = 4;

	public LogarithmicNumericSnapper(double visibleMinimum, double visibleMaximum, int logarithmBase, double resolution)
	{
		// Counts whole decades touched. With base 10 over 3..450 this is 3 - 0 = 3, and NaN,
		// infinite or below 1 falls back to one.
		double decades = Math.ceil(MathHelpers.logBase(visibleMaximum, logarithmBase)) - Math.floor(MathHelpers.logBase(visibleMinimum, logarithmBase));
		if (Double.isNaN(decades) || Double.isInfinite(decades) || decades < 1)
			decades = 1;
		double pixelsPerDecade = resolution / decades;
		_minorCount = pixelsPerDecade >= logarithmBase * DeviceUtils.toPixelUnits(MIN_MINOR_SPACING) ? logarithmBase : 0;
	}

	private int _minorCount;
	public int getMinorCount()
	{
		return _minorCount;
	}
}

/*
 * All the work happens once in the constructor, and the getters only read the stored result. When
 * the range is zero or not finite, the interval stays NaN and the minor count 0, so callers must
 * check for NaN.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.DeviceUtils;

/**
 * Picks a round interval (1, 2 or 5 times a power of ten) so that major ticks are at least a
 * minimum pixel distance apart over the given resolution.
 */
public class LinearNumericSnapper
{
	private static final double MIN_TICK_SPACING = 50;
	private static final int MAX_AUTO_TICKS = 10;

	public LinearNumericSnapper(double visibleMinimum, double visibleMaximum, double resolution)
	{
		this(visibleMinimum, visibleMaximum, resolution, 0);
	}

	public LinearNumericSnapper(double visibleMinimum, double visibleMaximum, double resolution, int minTicks)
	{
		double range = Math.abs(visibleMaximum - visibleMinimum);
		if (Double.isNaN(range) || Double.isInfinite(range) || range == 0)
		{
			setInterval(Double.NaN);
			setMinorCount(0);
			return;
		}
		// Example: 400 px at 50 px per tick allows 8 ticks; a range of 0..93 then gives a raw
		// interval of 11.6, which snaps up to 20 with 4 minor parts.
		double ticks = Math.floor(resolution / DeviceUtils.toPixelUnits(MIN_TICK_SPACING));
		// A NaN resolution gives NaN here, and one tick is then assumed.
		if (Double.isNaN(ticks))
			ticks = 1;
		// minTicks wins over the cap of 10, so with minTicks 12 the range is split into 12 even
		// when the screen allows only 3.
		ticks = Math.max(Math.max(1, minTicks), Math.min(MAX_AUTO_TICKS, ticks));
		double raw = range / ticks;
		// This is the power of ten at or below the raw interval. For a raw interval of 0.037 it is
		// 0.01, the mantissa 3.7 snaps to 5, and the interval becomes 0.05.
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double mantissa = raw / magnitude;
		double nice;
		if (mantissa <= 1)
			nice = 1;
		else if (mantissa <= 2)
			nice = 2;
		else if (mantissa <= 5)
			nice = 5;
		else
			nice = 10;
		setInterval(nice * magnitude);
		// A step of 2 gets 4 minor parts and the others get 5, so minor lines fall on steps of
		// 0.5, 0.2, 1 or 2 times the magnitude.
		setMinorCount(nice == 2 ? 4 : 5);
	}

	private double _interval;
	private double setInterval(double value)
	{
		return _interval = value;
	}
	public double getInterval()
	{
		return _interval;
	}

	private int _minorCount;
	private int setMinorCount(int value)
	{
		return _minorCount = value;
	}
	public int getMinorCount()
	{
		return _minorCount;
	}
}

/*
 * initialize must run before either array is read. It fixes the interval, the minor count, the
 * origin and the first and last tick indexes, and both arrays are rebuilt from those as origin
 * plus index times interval.
 */
package com.lorvotor.controls.charts;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evenly spaced ticks. Major values are the actual minimum plus whole intervals, so the ticks stay
 * put while the visible range pans.
 */
public class LinearTickmarkValues extends TickmarkValues
{
	/**
	 * Index spans wider than this give no ticks at all rather than a huge array.
	 */
	private static final int MAX_TICKS = 10000;

	private int _minTicks;
	public int setMinTicks(int value)
	{
		return _minTicks = value;
	}
	public int getMinTicks()
	{
		return _minTicks;
	}

	private double _origin;

	@Override
	public void initialize(TickmarkValuesInitializationParameters parameters)
	{
		super.initialize(parameters);
		LinearNumericSnapper snapper = new LinearNumericSnapper(parameters.getVisibleMinimum(), parameters.getVisibleMaximum(), parameters.getResolution(), getMinTicks());
		double interval = snapper.getInterval();
		int minorCount = snapper.getMinorCount();
		// Order of precedence: the snapped value, then a positive user interval, then any override
		// other than -1. An override of 0 is therefore taken as it is and ends up giving no ticks.
		if (parameters.getHasUserInterval() && parameters.getUserInterval() > 0)
			interval = parameters.getUserInterval();
		if (parameters.getIntervalOverride() != -1)
			interval = parameters.getIntervalOverride();
		if (parameters.getMinorCountOverride() != -1)
			minorCount = parameters.getMinorCountOverride();
		setInterval(interval);
		setMinorCount(minorCount);

		_origin = parameters.getActualMinimum();
		// A NaN or infinite actual minimum would spoil every tick value, so ticks are counted from
		// 0 instead.
		if (Double.isNaN(_origin) || Double.isInfinite(_origin))
			_origin = 0;
		// Example: actual minimum 0, interval 20 and visible 15..95 give indexes 0..5 (0 to 100).
		double first = Math.floor((getVisibleMinimum() - _origin) / interval);
		double last = Math.ceil((getVisibleMaximum() - _origin) / interval);
		// A first index of 0 with a last of -1 makes both arrays empty. This covers a zero,
		// negative or NaN interval and spans of more than MAX_TICKS.
		if (!(interval > 0) || Double.isInfinite(interval) || Double.isNaN(first) || Double.isNaN(last) || last - first > MAX_TICKS)
		{
			first = 0;
			last = -1;
		}
		setFirstIndex((int)first);
		setLastIndex((int)last);
	}

	@Override
	public double[] majorValuesArray()
	{
		int count = Math.max(0, getLastIndex() - getFirstIndex() + 1);
		double[] values = new double[count];
		for (int i = 0; i < count; i++)
			values[i] = round(_origin + (getFirstIndex() + i) * getInterval());
		return values;
	}

	/**
	 * Drops the floating point noise of the multiplication, e.g. 3 * 0.1 gives 0.3, not
	 * 0.30000000000000004.
	 */
	private static double round(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		// Keeps twelve significant digits, so a value that needs more precision loses it here.
		return new BigDecimal(value).round(new MathContext(12)).doubleValue();
	}

	/**
	 * MinorCount is the number of parts a major interval is divided into, so it adds
	 * MinorCount - 1 lines between two majors.
	 */
	@Override
	public double[] minorValuesArray()
	{
		// There is one group of minor lines per gap between majors, so indexes 0..5 give 5 groups
		// and nothing past the last major.
		int majors = Math.max(0, getLastIndex() - getFirstIndex());
		int perMajor = Math.max(0, getMinorCount() - 1);
		double[] values = new double[majors * perMajor];
		// Interval 20 with 4 parts gives a step of 5, so minor lines fall at 5, 10 and 15 above
		// each major.
		double step = getInterval() / getMinorCount();
		int n = 0;
		for (int i = 0; i < majors; i++)
		{
			double major = _origin + (getFirstIndex() + i) * getInterval();
			for (int k = 1; k <= perMajor; k++)
				values[n++] = major + k * step;
		}
		return values;
	}
}

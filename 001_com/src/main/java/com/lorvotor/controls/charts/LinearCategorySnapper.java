/*
 * Everything is worked out once in the constructor, and the interval is always a whole number of
 * at least 1.
 */
package com.lorvotor.controls.charts;

/**
 * Picks a whole-category interval for a category axis: the user interval when one is set,
 * otherwise the smallest of 1, 2, 5, 10, 20, ... that keeps labels a minimum pixel distance apart.
 */
public class LinearCategorySnapper
{
	public LinearCategorySnapper(double visibleMinimum, double visibleMaximum, double resolution, double interval, CategoryMode mode)
	{
		if (!Double.isNaN(interval) && interval > 0)
		{
			// Rounds to the nearest whole category, never below 1, so 2.4 gives 2 and 0.3 gives 1.
			_interval = Math.max(1, Math.round(interval));
		}
		else
		{
			// Outside MODE0 each category fills a whole slot, so the last partly visible one counts.
			double range = Math.abs(visibleMaximum - visibleMinimum) + (mode == CategoryMode.MODE0 ? 0 : 1);
			LinearNumericSnapper snapper = new LinearNumericSnapper(0, range, resolution);
			double snapped = snapper.getInterval();
			// A snapped 0.5 rounds up to 1. NaN comes from a zero or non-finite range and falls
			// back to 1.
			_interval = Double.isNaN(snapped) ? 1 : Math.max(1, Math.ceil(snapped));
		}
		// One minor part per category, so an interval of 5 gives 5 parts.
		_minorCount = (int)_interval;
	}

	private double _interval;
	public double getInterval()
	{
		return _interval;
	}

	private int _minorCount;
	public int getMinorCount()
	{
		return _minorCount;
	}
}

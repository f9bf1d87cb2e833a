/*
 * Computes the tick positions of a category axis: initialize gets the interval and minor count
 * from a LinearCategorySnapper, applies any overrides, and stores the first and last tick index
 * counted from the actual minimum. The two array methods rebuild the values from that stored
 * state, so initialize must run before either of them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.DoubleList;

/**
 * Ticks of a category axis: majors every snapped number of categories from the first category,
 * and, when the categories hold groups (mode 1 or 2), a minor tick at the centre of each group.
 */
public class CategoryTickmarkValues extends TickmarkValues
{
	private static final int MAX_TICKS = 10000;

	private double _origin;
	private CategoryMode _mode = CategoryMode.MODE0;
	private int _groupCount;
	private GetUnscaledGroupCenterHandler _groupCenter;

	@Override
	public void initialize(TickmarkValuesInitializationParameters parameters)
	{
		super.initialize(parameters);
		// A null mode counts as MODE0, which also turns minor ticks off.
		_mode = parameters.getMode() != null ? parameters.getMode() : CategoryMode.MODE0;
		_groupCount = parameters.getMode2GroupCount();
		_groupCenter = parameters.getGetUnscaledGroupCenter();

		LinearCategorySnapper snapper = new LinearCategorySnapper(parameters.getVisibleMinimum(), parameters.getVisibleMaximum(), parameters.getResolution(), parameters.getUserInterval(), _mode);
		double interval = snapper.getInterval();
		int minorCount = snapper.getMinorCount();
		// -1 marks no override; any other value, even 0, replaces the snapped value.
		if (parameters.getIntervalOverride() != -1)
		{
			interval = parameters.getIntervalOverride();
		}
		if (parameters.getMinorCountOverride() != -1)
		{
			minorCount = parameters.getMinorCountOverride();
		}
		setInterval(interval);
		setMinorCount(minorCount);

		_origin = parameters.getActualMinimum();
		// A NaN or infinite actual minimum falls back to 0, so the index math stays finite.
		if (Double.isNaN(_origin) || Double.isInfinite(_origin))
		{
			_origin = 0;
		}
		// Example: origin 0, a visible range of 3.2 to 9.7 and interval 2 give first = floor(1.6)
		// = 1 and last = ceil(4.85) = 5, so the majors fall at 2, 4, 6, 8 and 10.
		double first = Math.floor((getVisibleMinimum() - _origin) / interval);
		double last = Math.ceil((getVisibleMaximum() - _origin) / interval);
		// A non-positive, infinite or NaN interval, or more than MAX_TICKS ticks, sets last below
		// first, which majorValuesArray turns into an empty array.
		if (!(interval > 0) || Double.isInfinite(interval) || Double.isNaN(first) || Double.isNaN(last) || last - first > MAX_TICKS)
		{
			first = 0;
			last = -1;
		}
		setFirstIndex((int) first);
		setLastIndex((int) last);
	}

	@Override
	public double[] majorValuesArray()
	{
		int count = Math.max(0, getLastIndex() - getFirstIndex() + 1);
		double[] values = new double[count];
		for (int i = 0; i < count; i++)
		{
			values[i] = _origin + (getFirstIndex() + i) * getInterval();
		}
		return values;
	}

	/**
	 * Group centres of the visible categories, e.g. categories 3 and 4 with two groups centred at
	 * 0.3 and 0.7 give 3.3, 3.7, 4.3, 4.7. Without groups there are no minor ticks.
	 */
	@Override
	public double[] minorValuesArray()
	{
		if (_mode == CategoryMode.MODE0 || _groupCount <= 0 || _groupCenter == null)
		{
			return new double[0];
		}
		DoubleList values = new DoubleList();
		int firstCategory = (int) Math.floor(getVisibleMinimum());
		int lastCategory = (int) Math.ceil(getVisibleMaximum());
		// The span check stops the loop at once when more than MAX_TICKS categories are visible,
		// which leaves no minor ticks.
		for (int category = firstCategory; category <= lastCategory && lastCategory - firstCategory <= MAX_TICKS; category++)
		{
			for (int group = 0; group < _groupCount; group++)
			{
				double value = category + _groupCenter.invoke(group);
				if (value >= getVisibleMinimum() && value <= getVisibleMaximum())
				{
					values.add(value);
				}
			}
		}
		double[] result = new double[values.getCount()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = values.inner[i];
		}
		return result;
	}
}

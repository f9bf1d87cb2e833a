/*
 * Both source lists are held by reference, so the view reflects later changes to them, and every
 * mutating member throws NotSupportedException. Lookup, copying and enumeration all go through
 * getItem, so each of them computes the combined value again.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

/**
 * Read-only view that combines a high and a low column into one value per item: the middle of
 * the two, or the one that is known when the other is NaN. Example: high 10, low 4 gives 7.
 */
public class RangeValueList implements IList__1<Double>
{
	private final IList__1<Double> _highs;
	private final IList__1<Double> _lows;

	public RangeValueList(IList__1<Double> highs, IList__1<Double> lows)
	{
		_highs = highs;
		_lows = lows;
	}

	public TypeInfo getTypeInfo()
	{
		return new TypeInfo(RangeValueList.class, new TypeInfo[0], new TypeInfo[] { new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }) });
	}

	public int getCount()
	{
		// A missing list gives an empty view; otherwise the extra entries of the longer list are
		// ignored, e.g. 5 highs and 3 lows give 3 items.
		return _highs == null || _lows == null ? 0 : Math.min(_highs.getCount(), _lows.getCount());
	}

	public Double getItem(int index)
	{
		Double high = _highs.getItem(index);
		Double low = _lows.getItem(index);
		// A null entry counts the same as NaN, so it never reaches the arithmetic below.
		boolean hasHigh = high != null && !Double.isNaN(high);
		boolean hasLow = low != null && !Double.isNaN(low);
		if (hasHigh && hasLow)
			return (high + low) / 2.0;
		if (hasHigh)
			return high;
		// Example: high NaN and low 4 give 4; with neither value the result is NaN, never null.
		return hasLow ? low : Double.NaN;
	}

	public int indexOf(Double item)
	{
		for (int i = 0; i < getCount(); i++)
		{
			// Double.equals treats NaN as equal to NaN, so searching for NaN finds the first item
			// that has neither value.
			if (getItem(i).equals(item))
				return i;
		}
		return -1;
	}

	public boolean contains(Double item)
	{
		return indexOf(item) >= 0;
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		// Stops at the end of the array instead of throwing, so a short array receives only the
		// items that fit.
		for (int i = 0; i < getCount() && arrayIndex + i < array.length; i++)
			array[arrayIndex + i] = getItem(i);
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public Double setItem(int index, Double value)
	{
		throw new NotSupportedException();
	}

	public void insert(int index, Double item)
	{
		throw new NotSupportedException();
	}

	public void removeAt(int index)
	{
		throw new NotSupportedException();
	}

	public void add(Double item)
	{
		throw new NotSupportedException();
	}

	public void clear()
	{
		throw new NotSupportedException();
	}

	public boolean remove(Double item)
	{
		throw new NotSupportedException();
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
		{
			private int index = -1;

			@Override
			public Object getCurrentObject()
			{
				return getCurrent();
			}

			@Override
			public Double getCurrent()
			{
				return RangeValueList.this.getItem(index);
			}

			@Override
			public boolean moveNext()
			{
				// The index starts at -1, so the first call moves to item 0; the count is read on
				// every call, so a shrinking source ends enumeration early.
				return ++index < getCount();
			}
		};
	}
}

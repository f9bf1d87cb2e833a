/*
 * Presents five price columns as one list of doubles, trying close, open, high, low and volume in
 * that order at each index. Nothing is copied: count, items, search, copy and enumeration all read
 * the columns on every call, so later changes to the columns show through. Every method that would
 * change the list throws NotSupportedException.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.java.IterableWrapper__1;

import java.util.AbstractList;

/**
 * Read-only view of the items of a financial series as one value each: the close value, or,
 * where that is unknown, the first known of open, high, low and volume. An item is unknown (NaN)
 * only when all five columns are.
 */
public class FinancialValueList implements IList__1<Double>
{
	private final IFastItemColumn__1<Double>[] _columns;

	@SuppressWarnings("unchecked")
	public FinancialValueList(IFastItemColumn__1<Double> open, IFastItemColumn__1<Double> high, IFastItemColumn__1<Double> low, IFastItemColumn__1<Double> close, IFastItemColumn__1<Double> volume)
	{
		// The order of this array sets the fallback priority; a null column is allowed and is
		// simply skipped.
		_columns = new IFastItemColumn__1[] { close, open, high, low, volume };
	}

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo[] doubleType = new TypeInfo[] { new TypeInfo(Double.class) };
		return new TypeInfo(FinancialValueList.class, new TypeInfo[0], new TypeInfo[] {
			new TypeInfo(IList__1.class, doubleType),
			new TypeInfo(ICollection__1.class, doubleType),
			new TypeInfo(IEnumerable__1.class, doubleType) });
	}

	@Override
	public int getCount()
	{
		// The longest non-null column sets the count, so a shorter column drops out of the
		// fallback past its end; if all columns are null the count is zero.
		int count = 0;
		for (IFastItemColumn__1<Double> column : _columns)
		{
			if (column != null)
			{
				count = Math.max(count, column.getCount());
			}
		}
		return count;
	}

	@Override
	public Double getItem(int index)
	{
		for (IFastItemColumn__1<Double> column : _columns)
		{
			// Example: at an index where close is NaN and open is 10, the result is 10; an index
			// past the end of close goes straight to open.
			if (column != null && index < column.getCount())
			{
				Double value = column.getItem(index);
				if (value != null && !Double.isNaN(value))
				{
					return value;
				}
			}
		}
		return Double.NaN;
	}

	@Override
	public int indexOf(Double item)
	{
		int count = getCount();
		for (int i = 0; i < count; i++)
		{
			// Double.equals treats NaN as equal to NaN, so indexOf(NaN) finds the first unknown
			// item, while a null item never matches.
			if (getItem(i).equals(item))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean contains(Double item)
	{
		return indexOf(item) >= 0;
	}

	@Override
	public void copyTo(Double[] array, int arrayIndex)
	{
		int count = getCount();
		// Writes count items starting at arrayIndex; the array must have room for all of them or
		// the write fails.
		for (int i = 0; i < count; i++)
		{
			array[arrayIndex + i] = getItem(i);
		}
	}

	@Override
	public boolean getIsReadOnly()
	{
		return true;
	}

	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		// The enumerator comes from a list view whose get and size call back into getItem and
		// getCount.
		return new IterableWrapper__1<Double>(new TypeInfo(Double.class), new AbstractList<Double>()
		{
			@Override
			public Double get(int index)
			{
				return getItem(index);
			}

			@Override
			public int size()
			{
				return getCount();
			}
		}).getEnumerator();
	}

	@Override
	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}

	@Override
	public Double setItem(int index, Double value)
	{
		throw new NotSupportedException();
	}

	@Override
	public void insert(int index, Double item)
	{
		throw new NotSupportedException();
	}

	@Override
	public void removeAt(int index)
	{
		throw new NotSupportedException();
	}

	@Override
	public void add(Double item)
	{
		throw new NotSupportedException();
	}

	@Override
	public void clear()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean remove(Double item)
	{
		throw new NotSupportedException();
	}
}

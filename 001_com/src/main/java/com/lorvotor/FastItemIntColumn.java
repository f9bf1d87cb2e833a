/*
 * Keeps a copy of one named property read from each item of a FastItemsSource as a list of ints,
 * along with the smallest and largest value seen. Setting the source, which the constructor also
 * does, calls reset, which drops the list and rebuilds it with insertRange over every item.
 * insertRange, replaceRange and removeRange then keep the copy in step as items are added, changed
 * or removed at given positions. Each item becomes an int through toInt. Reads such as getItem,
 * contains and indexOf go straight to the stored list, so they need a source to have been set,
 * since with no source the list stays null.
 */
package com.lorvotor;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;

import java.util.Calendar;

/** 
 * This class is used internally and should not be directly instantiated in user code.
 */
public class FastItemIntColumn implements IFastItemColumnInternal,  IFastItemColumn__1<Integer>
{
	/**
	 * Builds a fresh description on every call, listing the five generic interfaces the column
	 * exposes, each with Integer as its argument.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo _tmpType0 = new TypeInfo(IFastItemColumn__1.class, 
			new TypeInfo [] {new TypeInfo(Integer.class)});
		TypeInfo _tmpType1 = new TypeInfo(IList__1.class, 
			new TypeInfo [] {new TypeInfo(Integer.class)});
		TypeInfo _tmpType2 = new TypeInfo(ICollection__1.class, 
			new TypeInfo [] {new TypeInfo(Integer.class)});
		TypeInfo _tmpType3 = new TypeInfo(IEnumerable__1.class, 
			new TypeInfo [] {new TypeInfo(Integer.class)});
		TypeInfo _tmpType4 = new TypeInfo(IEnumerable__1.class, 
			new TypeInfo [] {new TypeInfo(Integer.class)});
		TypeInfo _typeInfo = new TypeInfo(FastItemIntColumn.class);
		_typeInfo.baseTypeInfos = new TypeInfo[5];
		_typeInfo.baseTypeInfos[0] = _tmpType0;
		_typeInfo.baseTypeInfos[1] = _tmpType1;
		_typeInfo.baseTypeInfos[2] = _tmpType2;
		_typeInfo.baseTypeInfos[3] = _tmpType3;
		_typeInfo.baseTypeInfos[4] = _tmpType4;
		_typeInfo.typeParameters = new TypeInfo[0];
		return _typeInfo;
	}

	public FastItemIntColumn(FastItemsSource source, String propertyName)
	{
		// The name must be set first: setting the source runs reset, which reads every item
		// through toInt, and toInt needs the property name.
		this.setPropertyName(propertyName);
		this.setFastItemsSource(source);
	}

	public FastItemsSource setFastItemsSource(FastItemsSource fastItemsSource)
	{
		this.fastItemsSource = fastItemsSource;
		// Any previous copy is discarded and rebuilt from the new source, so swapping sources
		// never mixes old and new values.
		this.reset();
		return fastItemsSource;
	}
	
	public FastItemsSource getFastItemsSource()
	{
		return this.fastItemsSource;
	}
	private FastItemsSource fastItemsSource;
	
	private String _propertyName;
	private String setPropertyName(String value)
	{
		this._propertyName = value;
		return value;
	}
	public String getPropertyName()
	{
		return this._propertyName;
	}
	{
		// Instance initializers run before the constructor body, so this does not undo the name
		// the constructor assigns.
		this._propertyName = null;
	}
	/**
	 * Along with the maximum, set only by insertRange.
	 */
	int _minimum;
	private Integer setMinimum(int value)
	{
		this._minimum = value;
		return value;
	}
	public Integer getMinimum()
	{
		return this._minimum;
	}
	int _maximum;
	private Integer setMaximum(int value)
	{
		this._maximum = value;
		return value;
	}
	public Integer getMaximum()
	{
		return this._maximum;
	}

	public Integer setItem(int index, Integer value)
	{
		throw new NotImplementedException();
	}

	public Integer getItem(int index)
	{
		return getValues().inner[index];
	}
	
	public IEnumerator__1<Integer> getEnumerator()
	{
		return getValues().getEnumerator();
	}
	
	public IEnumerator getEnumeratorObject()
	{
		return getValues().getEnumerator();
	}
	
	public boolean contains(Integer value)
	{
		return getValues().contains(value);
	}
	
	public void copyTo(Integer[] array, int arrayIndex)
	{
		throw new NotSupportedException();
	}
	
	public int getCount()
	{
		return getValues().getCount();
	}
	
	public boolean getIsReadOnly()
	{
		return true;
	}
	
	public int indexOf(Integer value)
	{
		return getValues().indexOf(value);
	}
	
	public void add(Integer value)
	{
		throw new NotImplementedException();
	}
	
	public void clear()
	{
		throw new NotImplementedException();
	}
	
	public boolean remove(Integer value)
	{
		throw new NotImplementedException();
	}
	
	public void insert(int index, Integer value)
	{
		throw new NotImplementedException();
	}
	
	public void removeAt(int index)
	{
		throw new NotImplementedException();
	}
	
	public boolean reset()
	{
		// Clearing the list first makes the following insertRange treat the data as fresh, so
		// minimum and maximum restart from the source's values.
		this.setValues((IntList)null);
		return this.getFastItemsSource() != null ?
			this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}
	
	/**
	 * Reads source items index through index + count - 1, so the source must already hold the new
	 * items at those positions.
	 */
	public boolean insertRange(int index, int count)
	{
		IntList list = new IntList(count);
		FastItemsSource fastItemsSource = this.getFastItemsSource();
		boolean fresh = this.getValues() == null;
		// On a fresh column the bounds come from the first new value, otherwise the new values are
		// merged with the stored bounds. Example: fresh values 5, 2, 9 give minimum 2 and maximum
		// 9; inserting 1 and 7 later gives minimum 1 and maximum 9. A fresh call with count 0
		// leaves both at 0.
		int minimum = fresh ? 0 : this.getMinimum();
		int maximum = fresh ? 0 : this.getMaximum();
		int value = -0;
		
		for (int i = index; i < index + count; i++)
		{
			value = toInt(fastItemsSource.getItem(i));
			list.add(value);
			minimum = (fresh && i == index) ? value : Math.min(minimum, value);
			maximum = (fresh && i == index) ? value : Math.max(maximum, value);
		}
		if (this.getValues() == null)
			this.setValues((IntList)list);
		else
			this.getValues().insertRange(index, list);
		this.setMinimum(minimum);
		this.setMaximum(maximum);
		return true;
	}
	
	/**
	 * Re-reads each item in the range and writes into the backing array only where the int
	 * differs, returning whether any position changed.
	 */
	public boolean replaceRange(int index, int count)
	{
		boolean changed = false;
		for (int i = 0; i < count; i++)
		{
			int oldValue = this.getValues().inner[index + i];
			int newValue = toInt(this.getFastItemsSource().getItem(index + i));
			if (oldValue != newValue)
			{
				this.getValues().inner[index + i] = newValue;
				changed = true;
			}
		}
		return changed;
	}
	
	public boolean removeRange(int index, int count)
	{
		this.getValues().removeRange(index, count);
		return true;
	}
	private FastReflectionHelper fastReflectionHelper;
	
	// Values that are missing or not integers map to -2147483647.
	private int toInt(Object value)
	{
		if (value == null)
			return -2147483647;
		// The helper is made on first use and then reused for every later item.
		if (fastReflectionHelper == null)
			fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
		// When the helper reports itself invalid, the item itself is tested, so a source whose
		// items are plain Integers still yields their values.
		if (!fastReflectionHelper.getInvalid())
		{
			value = fastReflectionHelper.getPropertyValue(value.getClass(), value);
			if (value == null)
				return -2147483647;
		}
		if (value instanceof Integer)
			return (int)(Integer)value;
		if (value instanceof Calendar)
		{
			long l = ((Calendar)value).getTime().getTime();
		}
		return -2147483647;
	}
	private IntList _values;
	private IntList setValues(IntList value)
	{
		this._values = value;
		return value;
	}
	private IntList getValues()
	{
		return this._values;
	}
	public IntList getSortedIndices()
	{
		throw new NotImplementedException();
	}
	
	/**
	 * Returns the list's backing array itself rather than a copy, so writes to it change the
	 * column.
	 */
	public Object asArray()
	{
		return getValues().inner;
	}
}

/*
 * Keeps a copy of one named property read from each item of a FastItemsSource as a list of
 * objects, with no conversion beyond the property lookup. Setting the source, which the
 * constructor also does, calls reset, which drops the list and rebuilds it with insertRange over
 * every item. insertRange, replaceRange and removeRange then keep the copy in step with changes at
 * given positions. Each item's value comes from toObject. Reads such as getItem, contains and
 * indexOf go straight to the stored list, so they need a source to have been set, since with no
 * source the list stays null.
 */
package com.lorvotor;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

/** 
 * This class is used internally and should not be directly instantiated in user code.
 */
public class FastItemObjectColumn implements IFastItemColumnInternal,  IFastItemColumn__1<Object>
{
	/**
	 * Builds a fresh description on every call, listing the five generic interfaces the column
	 * exposes, each with Object as its argument.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo _tmpType0 = new TypeInfo(IFastItemColumn__1.class, 
			new TypeInfo [] {new TypeInfo(Object.class)});
		TypeInfo _tmpType1 = new TypeInfo(IList__1.class, 
			new TypeInfo [] {new TypeInfo(Object.class)});
		TypeInfo _tmpType2 = new TypeInfo(ICollection__1.class, 
			new TypeInfo [] {new TypeInfo(Object.class)});
		TypeInfo _tmpType3 = new TypeInfo(IEnumerable__1.class, 
			new TypeInfo [] {new TypeInfo(Object.class)});
		TypeInfo _tmpType4 = new TypeInfo(IEnumerable__1.class, 
			new TypeInfo [] {new TypeInfo(Object.class)});
		TypeInfo _typeInfo = new TypeInfo(FastItemObjectColumn.class);
		_typeInfo.baseTypeInfos = new TypeInfo[5];
		_typeInfo.baseTypeInfos[0] = _tmpType0;
		_typeInfo.baseTypeInfos[1] = _tmpType1;
		_typeInfo.baseTypeInfos[2] = _tmpType2;
		_typeInfo.baseTypeInfos[3] = _tmpType3;
		_typeInfo.baseTypeInfos[4] = _tmpType4;
		_typeInfo.typeParameters = new TypeInfo[0];
		return _typeInfo;
	}

	public FastItemObjectColumn(FastItemsSource source, String propertyName)
	{
		// The name must be set first: setting the source runs reset, which reads every item
		// through toObject, and toObject needs the property name.
		this.setPropertyName(propertyName);
		this.setFastItemsSource(source);
	}

	public FastItemsSource setFastItemsSource(FastItemsSource fastItemsSource)
	{
		this.fastItemsSource = fastItemsSource;
		// Any previous copy is discarded and rebuilt from the new source.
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
	Object _minimum;
	private Object setMinimum(Object value)
	{
		this._minimum = value;
		return value;
	}
	public Object getMinimum()
	{
		return this._minimum;
	}
	Object _maximum;
	private Object setMaximum(Object value)
	{
		this._maximum = value;
		return value;
	}
	public Object getMaximum()
	{
		return this._maximum;
	}

	public Object setItem(int index, Object value)
	{
		throw new NotImplementedException();
	}

	public Object getItem(int index)
	{
		return getValues().inner[index];
	}
	
	public IEnumerator__1<Object> getEnumerator()
	{
		return getValues().getEnumerator();
	}
	
	public IEnumerator getEnumeratorObject()
	{
		return getValues().getEnumerator();
	}
	
	public boolean contains(Object value)
	{
		return getValues().contains(value);
	}
	
	public void copyTo(Object[] array, int arrayIndex)
	{
		// Delegates to the stored list, which copies the values starting at arrayIndex in the
		// given array.
		getValues().copyTo(array, arrayIndex);
	}
	
	public int getCount()
	{
		return getValues().getCount();
	}
	
	public boolean getIsReadOnly()
	{
		return true;
	}
	
	public int indexOf(Object value)
	{
		return getValues().indexOf(value);
	}
	
	public void add(Object value)
	{
		throw new NotImplementedException();
	}
	
	public void clear()
	{
		throw new NotImplementedException();
	}
	
	public boolean remove(Object value)
	{
		throw new NotImplementedException();
	}
	
	public void insert(int index, Object value)
	{
		throw new NotImplementedException();
	}
	
	public void removeAt(int index)
	{
		throw new NotImplementedException();
	}
	
	public boolean reset()
	{
		this.setValues((List__1<Object>)null);
		return this.getFastItemsSource() != null ?
			this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}
	
	/**
	 * Reads source items index through index + count - 1, so the source must already hold the new
	 * items at those positions; the first call after reset stores the new list directly, and later
	 * calls splice it in at index.
	 */
	public boolean insertRange(int index, int count)
	{
		List__1 list = new List__1<>(new TypeInfo (Object.class), count);
		for (int i = index; i < index + count; i++)
		{
			Object item = this.getFastItemsSource().getItem(i);
			list.add(toObject(item));
		}
		if (this.getValues() == null)
			this.setValues((List__1<Object>)list);
		else
			this.getValues().insertRange(index, list);
		return true;
	}
	
	/**
	 * Re-reads each item in the range and stores the new value where it differs, returning whether
	 * any position changed.
	 */
	public boolean replaceRange(int index, int count)
	{
		boolean changed = false;
		for (int i = 0; i < count; i++)
		{
			Object oldValue = this.getValues().inner[index + i];
			Object newValue = toObject(this.getFastItemsSource().getItem(index + i));
			// Compares by reference, so an equal but distinct object, such as a newly boxed
			// number, still counts as a change and is stored.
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
	
	/**
	 * A null item stays null. The helper is made on first use and reused; when it reports itself
	 * invalid, the item itself is returned as the value.
	 */
	private Object toObject(Object value)
	{
		if (value == null)
			return null;
		if (fastReflectionHelper == null)
			fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
		if (!fastReflectionHelper.getInvalid())
			value = fastReflectionHelper.getPropertyValue(value.getClass(), value);
		return value;
	}
	private List__1<Object> _values;
	private List__1<Object> setValues(List__1<Object> value)
	{
		this._values = value;
		return value;
	}
	private List__1<Object> getValues()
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

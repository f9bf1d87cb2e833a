/*
 * Walks an ArrayList from its last item to its first, and returns each item cast to T through the
 * typed accessor or as an Object through the untyped one.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.ArrayList;

public class ReverseArrayEnumerator__1<T> implements IHasTypeParameters, IEnumerator__1<T> {
	protected TypeInfo __t;

	public TypeInfo getTypeInfo() {
		TypeInfo t1 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] { __t });
		
		TypeInfo info = new TypeInfo(ReverseArrayEnumerator__1.class);
        info.baseTypeInfos = new TypeInfo[1];
        info.baseTypeInfos[0] = t1;
        info.typeParameters = new TypeInfo[]{ __t };
        return info;
	}

	/**
	 * Starts one past the last item; moveNext decrements before testing, so the first call lands
	 * on getCount() - 1 and an empty list returns false at once.
	 */
	private int _index;
	private ArrayList _array;

	public ReverseArrayEnumerator__1(TypeInfo t, ArrayList array)
	{
		super();
		__t = t;
		_array = array;
		_index = array.getCount();
	}

	// IEnumerator<T>
	public T getCurrent()
	{
		return (T)_array.getItem(_index);
	}

	// IEnumerator
	public Object getCurrentObject()
	{
		return _array.getItem(_index);
	}
	public boolean moveNext()
	{
		_index--;
		if (_index >= 0) 
		    return true;
		else
		    return false;
	}
	public void reset()
	{
		// Restores the starting position, so the next moveNext again yields the last item.
		_index = _array.getCount();
	}
};

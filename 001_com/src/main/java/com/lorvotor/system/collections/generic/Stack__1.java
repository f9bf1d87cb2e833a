/*
 * Implements a last-in-first-out stack on an untyped ArrayList whose end is the top. push appends,
 * pop and peek read the last item, and enumeration runs from the top down through
 * ReverseArrayEnumerator__1, so items come out in pop order.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.IEnumerator;

public class Stack__1<T> implements IHasTypeParameters, IEnumerable__1<T> {
	protected TypeInfo __t;

	public TypeInfo getTypeInfo() {
		TypeInfo t1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		
		TypeInfo info = new TypeInfo(Stack__1.class);
        info.baseTypeInfos = new TypeInfo[1];
        info.baseTypeInfos[0] = t1;
        info.typeParameters = new TypeInfo[]{ __t };
        return info;
	}
	
	private ArrayList _inner;

	public Stack__1(TypeInfo t) {
		super();
		__t = t;
		_inner = new ArrayList();
	}

	public void push(T item)
	{
		_inner.add(item);
	}

	public T peek()
	{
		// On an empty stack peek returns null instead of reading the list.
		if (_inner.getCount() < 1)
		{
			return (T)null;
		}
		return (T)_inner.getItem(_inner.getCount() - 1);
	}

	public T pop()
	{
		// The top item is read before removeAt discards it, so it can still be returned.
		T result = (T)_inner.getItem(_inner.getCount() - 1);
		_inner.removeAt(_inner.getCount() - 1);
		return result;
	}

	public int getCount()
	{
		return _inner.getCount();
	}

	public void clear()
	{
		_inner.clear();
	}

	public boolean contains(T item)
	{
		return _inner.contains(item);
	}

	// IEnumerable
	public IEnumerator getEnumeratorObject()
	{
		// Each call makes a new enumerator whose start position is the count at that moment.
		return new ReverseArrayEnumerator__1<T>(__t, _inner);
	}

	// IEnumerable<T>
	public IEnumerator__1<T> getEnumerator()
	{
		return new ReverseArrayEnumerator__1<T>(__t, _inner);
	}
}

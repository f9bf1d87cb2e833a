/*
 * A new enumerator is built on every call, so the source can be walked more than once wherever the
 * source itself allows that.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.java.IteratorWrapper__1;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Wraps a data source given from outside (an IEnumerable, a java Iterable or an array) so it can
 * be enumerated as an IEnumerable.
 */
public class CollectionWrapper implements IEnumerable
{
	private Object _inner;

	public CollectionWrapper(Object inner)
	{
		_inner = inner;
	}

	public Object getInner()
	{
		return _inner;
	}

	@SuppressWarnings("unchecked")
	public IEnumerator getEnumeratorObject()
	{
		// An IEnumerable is delegated to as it is, without wrapping.
		if (_inner instanceof IEnumerable)
			return ((IEnumerable)_inner).getEnumeratorObject();
		Iterable<Object> items;
		if (_inner instanceof Iterable)
			items = (Iterable<Object>)_inner;
		else
		{
			ArrayList<Object> list = new ArrayList<Object>();
			// Arrays are read through reflection, so primitive arrays work too, with their items
			// boxed into a new list. Null and any other object enumerate as empty.
			if (_inner != null && _inner.getClass().isArray())
				for (int i = 0, len = Array.getLength(_inner); i < len; i++)
					list.add(Array.get(_inner, i));
			items = list;
		}
		return new IteratorWrapper__1<Object>(new TypeInfo(Object.class), items.iterator());
	}
}

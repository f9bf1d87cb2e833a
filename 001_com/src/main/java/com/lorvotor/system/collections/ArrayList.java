/*
 * Exposes an untyped list backed by a java.util.ArrayList of Object, forwarding adds, lookups,
 * inserts and removals to it. Enumeration wraps the inner iterator in an IteratorWrapper__1 typed
 * as Object. Several range and sort operations throw NotImplementedException.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.java.IteratorWrapper__1;

public class ArrayList implements ICollection, IEnumerable
{
    private java.util.ArrayList<Object> _inner;
    
    public ArrayList()
    {
        _inner = new java.util.ArrayList<Object>();
    }
    
	public boolean getIsSynchronized()
	{
		// No locking is done, so callers sharing an instance across threads must synchronize
		// externally; getSyncRoot offers no lock object.
		return false;
	}
    
	public Object getSyncRoot()
	{
		return null;
	}
    
	public void add(Object item)
	{
		_inner.add(item);
	}

	@Override
	public int getCount()
	{
		return _inner.size();
	}

	public void removeAt(int index)
	{
		// Because index is an int, this selects java.util.ArrayList.remove(int), which removes by
		// position and throws IndexOutOfBoundsException when index is outside 0 to count minus
		// one.
		_inner.remove(index);
	}

	public void clear()
	{
		_inner.clear();
	}

	@Override
	public IEnumerator getEnumeratorObject()
	{
		// The inner iterator is fail-fast, so changing the list while enumerating can cause
		// ConcurrentModificationException when the iterator advances.
		return new IteratorWrapper__1<Object>(new TypeInfo(Object.class), _inner.iterator());
	}

	public void insertRange(int index, Object[] items)
    {
        throw new NotImplementedException();
    }

    public void insertRange(int index, ArrayList items)
    {
        throw new NotImplementedException();
    }
    
	public void copyToObject(Object[] array, int index)
	{
	}
	
	public void removeRange(int indexOfFirst, int itemCount)
    {
        throw new NotImplementedException();
    }
	
	public void reverse()
    {
    }
	
	public void sort(CompareCallback cb)
	{
        throw new NotImplementedException();
	}
	
	public boolean contains(Object value)
	{
		return _inner.contains(value);
	}

	public void insert(int index, Object value)
	{
		// The index may equal the count, which appends. Any larger index throws
		// IndexOutOfBoundsException.
		_inner.add(index, value);
	}

	public boolean remove(Object value)
	{
		// Since value is typed Object, this always selects remove(Object), even for a boxed
		// Integer. It removes the first equal element and returns false if none is found.
		return _inner.remove(value);
	}

	public Object setItem(int index, Object value)
	{
		_inner.set(index, value);
		return value;
	}

	public Object getItem(int index)
	{
		return _inner.get(index);
	}

	public int indexOf(Object obj)
	{
		return _inner.indexOf(obj);
	}
}

/*
 * Presents a plain array as a fixed-size list for both the untyped IList and the generic IList__1
 * interfaces. The array passed to the constructor is stored by reference, so element writes
 * through setItem or setItemObject change the caller's array. Operations that would change the
 * length throw NotSupportedException, while enumeration and getTypeInfo throw
 * NotImplementedException.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class IListArrayProxy<T> implements IList, IList__1<T>
{
    private T[] _array = null;
    
    public IListArrayProxy(T[] array)
    {
        _array = array;
    }
    
    public T[] getInternalArray()
    {
        return _array;
    }
    
    public int getCount()
    {
        // A null array makes this and every element access throw NullPointerException.
        return _array.length;
    }
    
    public boolean getIsReadOnly()
    {
        // Elements can be replaced in place even though the length cannot change.
        return false;
    }
    
    public boolean getIsFixedSize()
    {
        return true;
    }
    
    public void add(T item)
    {
        throw new NotSupportedException();
    }
    
    public void clear()
    {
        throw new NotSupportedException();
    }
    
    public boolean contains(T item)
    {
        // The == test lets a null item match a null slot without calling equals.
        for (int i = 0; i < _array.length; i++)
        {
            // Uses equals, so equal but distinct objects are found; indexOf does the same.
            if (_array[i] == item || (item != null && item.equals(_array[i]))) return true;
        }
        return false;
    }
    
    public void copyTo(T[] array, int index)
    {
        // The loop copies _array.length elements starting at array[index]. For example, 3 elements
        // with index 2 fill slots 2 to 4, and a target that is too short throws
        // ArrayIndexOutOfBoundsException partway through.
        for (int i = 0; i < _array.length; i++)
        {
            array[index+i] = _array[i];
        }
    }
    
    public boolean remove(T item)
    {
        throw new NotSupportedException();
    }
    
    public IEnumerator__1<T> getEnumerator()
    {
        throw new NotImplementedException();
    }
    
    public IEnumerator__1<T> getEnumeratorObject()
    {
        throw new NotImplementedException();
    }
    
    public TypeInfo getTypeInfo()
    {
        throw new NotImplementedException();
    }
    
    public T setItem(int index, T value)
    {
        _array[index] = value;
        return value;
    }
    public T getItem(int index)
    {
        return _array[index];
    }
    public int indexOf(T item)
    {
        // This is a linear scan from index 0, so the lowest matching index is returned, or -1 if
        // there is no match.
        for (int i = 0; i < _array.length; i++)
        {
            if (_array[i] == item || (item != null && item.equals(_array[i]))) return i;
        }
        return -1;
    }
    public void insert(int index, T item)
    {
        throw new NotSupportedException();
    }
    public void removeAt(int index)
    {
        throw new NotSupportedException();
    }
    public Object setItemObject(int index, Object value)
    {
        // The cast to T is erased, so nothing is checked here. A value of the wrong class is
        // rejected only if the array's runtime element type throws ArrayStoreException.
        _array[index] = (T)value;
        return value;
    }
    public Object getItemObject(int index)
    {
        return _array[index];
    }
    public int addObject(Object value)
    {
        throw new NotSupportedException();
    }
    public boolean containsObject(Object value)
    {
        // The unchecked cast passes any object through, so a value of another class simply fails
        // to compare equal.
        return this.contains((T)value);
    }
    public int indexOfObject(Object value)
    {
        return this.indexOf((T)value);
    }
    public void insertObject(int index, Object value)
    {
        throw new NotSupportedException();
    }
    public void removeObject(Object value)
    {
        throw new NotSupportedException();
    }
}

/*
 * Adapts an existing DoubleList to the IList and IList__1 interfaces of Double. The list is held
 * by reference, and every typed operation is forwarded to it. The untyped accessors cast values to
 * Double before delegating, while the untyped add, insert and remove methods throw
 * NotSupportedException.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class IListDoubleListProxy implements IList, IList__1<Double>
{
    private DoubleList _list = null;
    
    public IListDoubleListProxy(DoubleList list)
    {
        _list = list;
    }
    
    public DoubleList getInternalList()
    {
        return _list;
    }
    
    public int getCount()
    {
        return _list.getCount();
    }
    
    public boolean getIsReadOnly()
    {
        return false;
    }
    
    public boolean getIsFixedSize()
    {
        return true;
    }
    
    public void add(Double item)
    {
        _list.add(item);
    }
    
    public void clear()
    {
        _list.clear();
    }
    
    public boolean contains(Double item)
    {
        return _list.contains(item);
    }
    
    public void copyTo(Double[] array, int index)
    {
        // The loop copies getCount() items, read through getItem, into array starting at index.
        // For example, 3 items with index 2 fill array[2] to array[4], and a target that is too
        // short throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < _list.getCount(); i++)
        {
            array[index + i] = _list.getItem(i);
        }
    }
    
    public boolean remove(Double item)
    {
        return _list.remove(item);
    }
    
    public IEnumerator__1<Double> getEnumerator()
    {
        return _list.getEnumerator();
    }
    
    public IEnumerator getEnumeratorObject()
    {
        return _list.getEnumeratorObject();
    }
    
    public TypeInfo getTypeInfo()
    {
        return _list.getTypeInfo();
    }
    
    public Double setItem(int index, Double value)
    {
        return _list.setItem(index, value);
    }
    public Double getItem(int index)
    {
        return _list.getItem(index);
    }
    public int indexOf(Double item)
    {
        return _list.indexOf(item);
    }
    public void insert(int index, Double item)
    {
        _list.insert(index, item);
    }
    public void removeAt(int index)
    {
        _list.removeAt(index);
    }
    public Object setItemObject(int index, Object value)
    {
        // This returns the argument itself rather than setItem's result, and a non-Double argument
        // throws ClassCastException before _list is touched.
        _list.setItem(index, (Double)value);
        return value;
    }
    public Object getItemObject(int index)
    {
        return _list.getItem(index);
    }
    public int addObject(Object value)
    {
        throw new NotSupportedException();
    }
    public boolean containsObject(Object value)
    {
        // A value that is not a Double throws ClassCastException here instead of returning false.
        return this.contains((Double)value);
    }
    public int indexOfObject(Object value)
    {
        // The cast happens first, so only a Double or null reaches _list.indexOf.
        return this.indexOf((Double)value);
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

/*
 * Adapts a double array to the IList and IList__1 interfaces of Double. The constructor keeps the
 * raw array and also wraps it in a DoubleList, constructed with a flag of true. Most typed
 * operations forward to that DoubleList. In contrast, copyTo, setItemObject and getItemObject work
 * on the raw array directly, boxing and unboxing values as they pass.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class IListDoubleArrayProxy implements IList, IList__1<Double>
{
    private DoubleList _list = null;
    private double[] _array = null;
    
    public IListDoubleArrayProxy(double[] array)
    {
        _array = array;
        _list = new DoubleList(array, true);
    }
    
    public double[] getInternalArray()
    {
        return _array;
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
        // The loop copies _array.length values from the raw array rather than going through _list,
        // boxing each one. For example, a length of 2 with index 1 writes array[1] and array[2].
        for (int j = 0; j < _array.length; j++)
        {
            array[index + j] = _array[j];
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
        // The cast throws ClassCastException for anything that is not a Double, such as an
        // Integer. A null value throws NullPointerException when it is unboxed into the double
        // slot.
        _array[index] =  (Double)value;
        return  value;
    }
    
    public Object getItemObject(int index)
    {
        // The primitive double is boxed on return, so each call yields a Double object.
        return _array[index];
    }
    
    public int addObject(Object value)
    {
        throw new NotSupportedException();
    }
    public boolean containsObject(Object value)
    {
        // The cast to Double fails with ClassCastException for other numeric types, so an Integer
        // of equal value is not found.
        return this.contains((Double)value);
    }
    public int indexOfObject(Object value)
    {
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

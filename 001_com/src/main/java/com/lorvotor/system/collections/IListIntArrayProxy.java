/*
 * Presents a plain int array as both an untyped IList and a generic list of Integer by wrapping it
 * in an IntList and forwarding nearly every call to that list. getInternalArray hands back the
 * same array object the caller supplied, and copyTo reads that array directly instead of going
 * through the list. Typed add, insert and remove are forwarded, while the untyped addObject,
 * insertObject and removeObject always throw NotSupportedException, and getIsFixedSize always
 * reports true.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;

/**
 * An IList proxy for wrapping arrays.
 */
public class IListIntArrayProxy implements
        IList,
        IList__1<java.lang.Integer> {
    
    private IntList _list = null;
    private int[] _array = null;
    
    public IListIntArrayProxy(int[] array) {
        _array = array;
        _list = new IntList(_array, true);
	}

    public int[] getInternalArray() {
        return _array;
    }
    
    public int getCount() {
        return _list.getCount();
    }

    public boolean getIsReadOnly() {
        return false;
    }

    public void add(java.lang.Integer item) {
        _list.add(item);
    }

    public void clear() {
        _list.clear();
    }

    public boolean contains(java.lang.Integer item) {
        return _list.contains(item);
    }

    public void copyTo(java.lang.Integer[] array, int arrayIndex) {
        // Copies all _array.length elements, so the target needs at least arrayIndex +
        // _array.length slots; for a 4-element array and arrayIndex 2 it writes slots 2 through 5,
        // and a shorter target throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < _array.length; i++)
            array[arrayIndex + i] = _array[i];
    }

    public boolean remove(java.lang.Integer item) {
        return _list.remove(item);
    }

    public IEnumerator__1<java.lang.Integer> getEnumerator() {
        return _list.getEnumerator();
    }

    public IEnumerator getEnumeratorObject() {
        return _list.getEnumeratorObject();
    }

    public TypeInfo getTypeInfo() {
        return _list.getTypeInfo();
    }

    public java.lang.Integer setItem(int index, java.lang.Integer value) {
        return _list.setItem(index, value);
    }

    public java.lang.Integer getItem(int index) {
        return _list.getItem(index);
    }

    public int indexOf(java.lang.Integer item) {
        return _list.indexOf(item);
    }

    public void insert(int index, java.lang.Integer item) {
        _list.insert(index, item);
    }

    public void removeAt(int index) {
        _list.removeAt(index);
    }

    public boolean getIsFixedSize() {
        return true;
    }

    public Object setItemObject(int index, Object value) {
        // A value that is not an Integer fails this cast with ClassCastException; the caller's
        // value is returned, not the result of the list's setItem.
        _list.setItem(index, (Integer)value);
        return value;
    }

    public Object getItemObject(int index) {
        return _list.getItem(index);
    }

    public int addObject(Object value) {
        throw new NotSupportedException();
    }

    public boolean containsObject(Object value) {
        // Uses the same cast as setItemObject, so a non-Integer argument throws instead of
        // returning false.
        return contains((Integer)value);
    }

    public int indexOfObject(Object value) {
        return indexOf((Integer)value);
    }

    public void insertObject(int index, Object value) {
        throw new NotSupportedException();
    }

    public void removeObject(Object value) {
        throw new NotSupportedException();
    }
}

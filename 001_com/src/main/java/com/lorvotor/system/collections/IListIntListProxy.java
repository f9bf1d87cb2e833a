/*
 * Exposes an existing IntList as both an untyped IList and a generic list of Integer by forwarding
 * calls to it. The list is held by reference, not copied, so changes made through the proxy are
 * seen by every other holder of that IntList, and getInternalList returns that same object. Typed
 * add, insert and remove are forwarded, while addObject, insertObject and removeObject always
 * throw NotSupportedException and getIsFixedSize always reports true.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;

public class IListIntListProxy implements
        IList,
        IList__1<java.lang.Integer> {
    
    private IntList _list = null;
    
    public IListIntListProxy(IntList list) {
        _list = list;
	}

    public IntList getInternalList() {
        return _list;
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
        // Walks indices 0 to getCount() - 1 through getItem, so the target must hold arrayIndex +
        // getCount() slots; with 3 items and arrayIndex 1 it fills slots 1 to 3.
        for (int i = 0; i < _list.getCount(); i++)
            array[arrayIndex + i] = _list.getItem(i);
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
        // Casting to Integer throws ClassCastException for any other type; the method returns its
        // own argument rather than the list's setItem result.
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
        // The cast means a non-Integer argument throws ClassCastException instead of returning
        // false.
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

/*
 * Stores a growable list of primitive doubles in the public inner array, with _count marking how
 * many leading slots are live; slots past _count may hold stale values. Single-item changes go
 * through the protected doSetItem, doInsertItem, doAddItem, doRemoveItem and doClearItems helpers,
 * and ensureCapacity grows the backing array in powers of two while copying the old contents. When
 * built over a caller's array with isFixedSize true, every size-changing call throws
 * NotSupportedException while setItem and sort still write into that array. Enumerators take the
 * count on their first moveNext and read items by index.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;

import java.util.Arrays;

public class DoubleList implements IHasTypeParameters {
    /**
     * Exponent of the current capacity: _capacity equals 2 to the power _pow once a constructor or
     * ensureCapacity has set it.
     */
    private int _pow = 0;
    private int _capacity = 0;
    /**
     * Public backing array whose length can exceed _count, so readers must stop at getCount(), as
     * tryArray does when the source is another DoubleList.
     */
    public double[] inner;
    private int _count = 0;
    /**
     * Set only by the array constructor; when true every add, insert, remove, clear and range
     * operation throws NotSupportedException.
     */
    private boolean _isFixedSize = false;

    public TypeInfo getTypeInfo() {

        // Reports the list as List__1 of Double with IList__1 of Double as its one base, matching
        // the boxed element type.
        TypeInfo enumerationInfo = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo typeInfo = new TypeInfo(List__1.class);
        typeInfo.baseTypeInfos = new TypeInfo[1];
        typeInfo.baseTypeInfos[0] = enumerationInfo;
        typeInfo.typeParameters = new TypeInfo[] { new TypeInfo(Double.class) };
        return typeInfo;
    }

    public DoubleList() {
        inner = null;
    }

    public DoubleList(double[] array, boolean isFixedSize) {
        // The caller's array becomes the backing store without a copy, so writes through setItem
        // show up in that array.
        this.inner = array;
        this._count = this.inner.length;
        this._capacity = _count;
        // Finds the smallest power of two, skipping exponent 1, that is at least the length: a
        // 5-element array goes 1, 4, 8 and stops at 8, a 2-element one gets 4, and an empty one
        // leaves _pow 0 so the capacity is 1.
        while (Math.pow(2, _pow) < _capacity) {
            if (_pow == 0)
                _pow = 2;
            else
                _pow++;
        }
        _capacity = (int)Math.pow(2, _pow);
        _isFixedSize = isFixedSize;
    }

    public DoubleList(IEnumerable__1<Double> enumerable) {
        IEnumerator__1<Double> ien1 = enumerable.getEnumerator();
        // Fills the list by repeated add, growing as needed, and walks the source once to its end.
        while (ien1.moveNext())
            this.add(ien1.getCurrent());
    }

    public DoubleList(int capacity) {
        // Starts empty with an array sized to the power of two covering capacity: a request of 10
        // goes through 1, 4, 8 and gives 16 slots, and a request of 0 gives 1.
        this.ensureCapacity(capacity);
    }

    private void ensureCapacity(int minCapacity) {
        // A request below the current capacity is already met; an equal request still falls
        // through and reallocates at the same size.
        if (minCapacity < _capacity)
            return;

        // Raises the exponent, jumping from 0 straight to 2, until 2^_pow reaches minCapacity;
        // with capacity 4 and count 4, an add calls this with 5 and the result is 8.
        while (Math.pow(2, _pow) < minCapacity) {
            if (_pow == 0) {
                _pow = 2;
            } else {
                _pow++;
            }
        }
        int capacity = (int)Math.pow(2, _pow);

        double[] newArray = new double[capacity];
        // The copy covers the whole old array, stale slots included; a list made with the
        // no-argument constructor has no array until its first growth.
        if (inner != null)
            System.arraycopy(inner, 0, newArray, 0, inner.length);
        _capacity = capacity;
        inner = newArray;

    }

    protected void doSetItem(int index, double value) {
        // Bounds are checked against _count, not the array length, so spare slots past the last
        // item cannot be written.
        if (index < 0 || index >= _count) {
            throw new IndexOutOfBoundsException();
        }
        inner[index] = value;
    }

    protected void doInsertItem(int index, double value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }
        if (index < 0 && index > _count) {
            throw new IndexOutOfBoundsException();
        }
        // Inserting at the end is an append, so it takes doAddItem's path with no shift.
        if (index == _count) {
            doAddItem(value);
            return;
        }

        // Growing first gives the shift room: for [a, b, c] and index 1 the tail b, c moves to
        // slots 2 and 3, the new value goes into slot 1 and the count becomes 4.
        ensureCapacity(_count + 1);
        System.arraycopy(inner, index, inner, index + 1, _count - index);
        inner[index] = value;
        _count++;
    }

    protected void doAddItem(double value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        // Makes room for one more slot, writes at the old count, then increments, so the item is
        // stored before it becomes visible.
        ensureCapacity(_count + 1);
        inner[_count] = value;
        _count++;
    }

    protected void doRemoveItem(int index) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        if (index < 0 || index >= _count) {
            throw new IndexOutOfBoundsException();
        }

        // Removing the last item needs no shift; otherwise the tail slides left one slot, so
        // removing index 1 from [a, b, c] copies c into slot 1 and leaves a stale c in slot 2
        // beyond the new count.
        if (_count > index + 1) {
            System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
        }
        _count--;
    }

    protected void doClearItems() {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        // Only the count is reset; the array and its old values stay for reuse.
        _count = 0;
    }

    public Object setItemObject(int index, Object value) {
        // A value that is not a Double throws ClassCastException before any bounds check.
        doSetItem(index, ((Double)value).doubleValue());
        return value;
    }

    public Object getItemObject(int index) {
        // Returns a boxed Double; the check uses _count so stale slots past the end are never
        // read.
        if (index >= 0 && index < _count)
            return inner[index];
        throw new IndexOutOfBoundsException();
    }

    public double setItem(int index, double value) {
        // The cast only boxes and unboxes, so the stored value is the argument unchanged.
        doSetItem(index, ((Double)value).doubleValue());
        return value;
    }

    public double getItem(int index) {
        if (index >= 0 && index < _count)
            return inner[index];
        throw new IndexOutOfBoundsException();
    }

    public double get(int index) {
        return getItem(index);
    }

    public double set(int index, double value) {
        return setItem(index, value);
    }

    public int indexOf(double item) {
        // Compares with ==, so NaN is never found and 0.0 matches -0.0; the lowest matching index
        // is returned.
        for (int i = 0; i < _count; i++) {
            if (inner[i] == item) {
                return i;
            }
        }
        return -1;
    }

    public void insert(int index, double item) {
        doInsertItem(index, ((Double)item).doubleValue());
    }

    public void removeAt(int index) {
        doRemoveItem(index);
    }

    public int getCount() {
        return _count;
    }

    public boolean getIsReadOnly() {
        return false;
    }

    public void add(double item) {
        doAddItem(((Double)item).doubleValue());
    }

    public void clear() {
        doClearItems();
    }

    public boolean contains(double item) {
        if (indexOf(item) >= 0) {
            return true;
        }
        return false;
    }

    public void copyTo(double[] array, int arrayIndex) {
        // Copies only the _count live items, so the target needs room from arrayIndex through
        // arrayIndex + _count - 1.
        for (int i = 0, len = _count; i < len; i++) {
            array[arrayIndex + i] = inner[i];
        }
    }

    public boolean remove(double item) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        int index;
        // Only the first occurrence, found by the same == test as indexOf, is removed.
        if ((index = indexOf(item)) < 0)
            return false;
        doRemoveItem(index);
        return true;
    }

    public ArrayList asArrayList() {
        // Builds a new untyped ArrayList holding a boxed Double for each live item in list order.
        ArrayList retVal = new ArrayList();
        for (int i = 0; i < this.getCount(); i++) {
            retVal.add(this.getItem(i));
        }
        return retVal;
    }

    public boolean getIsFixedSize() {
        return _isFixedSize;
    }

    public int addObject(Object value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }
        doAddItem(((Double)value).doubleValue());
        // Returns the count after the add, which is the new item's index plus one: the first add
        // returns 1.
        return this.getCount();
    }

    public boolean containsObject(Object value) {
        return contains(((Double)value).doubleValue());
    }

    public int indexOfObject(Object value) {
        return indexOf(((Double)value).doubleValue());
    }

    public void insertObject(int index, Object value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        doInsertItem(index, ((Double)value).doubleValue());
    }

    public void removeObject(Object value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }
        int index;
        if ((index = indexOf(((Double)value).doubleValue())) < 0)
            return;

        doRemoveItem(index);
    }

    public void copyToObject(Object[] array, int arrayIndex) {
        throw new NotImplementedException();
    }

    public boolean getIsSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return null;
    }

    public void insertRange(int start, Object value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        // Arrays, DoubleLists and values castable to IList__1 of Double are handled by tryArray;
        // anything else is cast to IEnumerable and enumerated, and each item must be a Double.
        if (tryArray(start, value)) {
            return;
        }
        int i = 0;
        for (IEnumerator ien = ((IEnumerable)value).getEnumeratorObject(); ien.moveNext();) {
            // Each item goes at start plus its position, so the inserted run keeps its source
            // order.
            insert(start + (i++), ((Double)ien.getCurrentObject()).doubleValue());
        }
    }

    public void removeRange(int start, int end) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        // The second argument acts as a count, not an end index: removeRange(2, 3) removes the
        // items at 2, 3 and 4 by removing at index 2 three times.
        for (int j = 0; j < end; j++) {
            removeAt(start);
        }
    }

    private boolean tryArray(int index, Object value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        // Checks run from the array types through DoubleList to the generic list cast; each branch
        // inserts one item at a time at index + i, which keeps the source order.
        if (value instanceof Object[]) {
            Object[] objects = (Object[])value;
            for (int i = 0; i < objects.length; i++) {
                this.insert(index + i, ((Double)objects[i]).doubleValue());
            }
            return true;
        } else if (value instanceof double[]) {
            double[] objects = (double[])value;
            for (int i = 0; i < objects.length; i++) {
                insert(index + i, objects[i]);
            }
            return true;
        } else if (value instanceof DoubleList) {
            DoubleList source = (DoubleList)value;
            double[] objects = source.inner;
            // only the used part of the backing array holds items
            for (int i = 0; i < source.getCount(); i++) {
                insert(index + i, objects[i]);
            }
            return true;
        } else {
            // A null result from the cast makes this return false, and insertRange then enumerates
            // the value instead.
            IList__1<Double> list = (IList__1<Double>)(Object)Caster.genericDynamicCast(value, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }));
            if (list != null) {
                for (int i = 0; i < list.getCount(); i++) {
                    insert(index + i, list.getItem(i).doubleValue());
                }
                return true;
            }
        }
        return false;
    }

    public void sort(Func__3<Double, Double, Integer> comparisonFunc) {
        // The live items are boxed so that the comparison function can order them.
        Double[] items = new Double[_count];
        for (int i = 0; i < _count; i++)
            items[i] = inner[i];
        // Arrays.sort on an object array is stable, so items the function ranks equal keep their
        // relative order.
        Arrays.sort(items, new FuncComparator__1<Double>(new TypeInfo(Double.class), comparisonFunc));
        for (int i = 0; i < _count; i++)
            inner[i] = items[i];
    }

    public void sort() {
        // Sorts only the live range in ascending numeric order, with Arrays.sort placing -0.0
        // before 0.0 and NaN last.
        Arrays.sort(inner, 0, _count);
    }

    public void addRange(IEnumerable__1<Double> value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }
        for (IEnumerator__1<Double> ien = value.getEnumerator(); ien.moveNext();) {
            // Each item is appended separately, so the array may grow several times during one
            // call.
            add(ien.getCurrent());
        }
    }

    public void addRange(double[] value) {
        if (_isFixedSize) {
            throw new NotSupportedException();
        }

        // Grows once for the whole batch and bulk-copies: three items added to a list of 6 with
        // capacity 8 call ensureCapacity(9), which gives 16.
        ensureCapacity(_count + value.length);
        System.arraycopy(value, 0, inner, _count, value.length);
        _count += value.length;
    }

    public IEnumerator__1<Double> getEnumerator() {
        // Builds a throwaway EnumerableImpl__1 and asks it at once for an enumerator, so each call
        // gets one with its own state.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                class GetEnumeratorState {
                    public int count;
                    public int i;
                };

                // The closure keeps the count and the current index across moveNext calls.
                GetEnumeratorState closure = new GetEnumeratorState();
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do {
                            // States: 0 takes the count and falls through to 1, which sets the
                            // index to 0; 5 tests the index, 2 yields an item, 3 and 4 advance the
                            // index, and 6 moves to the finished state -2, which ends the loop.
                            switch (state) {
                            case -2:
                                return false;

                            case 0:
                                // The count is taken on the first moveNext, so items added later
                                // are not visited, and removing items makes getItem throw once the
                                // index passes the new count.
                                closure.count = DoubleList.this.getCount();
                                state = 1;

                            case 1:
                                closure.i = 0;
                                state = 5;
                                break;

                            case 2:
                                current = DoubleList.this.getItem(closure.i);
                                state = 3;
                                // Returning here leaves state 3, so the next call first advances
                                // the index; with two items the third call goes 3, 4, 5, 6 and
                                // returns false, and any later call stops at -2.
                                return true;

                            case 3:
                                state = 4;
                                break;

                            case 4:
                                closure.i++;
                                state = 5;
                                break;

                            case 5:
                                if (closure.i < closure.count) {
                                    state = 2;
                                } else {
                                    state = 6;
                                }
                                break;

                            case 6:
                                state = -2;
                                break;
                            }

                        } while (state > 0);
                        return false;
                    }

                };
            }
        }.getEnumerator();
    }

    public IEnumerator getEnumeratorObject() {
        // Runs the same state machine as getEnumerator but yields each item as a boxed Object
        // through the untyped enumerator types.
        return new EnumerableImpl() {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator getEnumerator() {
                class GetEnumeratorObjectState {
                    public int count;
                    public int i;
                };

                GetEnumeratorObjectState closure = new GetEnumeratorObjectState();
                return new EnumeratorImpl() {
                    public Object current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Object getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do {
                            switch (state) {
                            case -2:
                                return false;

                            case 0:
                                closure.count = DoubleList.this.getCount();
                                state = 1;

                            case 1:
                                closure.i = 0;
                                state = 5;
                                break;

                            case 2:
                                current = DoubleList.this.getItem(closure.i);
                                state = 3;
                                return true;

                            case 3:
                                state = 4;
                                break;

                            case 4:
                                closure.i++;
                                state = 5;
                                break;

                            case 5:
                                if (closure.i < closure.count) {
                                    state = 2;
                                } else {
                                    state = 6;
                                }
                                break;

                            case 6:
                                state = -2;
                                break;
                            }

                        } while (state > 0);
                        return false;
                    }

                };
            }
        }.getEnumeratorObject();
    }

};

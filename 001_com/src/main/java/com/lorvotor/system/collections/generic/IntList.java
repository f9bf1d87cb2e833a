/*
 * Stores ints in a primitive array that grows by doubling and keeps items packed at the front, so
 * every insert or removal shifts the tail with System.arraycopy. Every structural change first
 * passes checkResizable, so a fixed-size list still allows setItem but rejects add, insert, remove
 * and clear. getTypeInfo reports it as a List__1 of Integer, so generic code sees the usual type
 * shape, and getEnumerator walks it through getItem.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.IEnumerator;

/**
 * A growable list of primitive ints, the int twin of DoubleList. Only the first getCount() slots
 * of inner hold items.
 */
public class IntList implements IHasTypeParameters {
    /**
     * Public, so outside code and insertRange read it directly; slots past the count hold leftover
     * or zero values.
     */
    public int[] inner;
    private int _count = 0;
    /**
     * Set only by the array-adopting constructor; when true, every structural change throws
     * NotSupportedException.
     */
    private boolean _isFixedSize = false;

    /**
     * Builds a fresh description on each call: List__1 with Integer as its type parameter and
     * IList__1 of Integer as its base.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo listInfo = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
        TypeInfo typeInfo = new TypeInfo(List__1.class);
        typeInfo.baseTypeInfos = new TypeInfo[] { listInfo };
        typeInfo.typeParameters = new TypeInfo[] { new TypeInfo(Integer.class) };
        return typeInfo;
    }

    public IntList() {
        inner = new int[4];
    }

    public IntList(int capacity) {
        // Capacity never drops below 4, so a request of 0 or a negative number still gives a
        // four-slot array.
        inner = new int[Math.max(capacity, 4)];
    }

    /**
     * Adopts the given array without copying it, so writes through setItem change the caller's
     * array too.
     */
    public IntList(int[] array, boolean isFixedSize) {
        inner = array;
        // Every slot of the adopted array counts as an item, so an empty array gives an empty
        // list.
        _count = array.length;
        _isFixedSize = isFixedSize;
    }

    public IntList(IEnumerable__1<Integer> enumerable) {
        // Starts from the four-slot default and grows while addRange appends.
        this();
        addRange(enumerable);
    }

    private void ensureCapacity(int minCapacity) {
        if (minCapacity <= inner.length)
            return;
        // Doubles from at least 4: with length 4 and minCapacity 9 the loop goes 4, 8, 16.
        int capacity = Math.max(4, inner.length);
        while (capacity < minCapacity)
            capacity *= 2;
        int[] newArray = new int[capacity];
        // Only the live prefix is copied; the new slots start as zero.
        System.arraycopy(inner, 0, newArray, 0, _count);
        inner = newArray;
    }

    private void checkResizable() {
        if (_isFixedSize)
            throw new NotSupportedException();
    }

    public int getCount() {
        return _count;
    }

    public int getItem(int index) {
        // Checked against the count, not the array length, so spare slots past the last item
        // cannot be read.
        if (index < 0 || index >= _count)
            throw new IndexOutOfBoundsException();
        return inner[index];
    }

    public int setItem(int index, int value) {
        if (index < 0 || index >= _count)
            throw new IndexOutOfBoundsException();
        inner[index] = value;
        return value;
    }

    public int indexOf(int item) {
        for (int i = 0; i < _count; i++)
            if (inner[i] == item)
                return i;
        return -1;
    }

    public boolean contains(int item) {
        return indexOf(item) >= 0;
    }

    public void add(int item) {
        checkResizable();
        // Grows before writing, so the post-increment store always lands inside the array.
        ensureCapacity(_count + 1);
        inner[_count++] = item;
    }

    public void insert(int index, int item) {
        checkResizable();
        // An index equal to the count is allowed and appends at the end.
        if (index < 0 || index > _count)
            throw new IndexOutOfBoundsException();
        ensureCapacity(_count + 1);
        // Shifts the tail one slot right; with 3 items and index 1, items 1 and 2 move to slots 2
        // and 3.
        System.arraycopy(inner, index, inner, index + 1, _count - index);
        inner[index] = item;
        _count++;
    }

    public void removeAt(int index) {
        // Goes through removeRange, which does both the resize check and the bounds check.
        removeRange(index, 1);
    }

    public boolean remove(int item) {
        // Checked before the search, so a fixed-size list throws even when the item is absent.
        checkResizable();
        int index = indexOf(item);
        if (index < 0)
            return false;
        removeAt(index);
        return true;
    }

    /**
     * Removes count items starting at index.
     */
    public void removeRange(int index, int count) {
        checkResizable();
        // With 5 items, index 3 and count 2 pass (3 + 2 = 5), while index 4 and count 2 throw; a
        // count of 0 removes nothing.
        if (index < 0 || count < 0 || index + count > _count)
            throw new IndexOutOfBoundsException();
        // Pulls the tail left over the removed span: with 5 items, removing 2 from index 1 moves
        // items 3 and 4 to slots 1 and 2.
        System.arraycopy(inner, index + count, inner, index, _count - index - count);
        _count -= count;
    }

    public void clear() {
        checkResizable();
        // Only the count resets; the array keeps its capacity and its old values.
        _count = 0;
    }

    public void addRange(IEnumerable__1<Integer> items) {
        // Each item goes through add, so the list grows as needed; a null Integer in the sequence
        // fails on unboxing.
        for (IEnumerator__1<Integer> en = items.getEnumerator(); en.moveNext();)
            add(en.getCurrent());
    }

    public void insertRange(int index, IntList items) {
        checkResizable();
        if (index < 0 || index > _count)
            throw new IndexOutOfBoundsException();
        int n = items._count;
        ensureCapacity(_count + n);
        // Opens a gap of n slots at index, then copies the other list's first n items into it.
        System.arraycopy(inner, index, inner, index + n, _count - index);
        System.arraycopy(items.inner, 0, inner, index, n);
        _count += n;
    }

    /**
     * Enumerates the items present when enumeration starts; changing the count meanwhile ends or
     * breaks the enumeration.
     */
    public IEnumerator__1<Integer> getEnumerator() {
        // i starts at -1, so getCurrent gives null until the first moveNext; with 3 items moveNext
        // succeeds three times and i stops at 2, where getCurrent keeps returning the last item.
        return new EnumeratorImpl__1<Integer>(new TypeInfo(Integer.class)) {
            private final int count = _count;
            private int i = -1;

            public Object getCurrentObject() {
                return getCurrent();
            }

            public Integer getCurrent() {
                // Reads through getItem, so values changed with setItem during enumeration are
                // seen.
                return i >= 0 && i < count ? getItem(i) : null;
            }

            public boolean moveNext() {
                if (i + 1 >= count)
                    return false;
                i++;
                return true;
            }
        };
    }

    /**
     * Untyped access returns the same enumerator, with items boxed as Integer.
     */
    public IEnumerator getEnumeratorObject() {
        return getEnumerator();
    }
}

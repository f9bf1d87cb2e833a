/*
 * Presents an existing list in a different order without copying it: position i of the view is the
 * inner item at the position stored at index i of the index list. Count, getItem and enumeration
 * all go through the index list, so an inner item may appear twice or not at all. Operations that
 * add, insert, set, remove or copy throw NotImplementedException, while clear empties only the
 * index list.
 */
package com.lorvotor;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class RearrangedList__1<T> implements IHasTypeParameters, IList__1<T> {
    
    /**
     * Element type info used to build the enumerators and the type descriptor.
     */
    protected TypeInfo __t;
    
    private IList__1<T> _inner;
    private IList__1<Integer> _indexes;
    
    /**
     * Both lists are kept by reference, so later changes to either are visible through the view.
     */
    public RearrangedList__1(TypeInfo arg__t, IList__1<T> inner, IList__1<Integer> indexes) { 
        __t = arg__t;
        
        _inner = inner;
        _indexes = indexes;
            }
    
    /**
     * Maps back in two steps: with inner [a, b, c] and indexes [2, 0], indexOf(a) finds inner
     * position 0 and then returns 1, the position of 0 in the index list. Only the first inner
     * occurrence of the item is looked up, and the result is -1 when the item is absent or its
     * inner position is not listed.
     */
    public int indexOf(T item) {
        
        int index = _inner.indexOf(item);
        if (index == -1)
            return -1;
        return _indexes.indexOf(index);
            }
    
    public void insert(int index, T item) {
        
        throw new NotImplementedException();
    }
    
    public void removeAt(int index) {
        
        throw new NotImplementedException();
    }

    public T setItem(int index, T value)
    {
        
        throw new NotImplementedException();
    }

    /**
     * With inner [a, b, c] and indexes [2, 0], getItem(0) reads index 2 and returns c.
     */
    public T getItem(int index) {
        
        return _inner.getItem(_indexes.getItem(index));
    }
    
    public void add(T item) {
        
        throw new NotImplementedException();
    }
    
    /**
     * Clears the caller's index list itself, since the reference is shared, and leaves the inner
     * list untouched.
     */
    public void clear() {
        
        _indexes.clear();
    }
    
    /**
     * Tests the inner list, so with indexes [2, 0] it also returns true for b, which the view
     * never yields.
     */
    public boolean contains(T item) {
        
        return _inner.contains(item);
    }
    
    public void copyTo(T[] array, int arrayIndex) {
        
        throw new NotImplementedException();
    }

    public int getCount() {
        return _indexes.getCount();
            }

    /**
     * Reports read-only, matching the mutating methods that throw.
     */
    public boolean getIsReadOnly() {
        
        return true;
    }

    public boolean remove(T item) {
        
        throw new NotImplementedException();
    }
    
    /**
     * Holds the index enumerator and the current inner position so they survive between moveNext
     * calls.
     */
    class GetEnumeratorClosure<T> {
        public int ind;
        public IEnumerator__1<Integer> en;
    }

    class GetEnumeratorObjectClosure<T> {
        public int ind;
        public IEnumerator__1<Integer> en;
    }

    // yields the inner items in the order given by the index list
    public IEnumerator__1<T> getEnumerator() {
        // Creates a throwaway enumerable and returns its enumerator at once, so each call starts
        // from the beginning with fresh state.
        return new EnumerableImpl__1<T>(__t) {
            @Override
            public IEnumerator getEnumeratorObject() { return this.getEnumerator(); }
            public IEnumerator__1<T> getEnumerator() {
                final GetEnumeratorClosure<T> closure = new GetEnumeratorClosure<T>();
                return new EnumeratorImpl__1<T>(__t) {
                    int state = 0;
    
                    T current;
                    @Override
                    public Object getCurrentObject() { return (Object)current; }
                    public T getCurrent() { return current; }

                    @Override
                    public boolean moveNext() {
                        // Resumable state machine: state 0 moves to 1, which opens the index
                        // enumerator and goes to 4; state 4 advances it and goes to 2 on success
                        // or 5 at the end; state 2 reads the item and returns true, parking in 3
                        // so the next call loops back to 4; state 5 moves to -2, after which every
                        // call returns false. With inner [a, b, c] and indexes [2, 0] the calls
                        // yield c, then a, then false.
                        while (true)
                        {
                            switch (state)
                            {
            case -2:
                return false;
            case 0:
                state = 1;
                        break;
            case 1:
                closure.en = RearrangedList__1.this._indexes.getEnumerator();
                state = 4;
                break;
            case 2:
                closure.ind = (int)closure.en.getCurrent();
                // The item is read from the inner list at each step, so inner changes made
                // mid-enumeration show in later values.
                current = RearrangedList__1.this._inner.getItem(closure.ind);
                            state = 3;
                            return true;
            case 3:
                state = 4;
                break;
            case 4:
                if (closure.en.moveNext())
                {
                    state = 2;
                        break;
                        }
                    state = 5;
                        break;
            case 5:
                state = -2;
                return false;
            default:
                return false;
                            }
                                }
                    }
                };
            }
        }.getEnumerator();
    }

    /**
     * Same state machine as getEnumerator, but for the untyped interface, with current held as
     * Object.
     */
    public IEnumerator getEnumeratorObject() {
        return new EnumerableImpl() {
            @Override
            public IEnumerator getEnumeratorObject() { return this.getEnumerator(); }
            public IEnumerator getEnumerator() {
                final GetEnumeratorObjectClosure<T> closure = new GetEnumeratorObjectClosure<T>();
                return new EnumeratorImpl() {
                    int state = 0;
    
                    Object current;
                    @Override
                    public Object getCurrentObject() { return (Object)current; }
                    public Object getCurrent() { return current; }

                    @Override
                    public boolean moveNext() {
                        while (true)
                        {
                            switch (state)
                            {
            case -2:
                return false;
            case 0:
                state = 1;
                        break;
            case 1:
                closure.en = RearrangedList__1.this._indexes.getEnumerator();
                state = 4;
                break;
            case 2:
                closure.ind = (int)closure.en.getCurrent();
                current = RearrangedList__1.this._inner.getItem(closure.ind);
                            state = 3;
                            return true;
            case 3:
                state = 4;
                break;
            case 4:
                if (closure.en.moveNext())
                {
                    state = 2;
                        break;
                        }
                    state = 5;
                        break;
            case 5:
                state = -2;
                return false;
            default:
                return false;
                            }
                                }
                    }
                };
            }
        }.getEnumeratorObject();
    }

    
    /**
     * The descriptor holds four base entries built from the list, collection and generic
     * enumerable interfaces, each parameterised by the element type.
     */
    public TypeInfo getTypeInfo() {
        
        TypeInfo typeInfo0;
        TypeInfo typeInfo1;
        TypeInfo typeInfo2;
        TypeInfo typeInfo3;
        typeInfo0 = new TypeInfo(IList__1.class, new TypeInfo[]
            {
                __t
            }
                );
        typeInfo1 = new TypeInfo(ICollection__1.class, new TypeInfo[]
            {
                __t
            }
                );
        typeInfo2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]
            {
                __t
            }
                );
        typeInfo3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]
            {
                __t
            }
                );
        TypeInfo typeInfo = new TypeInfo(RearrangedList__1.class);
        typeInfo.baseTypeInfos = new TypeInfo[4];
        
        typeInfo.baseTypeInfos[0] = typeInfo0;
        typeInfo.baseTypeInfos[1] = typeInfo1;
        typeInfo.baseTypeInfos[2] = typeInfo2;
        typeInfo.baseTypeInfos[3] = typeInfo3;
        typeInfo.typeParameters = new TypeInfo[]{
                __t
            };
        return typeInfo;
            }
}

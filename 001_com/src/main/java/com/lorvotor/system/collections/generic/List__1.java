/*
 * Keeps a growable list of T in a backing array whose length is a power of two, and only the first
 * _count slots hold items. Most mutating members go through doSetItem, doInsertItem, doAddItem,
 * doRemoveItem and doClearItems, which check indexes and call ensureCapacity before writing. Range
 * inserts first try arrays, typed lists, java.util.List and wrappers in tryArray, and otherwise
 * enumerate. Enumerators are state machines that read inner live but stop at the count seen on
 * their first moveNext.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.ArgumentException;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IArrayList;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class List__1<T> implements IHasTypeParameters, IArrayList, IList, IList__1<T> {
	/**
	 * Element type info: its main class is used for every backing-array allocation, and it is the
	 * type argument that getTypeInfo reports.
	 */
	protected TypeInfo __t;

	public TypeInfo getTypeInfo() {
		// Each base entry pairs an interface with __t as its single type argument, so the reported
		// types follow the element type given at construction.
		TypeInfo t1 = new TypeInfo(com.lorvotor.system.collections.generic.IList__1.class, new TypeInfo[]{ __t });
		TypeInfo t2 = new TypeInfo(com.lorvotor.system.collections.generic.ICollection__1.class, new TypeInfo[]{ __t });
		TypeInfo t3 = new TypeInfo(com.lorvotor.system.collections.generic.IEnumerable__1.class, new TypeInfo[]{ __t });
		TypeInfo t4 = new TypeInfo(com.lorvotor.system.collections.generic.IEnumerable__1.class, new TypeInfo[]{ __t });

		TypeInfo info = new TypeInfo(List__1.class);
        info.baseTypeInfos = new TypeInfo[4];
        info.baseTypeInfos[0] = t1;
        info.baseTypeInfos[1] = t2;
        info.baseTypeInfos[2] = t3;
        info.baseTypeInfos[3] = t4;
        info.typeParameters = new TypeInfo[]{ __t };
        return info;
	}

	/**
	 * Exponent of the current capacity; ensureCapacity only raises it, so the backing array never
	 * shrinks.
	 */
	private int _pow = 0;
	/**
	 * Length of inner once ensureCapacity has run; the constructor that takes only a TypeInfo
	 * leaves it at 0 with a zero-length array.
	 */
	private int _capacity = 0;
	public T[] inner;
	private int _count = 0;
	/**
	 * When true, the add, insert, remove and clear paths throw NotSupportedException; doSetItem
	 * does not check it.
	 */
	private boolean _isFixedSize = false;

	public List__1(TypeInfo t) {
		super();
		__t = t;
		inner = (T[])Array.newInstance(t.main, 0);
	}
	public List__1(TypeInfo t, IEnumerable__1<T> enumerable) {
		super();
		__t = t;
		inner = (T[])Array.newInstance(t.main, 0);

		// Each enumerated item grows the array by at most one step before it is stored; _count is
		// set once after the loop.
		int __i = 0;
		IEnumerator__1<T> enumerator = enumerable.getEnumerator();
		while (enumerator.moveNext()) {

			T item = enumerator.getCurrent();
			ensureCapacity(__i + 1);
			inner[__i] = item;
			__i++;
		}

		_count = __i;
	}
	public List__1(TypeInfo t, T[] castArrayForCast) {
		super();
		__t = t;
		inner = (T[])Array.newInstance(t.main, 0);
		// The array is sized up front: a 5-item array asks for 5, which gives capacity 8, and the
		// items are then copied one by one.
		ensureCapacity(castArrayForCast.length);
		int index = 0;
		for (index = 0; index < castArrayForCast.length; index++) {
			inner[index] = castArrayForCast[index];
		}
		_count = index;
	}
	/**
	 * Grows inner to the smallest power of two 2^_pow that reaches requiredCapacity, with _pow
	 * jumping from 0 straight to 2, and copies the old contents. Example: from _pow 0 with a
	 * request of 5, 1 < 5 sets _pow to 2, 4 < 5 sets it to 3, and 8 ends the loop, so capacity
	 * becomes 8.
	 */
	private void ensureCapacity(int requiredCapacity) {
		// Returns early only when capacity is larger than the request; a request equal to capacity
		// still reallocates at the same size.
		if (requiredCapacity < _capacity) {
			return;
		}
	
		while (Math.pow(2, _pow) < requiredCapacity) {
			if (_pow == 0) {
				_pow = 2;
			}
			else {
				_pow = _pow + 1;
			}
		}
	
		int newCapacity = (int)Math.pow(2, _pow);
		T[] newObjectArray = (T[])Array.newInstance(__t.main, newCapacity);
		// inner is still null on the first call from the initialCapacity constructor, so there is
		// nothing to copy then.
		if (inner != null) {
			System.arraycopy(inner, 0, newObjectArray, 0, inner.length);
		}
		_capacity = newCapacity;
		inner = newObjectArray;
	}
	public List__1(TypeInfo t, int initialCapacity) {
		super();
		__t = t;
		// No zero-length array is made first; ensureCapacity allocates inner directly. An
		// initialCapacity of 0 gives capacity 1, because 0 < 0 fails and 2^0 is used.
		ensureCapacity(initialCapacity);
	}
	
	
	protected void doSetItem(int index, T item)
	{
		// Only an existing item can be replaced: index must be in 0 to _count - 1, otherwise
		// ArgumentException is thrown.
		if (index < 0 || index >= _count)
		{
			throw new ArgumentException();
		}
		inner[index] = item;
	}

	protected void doInsertItem(int index, T item)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		if (index < 0 || index > _count)
		{
			throw new ArgumentException();
		}
		// index == _count is accepted and means append, so this case is handed to doAddItem.
		if (index == _count)
		{
			doAddItem(item);
			return;
		}
		ensureCapacity(_count + 1);
		// Opens a gap by shifting the tail right one slot; arraycopy handles the overlap. Example:
		// with count 3 and index 1, inner[1..2] moves to inner[2..3].
		System.arraycopy(inner, index, inner, index + 1, _count - index);
		inner[index] = item;
		++_count;
	}

	protected void doAddItem(T item)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		// ensureCapacity(_count + 1) makes sure inner has a slot at _count before the store.
		if ((_count + 1) >= _capacity)
		{
			ensureCapacity(this._count + 1);
		}
		inner[_count] = item;
		++_count;
	}

	protected void doRemoveItem(int index)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		// Only existing positions can be removed; index == _count is rejected.
		if (index < 0 || index >= _count)
		{
			throw new ArgumentException();
		}
		// Closes the gap by shifting later items left, and removing the last item needs no copy.
		// Example: with count 4 and index 1, inner[2..3] moves to inner[1..2].
		if (_count > index + 1)
		{
			System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
		}
		--_count;
	}

	protected void doClearItems()
	{
		if (_isFixedSize)
		{
		    throw new NotSupportedException();
		}
		// Only the count is reset; the array and its capacity are kept for reuse.
		_count = 0;
	}

	// IList<T>
	public Object setItemObject(int index, Object value)
	{
		doSetItem(index, (T)value);
	    // Returns the value passed in, not the item that was at index before.
	    return value;
	}

	public Object getItemObject(int index)
	{
		return (Object)inner[index];
	}

	public T setItem(int index, T value)
	{
		doSetItem(index, value);
	    return value;
	}

	public T getItem(int index)
	{
		return inner[index];
	}

	public T get(int index)
	{
		return getItem(index);
	}

	public int indexOf(T item)
	{
		// Returns the first matching position below _count, or -1; a null item matches only a null
		// slot, through ==.
		for (int i = 0; i < _count; i++)
		{
		    // Compares with equals(), so an equal but distinct object or boxed value is found.
		    if (inner[i] == item || (item != null && item.equals(inner[i])))
		    {
		    	return i;
		    }
		}
		return -1;
	}

	public void insert(int index, T item)
	{
		doInsertItem(index, item);
	}

	public void removeAt(int index)
	{
		doRemoveItem(index);
	}

	public int getCount()
	{
		return _count;
	}

	// ICollection<T>
	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(T item)
	{
		 doAddItem(item);
	}

	public void clear()
	{
		doClearItems();
	}

	public boolean contains(T item)
	{
		if (indexOf(item) >= 0) return true;
		return false;
	}

	public void copyTo(T[] array, int arrayIndex)
	{
		// Copies the _count items into array starting at arrayIndex, so the caller must provide at
		// least arrayIndex + _count slots.
		int count = this._count;
	    for (int i = 0; i < count; i++)
	    {
	    	array[arrayIndex + i] = inner[i];
		}
	}

	public boolean remove(T item)
	{
		if (_isFixedSize) 
		    throw new NotSupportedException();
		int index = -1;
		// Only the first matching item is removed; false means there was no match and nothing
		// changed.
		index = indexOf(item);
		if (index < 0) 
		    return false;
		else
		{
		    doRemoveItem(index);
		    return true;
		}
	}

	// IEnumerable<>
	class ListEnumeratorClosure<T> {
		/**
		 * Holds the enumerator's position and its count snapshot, which the anonymous enumerator
		 * reaches through a final local.
		 */
		int index;
		int count;
	}

	
	public IEnumerator__1<T> getEnumerator()
	{
		// The anonymous enumerable only hands out one fresh enumerator, each with its own closure
		// and with __state starting at 0.
		return new EnumerableImpl__1<T>(__t) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<T> getEnumerator() {
				final ListEnumeratorClosure<T> closure = new ListEnumeratorClosure<T>();
				return new EnumeratorImpl__1<T>(__t) {
					public T __current;
					public int __state = 0;

					@Override
					public Object getCurrentObject() {
						return __current;
					}

					@Override
					public T getCurrent() {
						return __current;
					}

					// resumable state machine over the items present when enumeration started
					@Override
					public boolean moveNext() {
						// Trace: the first call runs states 0, 1 and 5, and if count > 0 it stops
						// at 2 and returns inner[0]. Each later call runs 3, 4, 5, 2. When index
						// reaches count, state 5 goes to 6 and then to -2; the loop ends because
						// -2 is not positive, and every further call returns false at case -2.
						do {
							switch (__state) {
								case -2:
									return false;
								case 0:
									// Count is read only once, so items added later are not
									// visited. Values replaced within the first count slots are
									// still seen, because case 2 reads inner on each step.
									closure.count = List__1.this.getCount();
									__state = 1;
									break;
								case 1:
									closure.index = 0;
									__state = 5;
									break;
								case 2:
									__current = List__1.this.inner[closure.index];
									__state = 3;
									return true;
								case 3:
									__state = 4;
									break;
								case 4:
									closure.index++;
									__state = 5;
									break;
								case 5:
									if (closure.index < closure.count) {
										__state = 2;
										break;
									}
									__state = 6;
									break;
								case 6:
									__state = -2;
									break;
								default:
									break;
							}
						} while (__state > 0);
						return false;
					}
				};
			}
		}.getEnumerator();
	}


	// IEnumerable
	class ListEnumeratorObjectClosure<T> {
		public int index;
		public int count;
	}
    
	public IEnumerator getEnumeratorObject()
	{
		// Runs the same state machine as getEnumerator but untyped, holding __current as an
		// Object.
		return new EnumerableImpl() {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			public IEnumerator getEnumerator() {
				final ListEnumeratorObjectClosure<T> closure = new ListEnumeratorObjectClosure<T>();
				return new EnumeratorImpl() {
					public Object __current;
					public int __state = 0;

					@Override
					public Object getCurrentObject() {
						return __current;
					}

					public Object getCurrent() {
						return __current;
					}

					// resumable state machine over the items present when enumeration started
					@Override
					public boolean moveNext() {
						do {
							switch (__state) {
								case -2:
									return false;
								case 0:
									closure.count = List__1.this.getCount();
									__state = 1;
									break;
								case 1:
									closure.index = 0;
									__state = 5;
									break;
								case 2:
									__current = List__1.this.inner[closure.index];
									__state = 3;
									return true;
								case 3:
									__state = 4;
									break;
								case 4:
									closure.index++;
									__state = 5;
									break;
								case 5:
									if (closure.index < closure.count) {
										__state = 2;
										break;
									}
									__state = 6;
									break;
								case 6:
									__state = -2;
									break;
								default:
									break;
							}
						} while (__state > 0);
						return false;
					}
				};
			}
		}.getEnumeratorObject();
	}


	// IArrayList
	public ArrayList asArrayList()
	{
		ArrayList result = new ArrayList();
		// Copies the first getCount() items, in order, into a new ArrayList; later changes to this
		// list do not reach it.
		for (int j = 0; j < getCount(); j++)
		{
			result.add(inner[j]);
		}
		return result;
	}

	public boolean getIsFixedSize()
	{
		return _isFixedSize;
	}

	public int addObject(Object obj)
	{
		doAddItem((T)obj);
		// Returns the count after the add, which is the new item's index plus one.
		return getCount();
	}

	public boolean containsObject(Object obj)
	{
		return this.contains((T)obj);
	}

	public int indexOfObject(Object obj)
	{
		return this.indexOf((T)obj);
	}


	public void insertObject(int index, Object obj)
	{
		doInsertItem(index, (T)obj);
	}

	public void removeObject(Object obj)
	{
		if (_isFixedSize) 
		    throw new NotSupportedException();
		int index;
		index = indexOfObject(obj);
		// An absent object is ignored without error, whereas remove reports the same case through
		// its return value.
		if (index < 0) 
		    return;
		else
		    doRemoveItem(index);
	}

	////////////////////////////////////////////////////////////////
	// IList
	////////////////////////////////////////////////////////////////
	public void copyToObject(Object[] array, int arrayIndex)
	{
		throw new NotImplementedException();
	}

	public boolean getIsSynchronized()
	{
		return false;
	}

	public Object getSyncRoot()
	{
		return null;
	}
		    
	/**
	 * The collection's items are written from index onward. Items already in those slots are
	 * shifted after them, and the count is increased by the number written.
	 */
	public void insertRange(int index, Object collection)
	{
		// tryArray handles arrays, typed lists, java.util.List and wrappers with a single shift;
		// any other input falls back to enumeration one item at a time.
		if (tryArray(index, collection))
		{
			return;
		}
		else
		{
		    T[] array = inner;
		    int i = 0;
		    IEnumerator enumerator = ((IEnumerable)collection).getEnumeratorObject();
		    while (enumerator.moveNext())
		    {
		    	T obj = (T)enumerator.getCurrentObject();
		    	// The tail is still _count - index long, because _count is updated only after the
		    	// loop, and it has already moved i slots, so it is copied from index + i. array is
		    	// reloaded because ensureCapacity may replace inner.
		    	ensureCapacity(this._count + i + 1);
		    	array = inner;
		    	System.arraycopy(array, index + i, array, index + i + 1, _count - index);
		    	array[index + i] = obj;
		    	i++;
		    }
		    _count += i;
		}
	}

	public void removeRange(int index, int count)
	{
		for (int i = 0; i < count; i++)
		{
			// Removes at the same index each time because every removal shifts the next item into
			// it. Example: index 2 and count 3 remove the items that were at 2, 3 and 4.
			removeAt(index);
		}
	}

	/**
	 * Checks in order for Object[], IList__1 of __t, java.util.List and then CollectionWrapper,
	 * whose inner value is tried again. It returns false when none applies, so that insertRange
	 * enumerates instead.
	 */
	private boolean tryArray(int index, Object collection)
	{
		if (collection instanceof Object[])
		{
			Object[] elements = (Object[])collection;
			ensureCapacity(this._count + elements.length);
			T[] _inner = this.inner;
			// Example: with count 5, index 2 and three elements, inner[2..4] moves to inner[5..7],
			// the elements fill 2 to 4, and count becomes 8.
			System.arraycopy(_inner, index, _inner, index + elements.length, _count - index);
			for (int i = 0; i < elements.length; i++)
			{
				// Writes begin at index into the opened gap; later items have already been
				// shifted.
				_inner[index + i] = (T)elements[i];
			}
			_count += elements.length;
			return true;
		}

		IList__1<T> list = (IList__1<T>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class, new TypeInfo[]{ __t }));
		// A null cast result skips to the next kind of input.
		if (list != null)
		{
			int cnt = list.getCount();
			ensureCapacity(this._count + cnt);
			T[] _inner = this.inner;
			System.arraycopy(_inner, index, _inner, index + cnt, _count - index);
			for (int i = 0; i < list.getCount(); i++)
			{
				_inner[index + i] = list.getItem(i);
			}
			_count += cnt;
			return true;
		}

		List result = (List)Caster.dynamicCast(collection, List.class);
		if (result != null)
		{
			int cnt = result.size();
			ensureCapacity(this._count + cnt);
			T[] _inner = this.inner;
			System.arraycopy(_inner, index, _inner, index + cnt, _count - index);
			for (int i = 0; i < cnt; i++)
			{
				_inner[index + i] = (T)result.get(i);
			}
			_count += cnt;
			return true;
		}

		CollectionWrapper wrapper = (CollectionWrapper)Caster.dynamicCast(collection, CollectionWrapper.class);
		if (wrapper != null)
			return tryArray(index, wrapper.getInner());

		return false;
	}

	public void sort(Func__3<T, T, Integer> comparison)
	{
		FuncComparator__1<T> comparer = new FuncComparator__1<T>(__t, comparison);
		// Only the first _count slots are sorted; spare slots beyond them are left as they are.
		Arrays.sort(inner, 0, _count, comparer);
	 }

	public void sort()
	{
		// Sorts only when __t is equivalent to Double, Float or Integer, using a comparator that
		// returns -1, 0 or 1; for any other element type the list is left unchanged.
		if (Caster.areEquivalent(__t, Double.class))
		{
			Func__3<Double, Double, Integer> comparer;
			comparer = (new Func__3<Double, Double, Integer>() {
				@Override
				public Integer invoke(Double x, Double y) {
					if (x < y)
						return -1;
					else if (x.doubleValue() == y.doubleValue())
						return 0;
					else
						return 1;
				}
			});
			Arrays.sort((Double[])(T[])inner, 0, _count, new FuncComparator__1<Double>(new TypeInfo(Double.class), comparer));
		}
		else if (Caster.areEquivalent(__t, Float.class))
		{
			Func__3<Float, Float, Integer> comparer;
			comparer = (new Func__3<Float, Float, Integer>() {
				@Override
				public Integer invoke(Float x, Float y) {
					if (x < y)
						return -1;
					else if (x.floatValue() == y.floatValue())
						return 0;
					else
						return 1;
				}
			});
			Arrays.sort((Float[])(T[])inner, 0, _count, new FuncComparator__1<Float>(new TypeInfo(Float.class), comparer));
		}
		else if (Caster.areEquivalent(__t, Integer.class))
		{
			Func__3<Integer, Integer, Integer> comparer;
			comparer = (new Func__3<Integer, Integer, Integer>() {
				@Override
				public Integer invoke(Integer x, Integer y) {
					if (x < y)
						return -1;
					else if (x.intValue() == y.intValue())
						return 0;
					else
						return 1;
				}
			});
			Arrays.sort((Integer[])(T[])inner, 0, _count, new FuncComparator__1<Integer>(new TypeInfo(Integer.class), comparer));
		}
	}

	public void addRange(IEnumerable__1<T> collection)
	{
		int i = 0;
		T[] array = this.inner;

		IEnumerator__1<T> enumerator = collection.getEnumerator();
		while (enumerator.moveNext())
		{
		    T obj = enumerator.getCurrent();
		    // Items are stored at _count + i while _count stays fixed until after the loop; array
		    // is reloaded after each ensureCapacity because it may replace inner.
		    ensureCapacity(this._count + i + 1);
		    array = this.inner;
		    array[this._count + i] = obj;
		    i++;
		}

		this._count += i;
	}

}

/*
 * Keeps a list of primitive floats in a float array whose length grows in powers of two, and only
 * the first count slots hold live items. The typed methods and the Object-based IList methods both
 * pass through the doSet, doInsert, doAdd and doRemove helpers, which check bounds and shift
 * elements. ensureCapacity is the only place that replaces the array. Object arguments are cast to
 * Float and unboxed, so a null or non-Float argument throws. Both enumerators take a snapshot of
 * the count on their first moveNext and then read each item through getItem.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;

import java.util.Arrays;

public class FloatList 
      implements 
      IHasTypeParameters,
      IList
{
		/**
		 * List of primitive floats backed by a growable float[]
		 */
	
	  
      private int _pow = 0;
      /**
       * Length of inner, zero until the first allocation.
       */
      private int _capacity = 0;
      
      /**
       * Backing store, null until the first growth. Slots at or past _count may still hold values
       * left by earlier removals or clears. tryArray reads it directly when another FloatList is
       * the source.
       */
      public float[] inner;
      /**
       * Number of live items; every bounds check uses this, not the array length.
       */
      private int _count = 0;
      
	  /**
	   * Describes this list as List__1 of Float with IList__1 of Float as its base, not as
	   * FloatList itself. A new TypeInfo graph is built on each call.
	   */
	  public TypeInfo getTypeInfo() 
	  {
		  TypeInfo iListTypeInfo = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Float.class) });
		  TypeInfo typeInfo = new TypeInfo(List__1.class);
		  typeInfo.baseTypeInfos = new TypeInfo[] { iListTypeInfo };
		  typeInfo.typeParameters = new TypeInfo[] { new TypeInfo(Float.class) };
		  return typeInfo;
	  }
	  
      public FloatList()
      {
            // No array is allocated here; the first add triggers ensureCapacity.
            this.inner = null;
      }
  
      /**
       * Appends each element in enumeration order; a null element throws when add unboxes it to
       * float.
       */
      public FloatList(IEnumerable__1<Float> source)
      {
    	
            IEnumerator__1<Float> en = source.getEnumerator();
            
            while (en.moveNext())
                  this.add(en.getCurrent());
      }
  
      /**
       * Allocates up front, for example a capacity of 5 gives an array of length 8.
       */
      public FloatList(int capacity)
      {
            this.ensureCapacity(capacity);
      }

      /**
       * Returns early only when minCapacity is strictly below the current capacity. Otherwise it
       * finds the smallest power of two not below minCapacity, allocates an array of that length
       * and copies the live items into it. Trace on a fresh list with minCapacity 5: 2^0=1 is
       * below 5 so _pow becomes 2, then 4 is below 5 so _pow becomes 3, then 8 is not below 5,
       * giving length 8. A fresh list asked for 1 gets length 1, because 2^0 already suffices.
       */
      private void ensureCapacity(int minCapacity)
      {
            if(minCapacity < _capacity) 
                  return;
  
            // grow to the next power of two, starting at 4
            while (Math.pow(2, _pow) < minCapacity)
            {
                  if(_pow == 0)
                  {
                        _pow = 2;
                  } 
                  else
                  {
                        _pow++;
                  }
            }
  
            int newCapacity = (int) Math.pow(2, _pow);
            float[] array = new float[newCapacity];
  
            // inner is null only before the first allocation, so nothing needs copying then.
            if (inner != null) 
            	  System.arraycopy(inner, 0, array, 0, _count);
  
            _capacity = newCapacity;
            inner = array;
      }
      
      /**
       * Overwrites within the live range only; an index equal to the count is rejected here,
       * unlike in insertion.
       */
      protected void doSetItem(int index, float value) 
      {
            if (index < 0 || index >= _count)
                  throw new IndexOutOfBoundsException();
  
            inner[index] = value;
      }
  
      /**
       * An index equal to the count appends; a smaller index shifts the tail right by one slot.
       * Example: inserting x at 1 into [a, b, c] copies b and c to slots 2 and 3, giving [a, x, b,
       * c].
       */
      protected void doInsertItem(int index, float item)
      {
            if (index < 0 || index > _count) 
                  throw new IndexOutOfBoundsException();
  
            if (index == _count) 
            {
                  doAddItem(item);
                  return;
            }
  
            // The array grows before the shift because the shift writes one slot past the current
            // last item.
            ensureCapacity(_count + 1);
            System.arraycopy(inner, index, inner, index + 1, _count - index);
            this.inner[index] = item;
            this._count++;
      }
  
      protected void doAddItem(float item) 
      {
            // Makes sure slot _count exists before it is written.
            ensureCapacity(_count + 1);
  
            this.inner[this._count] = item;
            this._count++;
      }
  
      /**
       * Shifts the items after index one slot left, then lowers the count; the old last slot is
       * not cleared. Example: removing index 0 from [a, b, c] copies b and c to slots 0 and 1, and
       * the count becomes 2.
       */
      protected void doRemoveItem(int index)
      {
            if (index < 0 || index >= _count) 
                  throw new IndexOutOfBoundsException();
  
            // Removing the last item needs no shift.
            if (_count > index+1)
            {
          	  System.arraycopy(inner, index + 1, inner, index, _count - (index+1));
          	  
            }
            
            this._count--;
      }
  
      /**
       * Resets only the count, so the array and capacity are kept and refilling reuses the same
       * allocation.
       */
      protected void doClearItems()
      {
            this._count = 0;
      }
  
      /**
       * Casting to Float and then unboxing means a null value throws NullPointerException and a
       * non-Float throws ClassCastException. The original object is returned.
       */
      @Override
      public Object setItemObject(int index, Object value) 
      {
            doSetItem(index, ((Float) value));
            return value;
      }
  
      /**
       * Returns the float boxed as a Float.
       */
      @Override
      public Object getItemObject(int index)
      {
            if(index < 0 || index >= _count)
                  throw new IndexOutOfBoundsException();
  
            return this.inner[index];
      }
  
      public float setItem(int index, float value)
      {
            doSetItem(index, value);
            return value;
      }
  
      public float getItem(int index)
      {
            if(index < 0 || index >= _count) 
                  throw new IndexOutOfBoundsException();
  
            return this.inner[index];
      }
  
      /**
       * Compares with ==, so NaN is never found and 0.0f matches -0.0f. Returns the first matching
       * index, or -1.
       */
      public int indexOf(float item)
      {
            for(int i = 0; i < _count; i++)
            {
                  if(this.inner[i] ==  item) 
                        return i;
            }
  
            return -1;
      }
  
      public void insert(int index, float item)
      {
            doInsertItem(index, item);
      }
  
      @Override
      public void removeAt(int index)
      {
            doRemoveItem(index);
      }
  
      @Override
      public int getCount()
      {
            return _count;
      }
  
      @Override
      public boolean getIsReadOnly() 
      {
            return false;
      }
  
      public void add(float item)
      {
            doAddItem(item);
      }
  
      @Override
      public void clear() 
      {
            doClearItems();
      }
  
      public boolean contains(float item) 
      {
    	  if (indexOf(item) < 0)
    		  return false;
    	  return true;
      }
  
      /**
       * Copies the live items into array starting at arrayIndex. The target must have room for
       * count items past that offset, or the Java array bounds check throws after the items before
       * the overflow are copied.
       */
      public void copyTo(float[] array, int arrayIndex) 
      {
            int count = _count;
            for (int i = 0; i < count; i++)
            {
                  array[arrayIndex + i] = inner[i];
            }
      }
  
      /**
       * Removes only the first occurrence that indexOf finds, and reports whether one was found.
       */
      public boolean remove(float item)
      {
            int index = indexOf(item);
  
            if (index < 0) 
                  return false;
  
            doRemoveItem(index);
            return true;
      }
  
      /**
       * Boxes each live item into a new ArrayList in list order.
       */
      public ArrayList asArrayList()
      {
            ArrayList a = new ArrayList();
  
            for(int i = 0; i < getCount(); i++)
            {
                  a.add(getItem(i));
            }
            return a;
      }
  
      @Override
      public boolean getIsFixedSize()
      {
            return false;
      }
  
      /**
       * Appends the item and returns the count after the append.
       */
      @Override
      public int addObject(Object item)
      {
            doAddItem((Float) item);
            return getCount();
      }
  
      @Override
      public boolean containsObject(Object item) 
      {
            return contains((Float)item);
      }
  
      @Override
      public int indexOfObject(Object item)
      {
            return indexOf((Float) item);
      }
  
      @Override
      public void insertObject(int index, Object item)
      {
            doInsertItem(index, (Float) item);
      }
  
      /**
       * An absent item is ignored silently, unlike removeAt, which throws on a bad index.
       */
      @Override
      public void removeObject(Object item) 
      {
            int index = indexOf((Float) item);
  
            if (index < 0)
            {
                  return;
            }
  
            doRemoveItem(index);
      }
  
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
       * Arrays and lists go through tryArray; any other source must be an IEnumerable or the cast
       * throws. Each element is inserted at index plus its position, so source order is kept:
       * inserting [x, y] at 1 into [a, b] gives [a, x, y, b].
       */
      public void insertRange(int index, Object source)
      {
            if (tryArray(index, source)) 
                  return;
  
            int i = 0;
            IEnumerable en = (IEnumerable) source;
            IEnumerator enu = en.getEnumeratorObject();
  
            while (enu.moveNext()) 
            {
                  insert(index + i, (Float) enu.getCurrentObject());
                  i++;
            }
      }
  
      /**
       * Removes at the same index count times, because each removal shifts the next item down into
       * that slot. A range past the end throws once index reaches the shrinking count.
       */
      public void removeRange(int index, int count)
      {
            for (int i = 0; i < count; i++)
            {
                  removeAt(index);
            }
      }
  
      /**
       * Tries four source shapes in this order: an Object array, a float array, another FloatList
       * read straight from its backing array up to its count, and anything
       * Caster.genericDynamicCast turns into an IList__1 of Float. Returns false only when that
       * cast gives null, which leaves insertRange to enumerate the source.
       */
      private boolean tryArray(int index, Object source)
      {
            if (source instanceof Object[])
            {
                  Object[] array = (Object[]) source;
                  for (int i = 0; i < array.length; i++) 
                  {
                        insert(index + i, (Float) array[i]);
                  }
                  return true;
            }
            else if (source instanceof float[])
            {
                  float[] array = (float[]) source;
                  for (int i = 0; i < array.length; i++) 
                  {
                        insert(index + i, array[i]);
                  }
                  return true;
            }
            else if (source instanceof FloatList)
            {
                  FloatList list = (FloatList) source;
                  float[] array = list.inner;
                  int count = list.getCount();
                  for (int i = 0; i < count; i++) 
                  {
                        insert(index + i, array[i]);
                  }
                  return true;
            }
            else
            {
                  IList__1<Float> ll = (IList__1) Caster.genericDynamicCast(source, 
                		  new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Float.class) }));
  
                  if (ll != null)
                  {
                        for (int i = 0; i < ll.getCount(); i++) 
                        {
                              insert(index + i, ll.getItem(i));
                        }
                        return true;
                  }
            }
  
            return false;
      }
      
      public void sort(Func__3<Float, Float, Integer> comparer) {
    	  
    	  // Sorts only the live range, boxed so that the comparer can order it; stale slots past
    	  // the count do not take part.
    	  Float[] items = new Float[_count];
    	  for (int i = 0; i < _count; i++)
    		  items[i] = inner[i];
    	  // FuncComparator__1 adapts the comparer. Arrays.sort on objects is stable, so items that
    	  // compare equal keep their relative order.
    	  Arrays.sort(items, new FuncComparator__1<Float>(new TypeInfo(Float.class), comparer));
    	  for (int i = 0; i < _count; i++)
    		  inner[i] = items[i];
      }
      
      /**
       * Sorts the live range in natural float order, which for Arrays.sort puts -0.0 before 0.0
       * and NaN last.
       */
      public void sort(){
    	  Arrays.sort(inner, 0, _count);
      }
      
      /**
       * Same loop as the enumerable constructor, appending after the existing items.
       */
      public void addRange(IEnumerable__1<Float> source)
      {
            IEnumerator__1<Float> en = source.getEnumerator();
  
            while (en.moveNext()) 
                  this.add(en.getCurrent());
      }
  
	  /**
	   * Builds a throwaway EnumerableImpl__1 only to call its getEnumerator, which returns a
	   * state-machine enumerator. Each call gets its own closure, so separate enumerators do not
	   * share position.
	   */
	  public IEnumerator__1<Float> getEnumerator() {
		  return new EnumerableImpl__1<Float>(new TypeInfo(Float.class)) {
			  public IEnumerator getEnumeratorObject() {
				  return getEnumerator();   
			  }   
			  public IEnumerator__1<Float> getEnumerator() {
				  // local variables data class
				  class GetEnumeratorClosure     {
					  /**
					   * Count captured on the first moveNext. Items added later are not visited,
					   * and removals make getItem throw once the index passes the new count.
					   */
					  public int count;
					  public int index;
				  }
				  
				  GetEnumeratorClosure closure = new GetEnumeratorClosure();
				  return  new EnumeratorImpl__1<Float>(new TypeInfo(Float.class)) {
					  public Float current; 
					  public int state = 0;    
					  public Object getCurrentObject() {
						  return current;                                
					  }   
					  public Float getCurrent() {   
						  return current; 
					  }   
					  // States: 0 captures the count, 1 sets the index to zero, 5 tests it, 2
					  // yields the item, 3 and 4 advance, and 6 moves to the end state -2. Trace
					  // on two items: the first call runs 0, 1, 5, 2 and yields item 0; the second
					  // runs 3, 4, 5, 2 and yields item 1; the third runs 3, 4, 5, 6 and returns
					  // false.
					  public boolean moveNext() {      
						  while(true) {       
							  switch (state)       {        
							  case -2:         
								  return false;        
							  case 0:         
								  closure.count = FloatList.this.getCount();         
								  state = 1;        
								  break;
							  case 1:         
								  closure.index = 0;         
								  state = 5;        
								  break;
							  case 2:         
								  current = FloatList.this.getItem(closure.index);         
								  state = 3;         
								  return true;       
							  case 3:         
								  state = 4;        
								  break;
							  case 4:         
								  closure.index++;         
								  state = 5;        
								  break;
							  case 5:         
								  if (closure.index < closure.count)         {          
									  state = 2;          
									  break;         
								  }          
								  else         {          
									  state = 6;          
									  break;         
								  }        
							  case 6:         
								  state = -2;         
								  break;       
							  }       
							  // Only the end state -2 is at or below zero, so reaching it ends the
							  // loop and moveNext returns false.
							  if (state <= 0) {          
								  break;       
							  }      
						  }     
						  return false;       
					  }                       
				  };   
			  }   
		  }.getEnumerator();
	  }

	/**
	 * Same state machine as getEnumerator but untyped; current holds the float boxed as a Float.
	 */
	@Override
	public IEnumerator getEnumeratorObject()
	{
		
		return new EnumerableImpl()
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
	
			public IEnumerator getEnumerator()
			{	
				// local variables data class
				class GetEnumeratorObjectClosure 
				{
					public int count;
					public int index;
				}
				GetEnumeratorObjectClosure closure = new GetEnumeratorObjectClosure();
		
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
						while (true) {
							switch (state) {
							case -2:
								return false;
							case 0:
								closure.count = FloatList.this.getCount();
								state = 1;
								break;
							case 1:
								closure.index = 0;
								state = 5;
								break;
							case 2:
								current = FloatList.this.getItem(closure.index);
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								closure.index++;
								state = 5;
								break;
							case 5:
								if (closure.index < closure.count) {
									state = 2;
									break;
								} else {
									state = 6;
									break;
								}
							case 6:
								state = -2;
								break;
							}
							if (state <= 0) {
								break;
							}
						}
						return false;
					}
				};
			}
		}.getEnumeratorObject();
	}
}

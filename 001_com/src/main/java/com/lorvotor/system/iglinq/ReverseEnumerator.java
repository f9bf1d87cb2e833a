/*
 * Yields the source's elements from last to first as a state machine driven by moveNext. The first
 * moveNext copies the source into a List__1 kept in the closure, then an index walks down from the
 * last slot to 0, putting each element in __current for getCurrent and getCurrentObject.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;

class ReverseEnumerator extends EnumeratorImpl__1 {
	private final TypeInfo tSource;
	final ReverseEnumerable outer;
	private final IEnumerable__1 source;
	private final Enumerable.__closure_Enumerable_Reverse closure;
	public int __state = 0;
	ReverseEnumerator(ReverseEnumerable o, TypeInfo tResult, Enumerable.__closure_Enumerable_Reverse closure, TypeInfo tSource, IEnumerable__1 source) {
		super(tResult);
		outer = o;
		this.closure = closure;
		this.tSource = tSource;
		this.source = source;
	}

	 @Override
	public Object getCurrentObject()
     {
		 return __current;
     }

	 public Object __current;
	 public Object getCurrent()
	 {
		 return __current;
	 }

     // Iterator state machine; state -2 marks the end of the sequence.
     public boolean moveNext()
     {
         while (true)
         {
             switch (__state)
             {
             case -2:
                 return false;
             case 0:
                 // The source is read here on the first moveNext, not when the enumerator is
                 // constructed.
                 closure.list = new List__1(tSource, source);
                 __state = 1;
                 {
                     continue;
                 }

             case 1:
                 // For a source a, b, c the count is 3, so i starts at 2 and the yields are c, b,
                 // a; an empty source gives i = -1 and the first moveNext returns false.
                 closure.i = closure.list.getCount() - 1;
                 __state = 5;
                 continue;
             case 2:
                 __current = closure.list.inner[closure.i];
                 __state = 3;
                 return true;
             case 3:
                 this.__state = 4;
                 continue;
             case 4:
                 closure.i--;
                 this.__state = 5;
                 continue;
             case 5:
                 // Once i drops below 0 the state becomes -2, after which every moveNext returns
                 // false.
                 if (closure.i >= 0)
                 {
                     this.__state = 2;
                     continue;
                 }

                 this.__state = -2;

                 continue;
             }
             break;
         }
         return false;
     }

}

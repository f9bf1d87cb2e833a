/*
 * Filters the source lazily: each moveNext advances the source enumerator held in the closure
 * until the predicate accepts an item, stores that item in __current and returns true. The source
 * enumerator is opened on the first moveNext, and the predicate is called once per source element,
 * in source order.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;

class WhereEnumerator extends EnumeratorImpl__1 {

	final WhereEnumerable outer;
	private final Enumerable.__closure_Enumerable_Where closure;
	private final IEnumerable__1 source;
	public int __state = 0;
	WhereEnumerator(WhereEnumerable o, TypeInfo t, Enumerable.__closure_Enumerable_Where c, IEnumerable__1 source) {
		super(t);
		outer = o;
		closure = c;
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
                 __state = 1;
                 continue;
             case 1:
                 closure.en = source.getEnumerator();
                 __state = 7;
                 continue;
             case 2:
            	closure.item = closure.en.getCurrent();
                 __state = 3;
                 continue;
             case 3:
                 // The predicate's result is cast to Boolean and unboxed; a rejected item goes
                 // back to state 7 to read the next element, so the predicate x > 2 over 1, 3, 2,
                 // 4 yields 3 and then 4.
                 if (((Boolean)closure.predicate.invoke(closure.item)).booleanValue())
                 {
                     __state = 4;
                     continue;
                 }
                 __state = 6;
                 continue;
             case 4:
                 __current = closure.item;
                 __state = 5;
                 return true;
             case 5:
                 __state = 6;
                 continue;
             case 6:
                 __state = 7;
                 continue;
             case 7:
                 // When the source runs out, state 8 moves to -2 and every later call returns
                 // false.
                 if (!closure.en.moveNext())
                 {
                     __state = 8;
                     continue;
                 }
                 __state = 2;
                 continue;
             case 8:
                 __state = -2;
                 continue;
             }
             break;
         }
         return false;
     }

}

/*
 * Yields the source's leading elements, at most toTake of them, as a state machine stepped by
 * moveNext. The first call opens the source enumerator into the closure. Each later step advances
 * it, reads the item, and yields it while the closure's toTake is above zero, decrementing as it
 * goes.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;

class TakeEnumerator extends EnumeratorImpl__1 {
	private final IEnumerable__1 source;
	final TakeEnumerable outer;
	private final Enumerable.__closure_Enumerable_Take closure;
	public int __state = 0;
	TakeEnumerator(TakeEnumerable o, TypeInfo tSource, Enumerable.__closure_Enumerable_Take closure, IEnumerable__1 source) {
		super(tSource);
		outer = o;
		this.closure = closure;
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
             switch (this.__state)
             {
                 case -2:
                     return false;
                 case 0:
                     __state = 1;
                     continue;
                 case 1:
                     closure.en = source.getEnumerator();
                     this.__state = 9;
                     continue;
                 case 2:
                     closure.item = closure.en.getCurrent();
                     this.__state = 3;
                     continue;
                 case 3:
                     // The count is tested only after the next element has been read, so the
                     // source is advanced once past the last taken item: taking 2 from x, y, z
                     // yields x and y, then pulls z, finds toTake 0 and stops. A count of 0 or
                     // less still reads the first element before ending.
                     if (closure.toTake > 0)
                     {
                         this.__state = 4;
                         continue;
                     }

                     this.__state = 6;
                     continue;
                 case 4:
                     closure.toTake--;
                     __current = closure.item;
                     this.__state = 5;
                     return true;
                 case 5:
                     this.__state = 8;
                     continue;
                 case 6:
                     this.__state = -2;
                     return false;
                 case 7:
                     this.__state = 8;
                     continue;
                 case 8:
                     this.__state = 9;
                     continue;
                 case 9:
                     // An exhausted source ends the sequence through state 10 and then -2, even
                     // when fewer than toTake items were yielded.
                     if (!closure.en.moveNext())
                     {
                         this.__state = 10;
                         continue;
                     }

                     this.__state = 2;
                     continue;
                 case 10:
                     this.__state = -2;
                     continue;
             }

             break;
         }
         return false;
     }



}

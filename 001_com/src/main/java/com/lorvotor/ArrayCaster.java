/*
 * Converts between the framework's IList__1 of Double or Integer and Java primitive arrays. Lists
 * that are already array proxies are unwrapped through their getInternalArray, and other lists are
 * copied.
 */
package com.lorvotor;

import com.lorvotor.system.collections.IListDoubleArrayProxy;
import com.lorvotor.system.collections.IListIntArrayProxy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.iglinq.Enumerable;

public class ArrayCaster
{
	
	
	 public static double[] toDoubleArray(IList__1<Double> list)
     {
         // Proxy lists return getInternalArray as is. Any other list is turned into a Double[] and
         // unboxed one element at a time, so a null element throws a NullPointerException.
         if (list instanceof IListDoubleArrayProxy)
         {
             return ((IListDoubleArrayProxy)list).getInternalArray();
         }

         Double[] result = Enumerable.toArray(new TypeInfo(Double.class), list);
         double[] nativeResult = new double[result.length];
         for (int i = 0; i < result.length; i++) 
         {
             nativeResult[i] = result[i];
         }

         return nativeResult;
     }
	 
	 
	 public static IList__1<Double> toIListDouble(double[] values)
     {
         return new IListDoubleArrayProxy(values);
     }

    public static IList__1<Integer> toIListInt(int[] values)
     {
         return new IListIntArrayProxy(values);
     }
}

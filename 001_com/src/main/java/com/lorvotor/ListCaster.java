/*
 * Adapts the primitive DoubleList and IntList to the generic list and sequence interfaces by
 * wrapping them in proxies; a List__1<Double> already is one and is returned as is.
 */
package com.lorvotor;

import com.lorvotor.system.collections.IListDoubleListProxy;
import com.lorvotor.system.collections.IListIntListProxy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Views the primitive lists as generic lists/sequences without copying them; a null list stays
 * null.
 */
public class ListCaster
{
	public static IList__1<Double> toIListDouble(DoubleList list)
	{
		return list == null ? null : new IListDoubleListProxy(list);
	}

	public static IList__1<Double> toIListDouble(List__1<Double> list)
	{
		// No proxy is needed, and null passes through unchanged as well.
		return list;
	}

	public static IList__1<Integer> toIListInt(IntList list)
	{
		return list == null ? null : new IListIntListProxy(list);
	}

	public static IEnumerable__1<Double> toIEnumerableDouble(DoubleList list)
	{
		// Goes through the list view, so null gives null and any other list is wrapped once.
		return toIListDouble(list);
	}

	public static IEnumerable__1<Integer> toIEnumerableInt(IntList list)
	{
		return toIListInt(list);
	}
}

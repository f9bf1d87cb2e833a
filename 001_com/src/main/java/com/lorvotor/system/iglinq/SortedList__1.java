/*
 * Adds no behavior of its own: the List__1 constructor fills it from the source, and the
 * IOrderedEnumerable__1 type lets it be returned as an ordered sequence.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IOrderedEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Buffered copy of a source that orderBy sorts in place and hands out as an ordered sequence.
 */
public class SortedList__1<T> extends List__1<T> implements IOrderedEnumerable__1<T>
{
	public SortedList__1(TypeInfo t, IEnumerable__1<T> source)
	{
		super(t, source);
	}
}

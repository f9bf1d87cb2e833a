/*
 * Generic collection contract built on the enumerable interfaces: count, read-only flag, add,
 * clear, membership test, copying out to an array, and removal of one item that reports success.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;

/**
 * A small subset of the templated .NET interface
 */
public interface ICollection__1<T> extends IHasTypeParameters, IEnumerable, IEnumerable__1<T> 
{
	public TypeInfo getTypeInfo();
	public int getCount();

	
	public boolean getIsReadOnly();

    public void add(T item);

	public void clear();

	public boolean contains(T item);

    public void copyTo(T[] array, int arrayIndex);

	public boolean remove(T item);


}

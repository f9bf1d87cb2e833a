/*
 * Index-based generic list contract on top of ICollection__1: read and write by position, search
 * by value, insertion at a position, and removal by index.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;

/**
List of methods in a .NET IList
*/
public interface IList__1<T>
	extends IHasTypeParameters, IEnumerable, ICollection__1<T>, IEnumerable__1<T>
{
	public TypeInfo getTypeInfo();

	T setItem(int index, T value);

	public T getItem(int index);

	public int indexOf(T item);

	public void insert(int index, T item);

	public void removeAt(int index);
}

/*
 * Generic enumerator contract that adds a typed getCurrent to the non-generic enumerator it
 * extends.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;

public interface IEnumerator__1<T> extends IHasTypeParameters,IEnumerator
{
	public TypeInfo getTypeInfo();
	public T getCurrent();
}

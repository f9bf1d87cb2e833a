/*
 * Generic enumerable contract: getEnumerator returns an IEnumerator__1 over T, alongside the
 * non-generic contract it extends.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;

public interface IEnumerable__1<T> extends IHasTypeParameters,IEnumerable
{
	public  TypeInfo getTypeInfo();
	IEnumerator__1<T> getEnumerator();
	
}

/*
 * Combines the generic and non-generic enumerable contracts and declares no members beyond
 * getTypeInfo and the inherited getEnumerator.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;

public interface IOrderedEnumerable__1<TElement> extends IHasTypeParameters, IEnumerable, IEnumerable__1<TElement> 
{
	 public TypeInfo getTypeInfo();
}

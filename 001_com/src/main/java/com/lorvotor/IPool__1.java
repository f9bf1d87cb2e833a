/*
 * Generic pool contract that repeats the getTypeInfo declaration it inherits.
 */
package com.lorvotor;

public interface IPool__1<T> extends IHasTypeParameters
{
	public TypeInfo getTypeInfo();
}

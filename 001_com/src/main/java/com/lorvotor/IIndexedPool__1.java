/*
 * A pool whose items are fetched by integer index, with runtime type information.
 */
package com.lorvotor;

/** @hidden 
*/
public interface IIndexedPool__1<T> extends IHasTypeParameters, IPool__1<T>
{
	public T getItem(int index);
	public TypeInfo getTypeInfo();
}

/*
 * A pool whose items are fetched by key, with runtime type information.
 */
package com.lorvotor;

/** @hidden 
*/
public interface IHashPool__2<TKey, TValue> extends IHasTypeParameters, IPool__1<TValue>
{
	public TValue getItem(TKey key);
	public TypeInfo getTypeInfo();
}

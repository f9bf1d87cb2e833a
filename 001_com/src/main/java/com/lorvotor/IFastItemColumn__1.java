/*
 * A typed column of values exposed as a list, with its minimum, maximum and an array view.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.IList__1;

/** @hidden 
*/
public interface IFastItemColumn__1<T>
	extends IFastItemColumnPropertyName, IList__1<T>, IHasTypeParameters
{
	public TypeInfo getTypeInfo();
	public T getMinimum();
	public T getMaximum();
	public Object asArray();
}

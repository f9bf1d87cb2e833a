/*
 * An untyped enumerable that can also report how many items it holds.
 */
package com.lorvotor.system.collections;

public interface ICollection extends IEnumerable
{
	public int getCount();
}

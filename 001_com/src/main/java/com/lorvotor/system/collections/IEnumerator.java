/*
 * Untyped cursor over a sequence: moveNext advances it and getCurrentObject reads the item it
 * points at.
 */
package com.lorvotor.system.collections;

public interface IEnumerator
{
	public Object getCurrentObject();

	public boolean moveNext();
}

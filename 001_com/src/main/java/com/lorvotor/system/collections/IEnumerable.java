/*
 * Untyped enumeration contract: callers obtain an enumerator and step it with moveNext.
 */
package com.lorvotor.system.collections;

public interface IEnumerable
{
	public IEnumerator getEnumeratorObject();
}

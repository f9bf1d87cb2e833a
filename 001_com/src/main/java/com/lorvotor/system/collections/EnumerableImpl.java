/*
 * Gives untyped enumeration to subclasses that also implement the generic IEnumerable__1, by
 * handing back the enumerator from their typed getEnumerator.
 */
package com.lorvotor.system.collections;

import com.lorvotor.system.collections.generic.IEnumerable__1;

/**
 * Base for enumerables written as anonymous classes. A typed subclass that only overrides
 * getEnumerator is enumerated through that method here.
 */
public abstract class EnumerableImpl implements IEnumerable
{
	public IEnumerator getEnumeratorObject()
	{
		if (this instanceof IEnumerable__1)
			return ((IEnumerable__1<?>)this).getEnumerator();
		// A subclass without the generic interface cannot be enumerated untyped.
		throw new UnsupportedOperationException();
	}
}

/*
 * Supplies default untyped members for enumerators: the current item comes from the typed
 * getCurrent when the subclass implements IEnumerator__1.
 */
package com.lorvotor.system.collections;

import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Base for enumerators written as anonymous classes; subclasses override moveNext and the
 * current-item accessor. Without a moveNext override the sequence is empty.
 */
public abstract class EnumeratorImpl implements IEnumerator
{
	public Object getCurrentObject()
	{
		if (this instanceof IEnumerator__1)
			return ((IEnumerator__1<?>)this).getCurrent();
		// Null when the subclass has no typed interface.
		return null;
	}

	public boolean moveNext()
	{
		return false;
	}
}

/*
 * Enumerable returned by Enumerable.take; each getEnumerator call builds a new closure with toTake
 * reset to the stored count, so every enumeration takes the same number of items even though the
 * enumerator counts its closure copy down.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

class TakeEnumerable extends EnumerableImpl__1 {
	private final IEnumerable__1 source;
	private final TypeInfo tSource;
	private final int toTake;

	TakeEnumerable(TypeInfo t, int count, TypeInfo tSource, IEnumerable__1 source) {
		super(t);
		toTake = count;
		this.tSource = tSource;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IEnumerator__1 getEnumerator() {
		Enumerable.__closure_Enumerable_Take closure = new Enumerable.__closure_Enumerable_Take();
		closure.toTake = toTake;
		return new TakeEnumerator(this, tSource, closure, source);
	}
}

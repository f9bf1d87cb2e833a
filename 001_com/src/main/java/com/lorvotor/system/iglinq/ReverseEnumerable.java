/*
 * Enumerable returned by Enumerable.reverse; each getEnumerator call pairs a new
 * __closure_Enumerable_Reverse with a new ReverseEnumerator, so separate enumerations never share
 * a buffer or position.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

class ReverseEnumerable extends EnumerableImpl__1 {
	private final TypeInfo tSource;
	private final IEnumerable__1 source;

	ReverseEnumerable(TypeInfo t, TypeInfo tSource, IEnumerable__1 source) {
		super(t);
		this.tSource = tSource;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		// Non-generic access hands back the same reversing enumerator.
		return getEnumerator();
	}

	@Override
	public IEnumerator__1 getEnumerator() {
		Enumerable.__closure_Enumerable_Reverse closure = new Enumerable.__closure_Enumerable_Reverse();
		return new ReverseEnumerator(this, tSource, closure, tSource, source);
	}
}

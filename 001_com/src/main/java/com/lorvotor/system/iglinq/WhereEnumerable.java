/*
 * Enumerable returned by the single-argument-predicate form of Enumerable.where; each
 * getEnumerator call gives a new WhereEnumerator its own closure holding the predicate, so
 * enumerations run independently and each one reopens the source.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

class WhereEnumerable extends EnumerableImpl__1 {
	private final IEnumerable__1 source;
	private final TypeInfo tSource;
	private final Func__2 predicate;

	WhereEnumerable(TypeInfo t, final Func__2 predicate, TypeInfo tSource, final IEnumerable__1 source) {
		super(t);
		this.predicate = predicate;
		this.tSource = tSource;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		// Non-generic access hands back the same filtering enumerator.
		return getEnumerator();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IEnumerator__1 getEnumerator() {
		Enumerable.__closure_Enumerable_Where closure = new Enumerable.__closure_Enumerable_Where();
		closure.predicate = predicate;
		return new WhereEnumerator(this, tSource, closure, source);
	}
}

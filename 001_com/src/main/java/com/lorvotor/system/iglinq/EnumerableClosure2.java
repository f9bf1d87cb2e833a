/*
 * Filters lazily: each moveNext pulls source items until the predicate, called with the item and
 * its zero-based source position, returns true. Each enumerator gets its own closure, so the
 * position restarts at zero for every enumeration.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Sequence returned by the indexed where(): the predicate also gets the position of the item in
 * the source.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class EnumerableClosure2 extends EnumerableImpl__1 {
	private final Func__3 predicate;
	private final TypeInfo tSource;
	private final IEnumerable__1 source;

	EnumerableClosure2(TypeInfo t, Func__3 predicate, TypeInfo tSource, IEnumerable__1 source) {
		super(t);
		this.predicate = predicate;
		this.tSource = tSource;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@Override
	public IEnumerator__1 getEnumerator() {
		final Enumerable.__closure_Enumerable_Where1 closure = new Enumerable.__closure_Enumerable_Where1();
		closure.predicate = predicate;
		// Starts at -1 so the first item read gets index 0.
		closure.index = -1;
		return new EnumeratorImpl__1(tSource) {
			private Object current;

			@Override
			public Object getCurrentObject() {
				return current;
			}

			@Override
			public Object getCurrent() {
				return current;
			}

			@Override
			public boolean moveNext() {
				if (closure.en == null)
					closure.en = source.getEnumerator();
				while (closure.en.moveNext()) {
					closure.item = closure.en.getCurrent();
					// Counts every source item, including rejected ones, so the index is the
					// position in the source rather than in the result: over a, b, c where only b
					// passes, the predicate sees (b, 1).
					closure.index++;
					// The predicate must return a Boolean; a null result fails when unboxed.
					if (((Boolean)closure.predicate.invoke(closure.item, closure.index)).booleanValue()) {
						current = closure.item;
						return true;
					}
				}
				return false;
			}
		};
	}
}

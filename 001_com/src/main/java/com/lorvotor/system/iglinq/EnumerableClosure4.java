/*
 * Flattens lazily: an outer enumerator walks the source and, for each item, the selector supplies
 * an inner sequence whose items are returned in turn. Both enumerators live in the per-enumeration
 * closure, so no state is shared between enumerations.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Sequence returned by selectMany(): the sequences the selector gives for each source item,
 * joined one after another.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class EnumerableClosure4 extends EnumerableImpl__1 {
	private final Func__2 selector;
	private final TypeInfo tResult;
	private final IEnumerable__1 source;

	EnumerableClosure4(TypeInfo t, Func__2 selector, TypeInfo tResult, IEnumerable__1 source) {
		super(t);
		this.selector = selector;
		this.tResult = tResult;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@Override
	public IEnumerator__1 getEnumerator() {
		final Enumerable.__closure_Enumerable_SelectMany closure = new Enumerable.__closure_Enumerable_SelectMany();
		closure.selector = selector;
		return new EnumeratorImpl__1(tResult) {
			@Override
			public Object getCurrentObject() {
				return closure.item2;
			}

			@Override
			public Object getCurrent() {
				return closure.item2;
			}

			@Override
			public boolean moveNext() {
				if (closure.en == null)
					closure.en = source.getEnumerator();
				// Loops until an inner enumerator yields an item, skipping empty inner sequences
				// and items for which the selector returns null: for sources mapped to [1], [],
				// null, [2, 3], the results are 1, 2, 3.
				while (closure.en1 == null || !closure.en1.moveNext()) {
					if (!closure.en.moveNext())
						return false;
					closure.item = closure.en.getCurrent();
					// The selector's result is cast, so it must be an IEnumerable__1 or null.
					IEnumerable__1 inner = (IEnumerable__1)closure.selector.invoke(closure.item);
					closure.en1 = inner == null ? null : inner.getEnumerator();
				}
				closure.item2 = closure.en1.getCurrent();
				return true;
			}
		};
	}
}

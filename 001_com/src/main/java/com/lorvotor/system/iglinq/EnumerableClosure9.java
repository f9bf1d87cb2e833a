/*
 * Chains two sequences lazily: moveNext drains the first source, and only once it reports no more
 * items does it open an enumerator on source2 and continue there. A non-null second enumerator
 * marks the first source as finished, so the first is never asked again.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Sequence returned by concat(): all items of source, then all items of source2.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class EnumerableClosure9 extends EnumerableImpl__1 {
	private final IEnumerable__1 source2;
	private final TypeInfo tSource;
	private final IEnumerable__1 source;

	EnumerableClosure9(TypeInfo t, IEnumerable__1 source2, TypeInfo tSource, IEnumerable__1 source) {
		super(t);
		this.source2 = source2;
		this.tSource = tSource;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@Override
	public IEnumerator__1 getEnumerator() {
		final Enumerable.__closure_Enumerable_Concat closure = new Enumerable.__closure_Enumerable_Concat();
		closure.source2 = source2;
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
				if (closure.en1 == null) {
					if (closure.en.moveNext()) {
						// current is set in both branches, so getCurrent serves items from either
						// source.
						current = closure.item = closure.en.getCurrent();
						return true;
					}
					// source2 is only enumerated after the first source ends; if it is empty, the
					// check below returns false at once.
					closure.en1 = closure.source2.getEnumerator();
				}
				if (closure.en1.moveNext()) {
					current = closure.item1 = closure.en1.getCurrent();
					return true;
				}
				return false;
			}
		};
	}
}

/*
 * Builds a fresh enumerator on each getEnumerator call, each with its own closure holding the
 * remaining skip count, so every enumeration skips again from the start. The source enumerator is
 * opened lazily on the first moveNext.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Sequence returned by skip(): the source items after the first count ones.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class EnumerableClosure12 extends EnumerableImpl__1 {
	private final int toSkip;
	private final TypeInfo tSource;
	private final IEnumerable__1 source;

	EnumerableClosure12(TypeInfo t, int count, TypeInfo tSource, IEnumerable__1 source) {
		super(t);
		this.toSkip = count;
		this.tSource = tSource;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@Override
	public IEnumerator__1 getEnumerator() {
		final Enumerable.__closure_Enumerable_Skip closure = new Enumerable.__closure_Enumerable_Skip();
		// Copied into the closure because moveNext decrements it; the field itself stays intact
		// for later enumerations.
		closure.toSkip = toSkip;
		return new EnumeratorImpl__1(tSource) {
			@Override
			public Object getCurrentObject() {
				return closure.item;
			}

			@Override
			public Object getCurrent() {
				return closure.item;
			}

			@Override
			public boolean moveNext() {
				if (closure.en == null)
					closure.en = source.getEnumerator();
				while (closure.en.moveNext()) {
					// Skipped items are consumed without being exposed: with count 2 over a, b, c,
					// the first moveNext reads a and b, then returns c. A count of zero or less
					// skips nothing.
					if (closure.toSkip > 0) {
						closure.toSkip--;
						continue;
					}
					closure.item = closure.en.getCurrent();
					return true;
				}
				return false;
			}
		};
	}
}

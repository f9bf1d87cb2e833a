/*
 * Generates integers without a source: the closure holds the start, the count and a position that
 * starts at -1, and getCurrent adds the position to the start.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Sequence returned by range(): count consecutive integers from startValue.
 */
class EnumerableClosure8 extends EnumerableImpl__1<Integer> {
	private final int startValue;
	private final int count;

	EnumerableClosure8(TypeInfo t, int startValue, int count) {
		super(t);
		this.startValue = startValue;
		this.count = count;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@Override
	public IEnumerator__1<Integer> getEnumerator() {
		final Enumerable.__closure_Enumerable_Range closure = new Enumerable.__closure_Enumerable_Range();
		closure.startValue = startValue;
		closure.count = count;
		closure.i = -1;
		return new EnumeratorImpl__1<Integer>(__t) {
			@Override
			public Object getCurrentObject() {
				return getCurrent();
			}

			@Override
			public Integer getCurrent() {
				// Before the first moveNext this gives startValue - 1; from start 5 with count 3
				// the values are 5, 6, 7, and after the end getCurrent stays at 7.
				return closure.startValue + closure.i;
			}

			@Override
			public boolean moveNext() {
				// A count of zero or less yields nothing.
				if (closure.i + 1 >= closure.count)
					return false;
				closure.i++;
				return true;
			}
		};
	}
}

/*
 * Projects lazily: each moveNext advances the source by one item and runs the selector on it, so
 * the selector runs once per step and again on every new enumeration. The enumerator carries the
 * result type, not the source type.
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
 * Sequence returned by select(): each source item is mapped by the selector when it is reached.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class EnumerableClosure3 extends EnumerableImpl__1 {
	private final Func__2 selector;
	private final TypeInfo tResult;
	private final IEnumerable__1 source;

	EnumerableClosure3(TypeInfo t, Func__2 selector, TypeInfo tResult, IEnumerable__1 source) {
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
		final Enumerable.__closure_Enumerable_Select closure = new Enumerable.__closure_Enumerable_Select();
		closure.selector = selector;
		return new EnumeratorImpl__1(tResult) {
			// Holds the mapped value, so getCurrent returns it without calling the selector again.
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
				// The source is opened on the first moveNext, not when the enumerator is created.
				if (closure.en == null)
					closure.en = source.getEnumerator();
				// When the source ends, current keeps the last mapped value.
				if (!closure.en.moveNext())
					return false;
				closure.item = closure.en.getCurrent();
				current = closure.selector.invoke(closure.item);
				return true;
			}
		};
	}
}

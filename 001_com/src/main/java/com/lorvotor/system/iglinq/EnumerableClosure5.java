/*
 * Filters an untyped source by runtime class: each moveNext reads source items through the untyped
 * enumerator until one is an instance of the result type's main class. Because it uses the untyped
 * interface, it works over any IEnumerable, whether or not it has a generic element type.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Sequence returned by ofType(): only the source items that are instances of the result type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class EnumerableClosure5 extends EnumerableImpl__1 {
	private final TypeInfo tResult;
	private final IEnumerable source;

	EnumerableClosure5(TypeInfo t, TypeInfo tResult, IEnumerable source) {
		super(t);
		this.tResult = tResult;
		this.source = source;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	@Override
	public IEnumerator__1 getEnumerator() {
		final Enumerable.__closure_Enumerable_OfType closure = new Enumerable.__closure_Enumerable_OfType();
		return new EnumeratorImpl__1(tResult) {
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
					closure.en = source.getEnumeratorObject();
				while (closure.en.moveNext()) {
					Object item = closure.en.getCurrentObject();
					// isInstance is false for null, so null items never pass, while instances of
					// subclasses of the target class do.
					if (tResult.main.isInstance(item)) {
						closure.item = item;
						return true;
					}
				}
				return false;
			}
		};
	}
}

/*
 * Lazy sequence of doubles: for each index i counting up from start while i < length, it yields
 * expression applied to i, and computes nothing until an enumerator is advanced.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

class RangeEnumerable extends EnumerableImpl__1<Double>
{
	private final Func__2<Integer,Double> expression;
	private final int start;
	private final int length;

	RangeEnumerable(TypeInfo tq, Func__2<Integer,Double> expression, int start, int length)
	{
		super(tq);

		this.expression = expression;
		this.start = start;
		this.length = length;
	}


	public IEnumerator getEnumeratorObject()
	{
		return this.getEnumerator();
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		// A fresh closure per call keeps each enumerator's index separate from any other
		// enumeration of the same range.
		SeriesImplementation.__closure_Series_ToEnumerableRange closure = new SeriesImplementation.__closure_Series_ToEnumerableRange();
		closure.expression = this.expression;
		closure.start = this.start;
		closure.length = this.length;

		return new RangeEnumerator(this, new TypeInfo(Double.class), closure);
	}
}

/*
 * Lazy range sequence: nothing is computed until enumeration, and each enumerator keeps its own
 * counter, so the sequence can be walked many times and calls the expression again on every walk.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Yields expression(i) for i from start up to, but not including, end. For example, start 2 and
 * end 5 yield expression(2), expression(3) and expression(4).
 */
class SeriesImplementationClosure47 extends EnumerableImpl__1<Double>
{
	private final Func__2<Integer, Double> expression;
	private final int start;
	private final int end;

	SeriesImplementationClosure47(TypeInfo t, Func__2<Integer, Double> expression, int start, int end)
	{
		super(t);
		this.expression = expression;
		this.start = start;
		this.end = end;
	}

	@Override
	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}

	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
		{
			// Starts one below start, so the first moveNext lands on start; until then getCurrent
			// returns null.
			private int i = start - 1;
			private Double current;

			@Override
			public Object getCurrentObject()
			{
				return current;
			}

			@Override
			public Double getCurrent()
			{
				return current;
			}

			@Override
			public boolean moveNext()
			{
				// Checks before incrementing, so once the end is reached i stays put and every
				// later call returns false; when start is not below end, nothing is yielded.
				if (i + 1 >= end)
					return false;
				i++;
				current = expression.invoke(i);
				return true;
			}
		};
	}
}

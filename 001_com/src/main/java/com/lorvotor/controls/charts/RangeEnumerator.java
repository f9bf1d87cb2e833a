/*
 * Enumerator that resumes on each moveNext call from an integer state, stepping the index kept in
 * its closure and yielding the expression's value there.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;

class RangeEnumerator extends EnumeratorImpl__1<Double>
{
	private final SeriesImplementation.__closure_Series_ToEnumerableRange internalContext;

	RangeEnumerator(RangeEnumerable outer, TypeInfo tq, SeriesImplementation.__closure_Series_ToEnumerableRange closure)
	{
		super(tq);

		this.internalContext = closure;
	}

	public Object getCurrentObject()
	{
		return this.current;
	}

	public Double getCurrent()
	{
		return this.current;
	}

	public Double current;
	public int state = 0;

	/**
	 * State 1 sets i to start, 5 tests i < length, 2 yields and returns true, 3 and 4 advance i on
	 * the next call, and 6 ends in -2. With start 2 and length 4 it yields expression(2),
	 * expression(3), then false; later calls reach the final return false.
	 */
	public boolean moveNext()
	{
		while (true)
		{
			switch (this.state)
			{
			case 0:
				this.state = 1;
				continue;
			case 1:
				this.internalContext.i = this.internalContext.start;
				this.state = 5;
				continue;
			case 4:
				this.internalContext.i++;
				this.state = 5;
				continue;
			case 5:
				if (this.internalContext.i < this.internalContext.length)
				{
					this.state = 2;
					continue;
				}
				this.state = 6;
				continue;
			case 6:
				this.state = -2;
				return false;
			case 2:
				this.current = (Double)this.internalContext.expression.invoke(this.internalContext.i);
				this.state = 3;
				return true;
			case 3:
				this.state = 4;
				continue;
			}
			return false;
		}
	}
}

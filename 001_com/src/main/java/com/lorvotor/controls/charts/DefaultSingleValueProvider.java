/*
 * Null-object provider backed by one empty Double list per instance. The same list is returned
 * every time, so anything added to it is seen by later callers.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Values of a series that provides none: an empty column.
 */
public class DefaultSingleValueProvider implements IHasSingleValueCategory
{
	private final List__1<Double> _values = new List__1<Double>(new TypeInfo(Double.class));

	@Override
	public IList__1<Double> getCategoryValueColumn()
	{
		return _values;
	}
}

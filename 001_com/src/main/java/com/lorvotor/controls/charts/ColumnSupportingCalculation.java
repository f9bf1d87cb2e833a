/*
 * Immutable pair of a strategy and the names of the columns it reads. The list is stored by
 * reference, not copied, so it stays shared with the caller.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * A calculation over a column of values (such as a moving average), with the columns its result depends on.
 */
public class ColumnSupportingCalculation
{
	private final SupportingCalculationStrategy _strategy;
	private final IList__1<String> _basedOn;

	/**
	 * Null arguments are accepted and returned unchanged by the getters.
	 */
	public ColumnSupportingCalculation(SupportingCalculationStrategy strategy, IList__1<String> basedOn)
	{
		_strategy = strategy;
		_basedOn = basedOn;
	}

	public SupportingCalculationStrategy getStrategy()
	{
		return _strategy;
	}

	public IList__1<String> getBasedOn()
	{
		return _basedOn;
	}
}

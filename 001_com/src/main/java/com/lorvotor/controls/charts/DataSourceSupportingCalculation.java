/*
 * Immutable pair of a column-values strategy and the names of the columns it depends on; both are
 * stored by reference, not copied.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * A calculation over a whole data source (such as an oscillator average), with the columns its result depends on.
 */
public class DataSourceSupportingCalculation
{
	private final ProvideColumnValuesStrategy _strategy;
	private final IList__1<String> _basedOn;

	/**
	 * Null arguments are accepted and returned unchanged by the getters.
	 */
	public DataSourceSupportingCalculation(ProvideColumnValuesStrategy strategy, IList__1<String> basedOn)
	{
		_strategy = strategy;
		_basedOn = basedOn;
	}

	public ProvideColumnValuesStrategy getStrategy()
	{
		return _strategy;
	}

	public IList__1<String> getBasedOn()
	{
		return _basedOn;
	}
}

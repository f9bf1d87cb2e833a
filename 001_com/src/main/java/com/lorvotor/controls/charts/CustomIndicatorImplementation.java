/*
 * Computes an indicator whose values come from a caller-supplied handler set with setIndicator,
 * which triggers a full indicator refresh. On each calculation, indicatorOverride builds a
 * financial data source for the requested range. It asks the optional based-on handler which
 * columns are needed and validates them. It then runs the indicator handler and widens the Y axis
 * range when the computed range changes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
*  @hidden 
*/public class CustomIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new CustomIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType()
	{
		return CustomIndicatorImplementation.class;
	}

	/**
	 * The result is empty when no based-on handler is set or when the handler leaves BasedOn null;
	 * otherwise it is a new list holding the names the handler supplied.
	 */
	protected IList__1<String> basedOn(int from, int actCount)
	{
		FinancialCalculationDataSource ds = provideDataSource(from, actCount);
		FinancialCalculationSupportingCalculations sc = provideSupportingCalculations(ds);
		List__1<String> baseOn = new List__1<String > (new TypeInfo(String.class));
		if (_basedOnColumns != null)
		{
			// The handler receives the data source's own calculate-from and count values rather
			// than the raw arguments.
			FinancialEventArgs args = new FinancialEventArgs(ds.getCalculateFrom(), ds.getCalculateCount(), ds, sc);
			_basedOnColumns.invoke(this, args);
			if (args.getBasedOn() != null)
			{
				for (IEnumerator__1 ie = args.getBasedOn().getEnumerator(); ie.moveNext();)
				{
					String bo = (String)ie.getCurrent();
					baseOn.add(bo);
				}
				return baseOn;
			}
		}
		return baseOn;
	}

	private FinancialEventHandler _indicator;

	/**
	 *  @hidden 
	 */
	public FinancialEventHandler setIndicator(FinancialEventHandler value)
	{
		_indicator = value;
		fullIndicatorRefresh();
		return value;
	}

	public FinancialEventHandler getIndicator()
	{
		return _indicator;
	}

	private FinancialEventHandler _basedOnColumns;

	/**
	 *  @hidden 
	 */
	public FinancialEventHandler setBasedOnColumns(FinancialEventHandler value)
	{
		_basedOnColumns = value;
		return value;
	}

	public FinancialEventHandler getBasedOnColumns()
	{
		return _basedOnColumns;
	}

	protected boolean indicatorOverride(int from, int actCount)
	{
		super.indicatorOverride(from, actCount);
		if (_indicator != null)
		{
			// The data source is built before the zero-count check, so a count of 0 still builds a
			// data source before returning false.
			FinancialCalculationDataSource ds = provideDataSource(from, actCount);
			if (actCount == 0)
			{
				return false;
			}
			// Returning false here skips the indicator handler entirely when a required column
			// fails validateBasedOn.
			IList__1<String> baseOn = basedOn(from, actCount);
			if (!validateBasedOn(baseOn))
			{
				return false;
			}
			// Unlike the based-on handler, the indicator handler gets from and actCount exactly as
			// passed in.
			_indicator.invoke(this, new FinancialEventArgs(from, actCount, ds, provideSupportingCalculations(ds)));
			// The Y axis is asked to update only when updateRange reports a change and an axis is
			// attached.
			boolean rangeValueChanged = updateRange(ds);
			if (rangeValueChanged && getYAxis() != null)
			{
				getYAxis().updateRange();
			}
			return true;
		}
		else
		{
			return false;
		}
	}
}

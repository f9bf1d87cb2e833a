package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/** 
 A strategy class that can convert an Indicator calculation that operates on a single item
 within a dataset into a whole-dataset calculation. This class is intended to be used for simpler
 indicators, since the class does not provide a way to perform calculations over intermediate state.
*/
public class ItemwiseStrategyCalculationStrategy extends IndicatorCalculationStrategy
{
	/** 
	 The calculation that operates over a single item.
	*/
	public ItemwiseIndicatorCalculationStrategy setItemwiseStrategy(ItemwiseIndicatorCalculationStrategy value) {
		this._itemwiseStrategy = value;
		return value;
	}
	/**
	 * The strategy is read straight from the field, so it must be set before basedOn or
	 * calculateIndicator is called.
	 */
	public ItemwiseIndicatorCalculationStrategy getItemwiseStrategy() {
		return this._itemwiseStrategy;
	}

			 private ItemwiseIndicatorCalculationStrategy _itemwiseStrategy;
	
	/** 
	 Method used to detect the columns that this indicator is based on.
	*/
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations calcs)
	{
		return this._itemwiseStrategy.basedOn(dataSource, calcs);
	}

 	/** 
	 Calculates the indicator item by item over the requested range, stopping at the first failure.
	*/
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations calculations)
	{
		boolean success = true;
		// The range covers calculateFrom up to, but not including, calculateFrom plus
		// calculateCount. A start of 5 with count 3 visits 5, 6 and 7. A count of zero runs
		// nothing and returns true.
		for (int i = dataSource.getCalculateFrom(); i < dataSource.getCalculateFrom() + dataSource.getCalculateCount(); i++)
		{
			success = this._itemwiseStrategy.calculateIndicatorItem(dataSource, calculations, i);
			if (!success)
			{
				// Items after a failed one are left uncalculated.
				return false;
			}
		}
		return success;
	}
}

package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A calculation strategy for Positive Volume Indicator
 */
public class PositiveVolumeIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 *  A strategy for Positive Volume Indicator
	 */
	public PositiveVolumeIndexIndicatorStrategy()
	{
	}
	
	/**
	 * An object that allows you to provide a list of the data member property names this object bases its calculation on.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column.
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return A list of the columns this calculation is based on such as the MACD Indicator Strategy which bases the calculation on the Value Column.
	 */
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> returnVal = new List__1<String>(new TypeInfo(String.class));
		returnVal.add("CloseColumn");
		returnVal.add("VolumeColumn");
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the Positive Volume Indicator indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> close = dataSource.getCloseColumn();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
		
		// The running index starts at zero, so the first value written is 0 rather than a base
		// level such as 1000.
		double prevValue = 0;
		double prevDiff = 0;
		
		double currentValue = 0;
	
		// With an empty indicator column nothing is written and the loop below does not run.
		if (indicator.getCount() > 0)
		{
			indicator.setItem(0,prevValue);
		}
	
		for (int i = 1; i < indicator.getCount(); i++)
		{
			// The index only moves on bars where volume rose; on other bars the previous value is
			// carried forward unchanged.
			if (volumeColumn.getItem(i) > volumeColumn.getItem(i-1))
			{
				// Fractional close change against the prior bar, e.g. closes 50 then 55 give 0.1;
				// a zero prior close divides by zero, and the result goes through MakeSafe.
				currentValue = (Double)supportingCalculations.getMakeSafe().invoke((close.getItem(i) - close.getItem(i - 1)) / close.getItem(i - 1));
				// Once the index is non-zero the change is scaled by the previous index value;
				// while it is still zero the raw change is added, so the first move seeds the
				// index.
				if (prevDiff != 0)
				{
					prevValue = prevValue + (currentValue * prevDiff);
				}
				else
				{
					prevValue = prevValue + currentValue;
				}
			}
	
			indicator.setItem(i, prevValue);
			// prevDiff always holds the index value from the bar before, for the scaling on the
			// next rising-volume bar.
			prevDiff = prevValue;
		}
		
		return true;
	}
	
}

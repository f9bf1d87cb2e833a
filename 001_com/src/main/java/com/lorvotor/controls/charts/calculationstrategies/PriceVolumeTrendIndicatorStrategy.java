package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A calculation strategy for Price Volume Trend Indicator
 */
public class PriceVolumeTrendIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 *  A strategy for Price Volume Trend Indicator
	 */
	public PriceVolumeTrendIndicatorStrategy()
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
		returnVal.add("VolumeColumn");
		returnVal.add("CloseColumn");
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the Price Volume Trend Indicator indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Running total; each bar adds its own term, so each output depends on every earlier bar.
		double previousPVT = 0;
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
	
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		// The loop is bounded by the data source count, not by the indicator column, so that
		// column must hold at least this many items.
		int size = dataSource.getCount();
	
		if (size > 0)
		{
			// The first bar has no prior close, so it is set to 0.
			indicator.setItem(0, previousPVT);
		}
	
		for (int i = 1; i < size; i++)
		{
			// Volume times fractional close change, e.g. volume 1000 with closes 20 then 21 adds
			// 1000 * 1 / 20 = 50; a zero prior close is passed to MakeSafe.
			previousPVT +=  (Double)supportingCalculations.getMakeSafe().invoke((volumeColumn.getItem(i) * (closeColumn.getItem(i) - closeColumn.getItem(i-1))) / closeColumn.getItem( i - 1));
	
			indicator.setItem(i, previousPVT);
		}
		return true;
	}
}

/*
 * Fills the indicator column with the average true range. The supporting EMA strategy smooths the
 * data source's true range over its period, and the smoothed values are written in order from
 * index 0.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class AverageTrueRangeIndicatorStrategy extends com.lorvotor.controls.charts.IndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> str = new List__1<String>(new TypeInfo(String.class));
		str.addRange(dataSource.getTrueRange().getBasedOn());
		str.addRange(supportingCalculations.getEMA().getBasedOn());
		return str;
	
	}

	/**
	 * Writes one value per EMA output without checking the column's count, so the EMA's output
	 * length decides how many slots are set, and any later slots are left as they were. Always
	 * returns true.
	 */
	@Override
	public boolean calculateIndicator(com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
		int i = 0;
		IEnumerator__1<Double> enumerator = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(dataSource.getTrueRange(), dataSource.getPeriod()).getEnumerator();
		while (enumerator.moveNext())
		{
			double currentItem = enumerator.getCurrent();
			dataSource.getIndicatorColumn().setItem(i, currentItem);
			i++;
		}
		return true;
	
	}
}

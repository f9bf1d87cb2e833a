/*
 * Computes Bollinger band width. At each position, the SMA and the standard deviation of the
 * typical price over the data source's period give an upper and a lower band. The distance between
 * the bands divided by the SMA is written to the indicator column from index 0.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class BollingerBandWidthIndicatorStrategy extends com.lorvotor.controls.charts.IndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Dependencies come from the typical column first, then the SMA, then the standard
		// deviation, in that order.
		IList__1<String> str = new List__1<String>(new TypeInfo(String.class));
	
			str.addRange(dataSource.getTypicalColumn().getBasedOn());
			str.addRange(supportingCalculations.getSMA().getBasedOn());
			str.addRange(supportingCalculations.getSTDEV().getBasedOn());
	
		return str;
	
	}

	@Override
	public boolean calculateIndicator(com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
	
		IEnumerator__1<Double> enumerator = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)supportingCalculations.getSMA().getStrategy()).invoke(dataSource.getTypicalColumn(), dataSource.getPeriod()).getEnumerator();
		IEnumerator__1<Double> enumerator2 = ((com.lorvotor.controls.charts.SupportingCalculationStrategy)supportingCalculations.getSTDEV().getStrategy()).invoke(dataSource.getTypicalColumn(), dataSource.getPeriod()).getEnumerator();
		double multiple = dataSource.getMultiplier();
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
		int i = 0;
		// Both sequences advance together, so writing stops when either one runs out.
		while (enumerator.moveNext() && enumerator2.moveNext())
		{
			double step = enumerator2.getCurrent() * multiple;
			double upper = enumerator.getCurrent() + step;
			double lower = enumerator.getCurrent() - step;
			double sma = enumerator.getCurrent();
			// The width reduces to 2 × multiplier × stdev / sma and is passed through MakeSafe.
			// For example, sma 50, stdev 2 and multiplier 2 give step 4, bands 54 and 46, and 8 /
			// 50 = 0.16.
			double normalizedPrice = (Double)supportingCalculations.getMakeSafe().invoke(((upper - lower) / sma));
			indicator.setItem(i, normalizedPrice);
			i++;
		}
		return true;
	
	}
}

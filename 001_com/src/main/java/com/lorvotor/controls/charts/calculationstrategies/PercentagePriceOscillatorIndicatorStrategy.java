/*
 * Computes the Percentage Price Oscillator. It streams column values from the short and long price
 * oscillator averages and writes their difference, as a percentage of the long average, into the
 * indicator column. basedOn merges the dependencies of both averages.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.ProvideColumnValuesStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class PercentagePriceOscillatorIndicatorStrategy extends IndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.addRange(supportingCalculations.getShortPriceOscillatorAverage().getBasedOn());
		result.addRange(supportingCalculations.getLongPriceOscillatorAverage().getBasedOn());

		return result;
	}
	
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		IEnumerator__1<Double> ppoFast = 
			((ProvideColumnValuesStrategy)supportingCalculations.getShortPriceOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();

		IEnumerator__1<Double> ppoSlow = 
			((ProvideColumnValuesStrategy)supportingCalculations.getLongPriceOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();

		int index = 0;

        // Stops at the shorter of the two streams. A fast value of 52 and a slow value of 50 give
        // 100 * 2 / 50 = 4, which passes through makeSafe before being stored at the current row.
        while (ppoFast.moveNext() && ppoSlow.moveNext())
        {
        	indicatorColumn.setItem(index, (Double)supportingCalculations.getMakeSafe().invoke(
        												100 * (ppoFast.getCurrent() - ppoSlow.getCurrent()) / ppoSlow.getCurrent()));
            index++;
        }
		
		return true;
	}
}

/*
 * Computes the Percentage Volume Oscillator over volume. The short and long volume oscillator
 * averages are streamed from the data source, and each row gets the fast-minus-slow gap as a
 * percentage of the slow value. basedOn merges both averages' dependencies.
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

public class PercentageVolumeOscillatorIndicatorStrategy extends IndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.addRange(supportingCalculations.getShortVolumeOscillatorAverage().getBasedOn());
		result.addRange(supportingCalculations.getLongVolumeOscillatorAverage().getBasedOn());

		return result;
	}
	
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		
		IEnumerator__1<Double> volumeFast = 
			((ProvideColumnValuesStrategy)supportingCalculations.getShortVolumeOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();
		
		IEnumerator__1<Double> volumeSlow = 
			((ProvideColumnValuesStrategy)supportingCalculations.getLongVolumeOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();

		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		int index = 0;
		// Rows are filled in order until either average runs out. A fast value of 1200 and a slow
		// value of 1000 give 100 * 200 / 1000 = 20, stored after makeSafe.
		while (volumeFast.moveNext() && volumeSlow.moveNext())
		{
			indicatorColumn.setItem(index, 
					(Double)supportingCalculations.getMakeSafe().invoke(
							100 * (volumeFast.getCurrent() - volumeSlow.getCurrent()) / volumeSlow.getCurrent()));
			index++;
		}
		
		return true;
	}
}

/*
 * Computes an absolute volume oscillator as the difference between the short and long volume
 * averages held by supportingCalculations. basedOn reports the columns both averages depend on.
 * calculateIndicator walks the two averages' value streams in step and writes short minus long,
 * passed through makeSafe, into the indicator column from index 0 upward.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.ProvideColumnValuesStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Calculation strategy for absolute volume-oscillator
 */
public class AbsoluteVolumeOscillatorIndicatorStrategy extends IndicatorCalculationStrategy {
	
	@Override
	public com.lorvotor.system.collections.generic.IList__1<String> basedOn (final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> names = new List__1<String>(new TypeInfo(String.class));
		// Both averages' lists are appended without filtering, so a shared column name appears
		// twice.
		names.addRange(supportingCalculations.getShortVolumeOscillatorAverage().getBasedOn());
		names.addRange(supportingCalculations.getLongVolumeOscillatorAverage().getBasedOn());
		return names;
	}
	
	@Override
	public boolean calculateIndicator (final com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, final com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Each average's strategy is cast to ProvideColumnValuesStrategy and invoked on the data
		// source to obtain its value sequence.
		final IEnumerator__1 shortEnumerator = ((ProvideColumnValuesStrategy)supportingCalculations.getShortVolumeOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();
		final IEnumerator__1 longEnumerator = ((ProvideColumnValuesStrategy)supportingCalculations.getLongVolumeOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();
		com.lorvotor.system.collections.generic.IList__1 vaos = dataSource.getIndicatorColumn();
		int index = 0;
		// Stops at the end of the shorter stream; indicator positions beyond that keep their
		// previous values.
		while(shortEnumerator.moveNext() && longEnumerator.moveNext())
		{
			double shortVao = ((Double)shortEnumerator.getCurrent());
			double longVao = ((Double)longEnumerator.getCurrent());
			// For example, a short average of 1200 and a long average of 1000 give 200.
			double aVao = (shortVao - longVao);
			vaos.setItem(index++, (Double)supportingCalculations.getMakeSafe().invoke(aVao));
		}
		return true;
	}
	
}

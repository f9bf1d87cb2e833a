/*
 * Produces the MACD line. The supporting EMA strategy runs over the typical-price column twice,
 * once with the short period and once with the long. Each short-minus-long difference is written
 * to the indicator column in order. Dependencies reported by basedOn are the typical column's own
 * inputs plus the EMA's.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.CalculatedColumn;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class MovingAverageConvergenceDivergenceIndicatorStrategy extends IndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.addRange(dataSource.getTypicalColumn().getBasedOn());
		result.addRange(supportingCalculations.getEMA().getBasedOn());
		return result;
	}

	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		
		CalculatedColumn typicalColumn = dataSource.getTypicalColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		int shortPeriod = dataSource.getShortPeriod();
		int longPeriod = dataSource.getLongPeriod();
		
		IEnumerator__1<Double> shortEMAStream = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(typicalColumn, shortPeriod).getEnumerator();
        IEnumerator__1<Double> longEMAStream = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(typicalColumn, longPeriod).getEnumerator();

        int index = 0;
        // Both streams advance together and the loop ends as soon as either runs out, so no more
        // rows are written than the shorter EMA yields. A short EMA of 10.5 against a long EMA of
        // 10.2 stores the makeSafe result of 0.3.
        while (shortEMAStream.moveNext() && longEMAStream.moveNext()) 
        {
			indicatorColumn.setItem(
					index,
					(Double) supportingCalculations.getMakeSafe().invoke(
							(Double) shortEMAStream.getCurrent()
									- (Double) longEMAStream.getCurrent()));

			// index counts rows written, so row n always pairs the nth value of each stream.
			index++;
        }
		
		return true;
	}
}

/*
 * Computes a Mass Index series. The per-bar high-minus-low range is smoothed by the supporting EMA
 * strategy once, and separately twice. The single EMA is divided by the double EMA, and the last
 * nine such ratios are summed into the indicator column. basedOn reports the high and low columns
 * plus whatever the EMA itself depends on.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class MassIndexIndicatorStrategy extends IndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.add("HighColumn");
		result.add("LowColumn");
		result.addRange(supportingCalculations.getEMA().getBasedOn());

		return result;
	}
	
	/**
	 * Pairs the high and low columns by position up to the shorter one's length, so a high of 12
	 * and a low of 9 give a range of 3. Extra entries in the longer column are dropped.
	 */
	protected DoubleList highLowRange(IList__1<Double> highColumn, IList__1<Double> lowColumn) 
	{
		DoubleList result = new DoubleList();
		
		for (int i = 0; i < Math.min(highColumn.getCount(), lowColumn.getCount()); i++) {
			result.add((Double) highColumn.getItem(i) - (Double) lowColumn.getItem(i));
		}

		return result;
	}
	
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		// The window is fixed at nine bars rather than read from the data source, and the same
		// value is the period passed to every EMA call below.
		int period = 9;
		IList__1<Double> highColumn = dataSource.getHighColumn();
		IList__1<Double> lowColumn = dataSource.getLowColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		
		IEnumerator__1<Double> singleEMAEnum = 
			((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(ListCaster.toIEnumerableDouble(highLowRange(highColumn, lowColumn)), period).getEnumerator();
		// The second stream applies the EMA to the EMA of a freshly computed range list, so both
		// streams start from the same range data.
		IEnumerator__1<Double> doubleEMAEnum = 
			((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(ListCaster.toIEnumerableDouble(highLowRange(highColumn, lowColumn)), period), period).getEnumerator();
		
		double[] pastMassIndices = new double[period];

        for (int i = 0; i < period; i++) {
            pastMassIndices[i] = 0;
        }

        double massIndex = 0;
        for (int i = 0;  i < indicatorColumn.getCount(); i++)
        {
            // Ring buffer: slot i % 9 holds the ratio added nine bars earlier. Subtracting it
            // before adding the new ratio keeps massIndex equal to the sum of at most the last
            // nine ratios. At i = 10, slot 1 drops the ratio from bar 1.
            int slot = i % period;
            double removedValue = pastMassIndices[slot];
            massIndex -= removedValue;

            singleEMAEnum.moveNext(); 
            doubleEMAEnum.moveNext();
            
            double emaRatio = (Double) supportingCalculations.getMakeSafe().invoke(singleEMAEnum.getCurrent() / doubleEMAEnum.getCurrent());

            massIndex += emaRatio;
            
			indicatorColumn.setItem(i, massIndex);

            // The slot is overwritten only after the old value was subtracted, so the running sum
            // never loses or double-counts a ratio.
            pastMassIndices[slot] = emaRatio;
        }

		return true;
	}	
}

/*
 * Computes a volatility measure from the high-low range of each bar. The ranges are built lazily
 * through the supporting ToEnumerable helper and smoothed by the supporting EMA strategy over the
 * data source's period. Each smoothed value is then compared, as a percentage change, with the
 * smoothed value produced period steps earlier. A ring buffer of length period holds those earlier
 * values, and the first period outputs are written as zero.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class ChaikinVolatilityIndicatorStrategy extends IndicatorCalculationStrategy
{
    /**
     * Declares the high and low columns plus whatever the EMA supporting calculation needs, so the
     * caller can prepare them before calculateIndicator runs.
     */
    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));

        results.add("HighColumn");
        results.add("LowColumn");
        results.addRange(supportingCalculations.getEMA().getBasedOn());
        return results;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        // Local holder that lets the anonymous Func__2 below reach the data source through a final
        // reference.
        class CalculateIndicatorState
        {
            public FinancialCalculationDataSource dataSource;
        }
        final CalculateIndicatorState state = new CalculateIndicatorState();
        state.dataSource = dataSource;
        // Lazy sequence of count values in which the element at an index is high minus low there;
        // for example, high 12 and low 9 give 3.
        IEnumerable__1<Double> ranges = (IEnumerable__1<Double>)supportingCalculations.getToEnumerable().invoke((Func__2<Integer, Double>) (Func__2<Integer, Double>) new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer index)
            {
                return state.dataSource.getHighColumn().getItem(index) - state.dataSource.getLowColumn().getItem(index);
            }
        }, state.dataSource.getCount());
        IEnumerator__1<Double> emeRangeEnumerator = ((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(ranges, state.dataSource.getPeriod()).getEnumerator();
        IList__1<Double> indicatorColumn = state.dataSource.getIndicatorColumn();
        // Ring buffer of the last period smoothed ranges; once i >= period, slot i % period holds
        // the value from index i - period.
        double[] buffer = new double[state.dataSource.getPeriod()];
        int i;
        for (i = 0; i < state.dataSource.getPeriod(); i++)
            buffer[i] = 0;
        i = 0;
        while (emeRangeEnumerator.moveNext())
        {
            int position = i % state.dataSource.getPeriod();
            // Percentage change against the smoothed range period steps back. For example, with
            // period 3, a current value of 4.5 against a buffered 3 gives (4.5 - 3) / 3 * 100 =
            // 50. It is computed on every step but stored only from index period onward.
            double value = supportingCalculations.getMakeSafe().invoke((emeRangeEnumerator.getCurrent() - buffer[position]) / buffer[position] * 100);
            if (i < state.dataSource.getPeriod())
                indicatorColumn.setItem(i, 0.0);
            else
                indicatorColumn.setItem(i, value);
            // Overwritten only after the read above, so the slot keeps this value for the step
            // period positions later.
            buffer[position] = emeRangeEnumerator.getCurrent();
            i++;
        }
        return true;
    }
}

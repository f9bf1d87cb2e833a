/*
 * Computes a detrended price oscillator by subtracting from each close a simple moving average of
 * the closes taken from earlier in the series. SMA values are pulled one at a time from the
 * supporting SMA stream into a ring buffer of length period / 2 + 1, so the slot read for index i
 * holds the average stored length steps before. The first loop only primes the buffer and writes
 * zeros; the second emits close minus the lagged average.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class DetrendedPriceOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));
        results.add("CloseColumn");
        results.addRange(supportingCalculations.getSMA().getBasedOn());
        return results;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        int period = dataSource.getPeriod();
        IList__1<Double> source = dataSource.getCloseColumn();
        IList__1<Double> destination = dataSource.getIndicatorColumn();
        IEnumerator__1<Double> smaEnumerator = ((SupportingCalculationStrategy) supportingCalculations.getSMA().getStrategy()).invoke(source, period).getEnumerator();
        // Lag length in bars; for example, period 10 gives 6.
        int length = period / 2 + 1;
        double[] buffer = new double[length];
        for (int i = 0; i < length; i++)
            buffer[i] = 0.0;
        // Covers indices 1 through length, bounded by the destination count so that a short series
        // only receives zeros.
        for (int i = 1; i < Math.min(length + 1, destination.getCount()); i++)
        {
            int index = i % length;
            destination.setItem(i, 0.0);
            smaEnumerator.moveNext();
            buffer[index] = smaEnumerator.getCurrent();
        }
        for (int i = length + 1; i < destination.getCount(); i++)
        {
            int index = i % length;

            // Read before overwrite: buffer[i % length] still holds the average stored at i -
            // length. For example, with length 6, i = 7 reads what index 1 stored.
            destination.setItem(i, source.getItem(i) - buffer[index]);
            smaEnumerator.moveNext();
            buffer[index] = smaEnumerator.getCurrent();
        }
        return true;
    }

}

/*
 * Computes a commodity channel index from the typical-price column. The supporting SMA strategy
 * streams a moving average over the data source's period, and the loop walks that stream in
 * lockstep with the raw typical values. A ring buffer of the latest period typical values gives
 * the mean absolute deviation from the current average. Each output is the distance from the
 * average divided by 0.015 times that deviation, passed through the supporting MakeSafe function.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class CommodityChannelIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> result = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));

        // Depends on the columns the typical column is built from plus those the SMA needs.
        result.addRange(dataSource.getTypicalColumn().getBasedOn());
        result.addRange(supportingCalculations.getSMA().getBasedOn());
        return result;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        int period = dataSource.getPeriod();
        IEnumerable__1<Double> source = dataSource.getTypicalColumn();
        IList__1<Double> destination = dataSource.getIndicatorColumn();
        IEnumerator__1<Double> smaEnumerator = ((SupportingCalculationStrategy) supportingCalculations.getSMA().getStrategy()).invoke(source, period).getEnumerator();
        IEnumerator__1<Double> sourceEnumerator = source.getEnumerator();
        // Ring buffer of the latest period typical values, written at slot index % period; slots
        // stay zero until that many values have arrived.
        double[] buffer = new double[period];
        for (int i = 0; i < period; i++)
            buffer[i] = 0.0;
        int index = 0;
        // Stops at whichever of the two streams ends first, so at most the shorter length is
        // written.
        while (sourceEnumerator.moveNext() && smaEnumerator.moveNext())
        {
            buffer[index % period] = sourceEnumerator.getCurrent();
            // Sum of absolute deviations from the moving average over the period
            double sx = 0.0;
            for (int k = 0; k < period; k++)
                sx += Math.abs(smaEnumerator.getCurrent() - (buffer[k]));
            // Mean absolute deviation. For example, with period 2, average 11 and buffer {10, 12},
            // sx is 2 and xn is 1, so a current value of 12 yields (12 - 11) / (0.015 * 1), about
            // 66.7, before MakeSafe.
            double xn = sx / period;
            double result = supportingCalculations.getMakeSafe().invoke((sourceEnumerator.getCurrent() - smaEnumerator.getCurrent()) / (0.015 * xn));
            destination.setItem(index, result);
            index++;
        }
        return true;
    }

}

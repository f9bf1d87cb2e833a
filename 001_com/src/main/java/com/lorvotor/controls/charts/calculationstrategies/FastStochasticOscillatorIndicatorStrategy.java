/*
 * Copies the %K stream, unchanged and index by index, into the indicator column. The %K series
 * comes from a replaceable streaming strategy, which defaults to a PercentKCalculationStrategy.
 * That same strategy supplies the column dependencies, so replacing it changes both the inputs
 * required and the values written.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class FastStochasticOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
    /**
     * Streaming strategy that both lists the needed columns and produces the values; it is set by
     * the constructor and can be replaced through the setter.
     */
    private StreamingIndicatorCalculationStrategy _percentKStrategy;
    /** 
     * The strategy used to calculate the %K column that this strategy uses to calculate the fast stochastic oscillator.
     */
    public StreamingIndicatorCalculationStrategy setPercentKStrategy(StreamingIndicatorCalculationStrategy value)
    {
        return _percentKStrategy = value;
    }

    public StreamingIndicatorCalculationStrategy getPercentKStrategy()
    {
        return _percentKStrategy;
    }

    public FastStochasticOscillatorIndicatorStrategy()
    {
        this.setPercentKStrategy(new PercentKCalculationStrategy());
    }

    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));
        // Lists only the %K strategy's dependencies, since this class uses no supporting
        // calculation.
        results.addRange(this.getPercentKStrategy().basedOn(dataSource, supportingCalculations));
        return results;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IEnumerable__1<Double> percentK = this.getPercentKStrategy().provideStream(dataSource, supportingCalculations);
        int i = 0;
        // Writes from index 0 for as many values as the stream yields; indices beyond the stream's
        // length are not touched here.
        for (IEnumerator__1<Double> enumerator = percentK.getEnumerator(); enumerator.moveNext(); i++)
        {
            double value = enumerator.getCurrent();
            dataSource.getIndicatorColumn().setItem(i, value);
        }
        return true;
    }
}

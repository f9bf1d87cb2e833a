/*
 * Runs the %K stream through the supporting EMA strategy with the data source's short period and
 * copies the smoothed result into the indicator column from index 0. The %K series comes from a
 * replaceable streaming strategy, which defaults to PercentKCalculationStrategy. basedOn combines
 * that strategy's column dependencies with the EMA's, so both sets are prepared before
 * calculation.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class FullStochasticOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
    /**
     * Set by the constructor; the same instance supplies both the dependencies and the %K values.
     */
    private StreamingIndicatorCalculationStrategy _percentKStrategy;
    /** 
     * The strategy used to calculate the %K column that this strategy uses to calculate the full stochastic oscillator.
     */
    public StreamingIndicatorCalculationStrategy setPercentKStrategy(StreamingIndicatorCalculationStrategy value)
    {
        return _percentKStrategy = value;
    }

    public StreamingIndicatorCalculationStrategy getPercentKStrategy()
    {
        return _percentKStrategy;
    }

    public FullStochasticOscillatorIndicatorStrategy()
    {
        this.setPercentKStrategy(new PercentKCalculationStrategy());
    }

    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));
        results.addRange(this.getPercentKStrategy().basedOn(dataSource, supportingCalculations));
        // The EMA's own dependencies are added because calculateIndicator smooths the %K stream
        // with it.
        results.addRange(supportingCalculations.getEMA().getBasedOn());
        return results;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IEnumerable__1<Double> percentK = this.getPercentKStrategy().provideStream(dataSource, supportingCalculations);
        // Smoothing uses getShortPeriod, not getPeriod, so only the short period controls the
        // averaging window here.
        IEnumerable__1<Double> slowK = ((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(percentK, dataSource.getShortPeriod());
        int i = 0;
        // Stops when the smoothed stream ends; indices past its length are not written here.
        for (IEnumerator__1<Double> enumerator = slowK.getEnumerator(); enumerator.moveNext(); i++)
        {
            double value = enumerator.getCurrent();
            dataSource.getIndicatorColumn().setItem(i, value);
        }
        return true;
    }
}

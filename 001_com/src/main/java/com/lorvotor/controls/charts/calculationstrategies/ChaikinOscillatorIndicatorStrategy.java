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

/** 
 * An indicator that calculates the Chaikin oscillator
 */
public class ChaikinOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
    /**
     * Set to an AccumulationDistributionIndicatorStrategy by the constructor; setting it to null
     * makes basedOn and calculateIndicator throw.
     */
    private StreamingIndicatorCalculationStrategy _accumulationDistributionStrategy;
    /** 
     * The strategy used to calculate the accumulation-distribution column that this strategy uses to calculate the Chaikin oscillator.
     */
    public StreamingIndicatorCalculationStrategy setAccumulationDistributionStrategy(StreamingIndicatorCalculationStrategy value)
    {
        // Returns the assigned value so the call can be used as an expression.
        return _accumulationDistributionStrategy = value;
    }

    public StreamingIndicatorCalculationStrategy getAccumulationDistributionStrategy()
    {
        return _accumulationDistributionStrategy;
    }

    /** 
     * Creates an instance of the ChaikinOscillatorIndicatorStrategy.
     */
    public ChaikinOscillatorIndicatorStrategy()
    {
        this.setAccumulationDistributionStrategy(new AccumulationDistributionIndicatorStrategy());
    }

    /** 
     * Returns the names of other columns required to build the columns specified.
     * 
     * @param dataSource The datasource owning the columns.
     * @param supportingCalculations The supporting calculations to use.
     */
    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));

        // Dependencies are the accumulation-distribution inputs plus whatever the EMA needs;
        // duplicates are not removed.
        results.addRange(this.getAccumulationDistributionStrategy().basedOn(dataSource, supportingCalculations));
        results.addRange(supportingCalculations.getEMA().getBasedOn());
        return results;
    }

    /** 
     * Calculates the indicator based on the data source and supporting calculations.
     * 
     * @param dataSource The datasource owning the columns.
     * @param supportingCalculations The supporting calculations to use.
     */
    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<Double> destination = dataSource.getIndicatorColumn();
        // One accumulation-distribution stream feeds both averages, so provideStream must allow
        // enumerating it more than once.
        IEnumerable__1<Double> source = this.getAccumulationDistributionStrategy().provideStream(dataSource, supportingCalculations);
        // The stream named the long-period average is built with the short period, and the one
        // named short uses the long period; the output is the short-period EMA minus the
        // long-period EMA of accumulation-distribution.
        IEnumerator__1<Double> emaLongPeriodEnumerator = ((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(source, dataSource.getShortPeriod()).getEnumerator();
        IEnumerator__1<Double> emaShortPeriodEnumerator = ((SupportingCalculationStrategy) supportingCalculations.getEMA().getStrategy()).invoke(source, dataSource.getLongPeriod()).getEnumerator();

        int i = 0;
        // Stops at the shorter of the two averaged streams; indicator slots past that point keep
        // whatever values they held before.
        while (emaLongPeriodEnumerator.moveNext() && emaShortPeriodEnumerator.moveNext())
        {
            destination.setItem(i, emaLongPeriodEnumerator.getCurrent() - emaShortPeriodEnumerator.getCurrent());
            i++;
        }
        return true;
    }
}

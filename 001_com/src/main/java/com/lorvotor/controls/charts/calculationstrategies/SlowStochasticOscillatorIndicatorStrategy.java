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
 * A calculation strategy for Slow Stochastic Oscillator Indicator
 */
public class SlowStochasticOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 * Source of the %K stream that is smoothed to produce the slow line; replaceable via the
	 * setter.
	 */
	private StreamingIndicatorCalculationStrategy _percentKStrategy;
	/**
	 * The strategy used to calculate this indicator
	 */
	public StreamingIndicatorCalculationStrategy setPercentKStrategy(StreamingIndicatorCalculationStrategy value)
	{
		_percentKStrategy = value;
		return value;
	}
	/**
	 * Returns the %K strategy; calculateIndicator and basedOn both call it, so it must not be
	 * null.
	 */
	public StreamingIndicatorCalculationStrategy getPercentKStrategy()
	{
		return _percentKStrategy;
	}
	
	/**
	 *  A strategy for Slow Stochastic Oscillator Indicator
	 */
	public SlowStochasticOscillatorIndicatorStrategy()
	{
		// Default %K source; the slow line is that stream passed through an EMA.
		this.setPercentKStrategy(new PercentKCalculationStrategy());
	}
	
	/**
	 * An object that allows you to provide a list of the data member property names this object bases its calculation on.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column.
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return A list of the columns this calculation is based on such as the MACD Indicator Strategy which bases the calculation on the Value Column.
	 */
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> returnVal = new List__1<String>(new TypeInfo(String.class));
		// The dependencies are the %K inputs plus those of the EMA, so a change to either marks
		// this indicator for recalculation.
		returnVal.addRange(this.getPercentKStrategy().basedOn(dataSource, supportingCalculations));
		returnVal.addRange(supportingCalculations.getEMA().getBasedOn());
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the Slow Stochastic Oscillator indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerable__1<Double> k = this.getPercentKStrategy().provideStream(dataSource, supportingCalculations);
		// The smoothing period is fixed at 3 here, regardless of the data source period.
		IEnumerable__1<Double> result = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(k, 3);
		int i = 0;
		// Writes smoothed values in stream order from index 0; the EMA stream's length decides how
		// many items are set.
		for (IEnumerator__1<Double> selector = result.getEnumerator(); selector.moveNext(); i++)
		{
			double value = selector.getCurrent();
			dataSource.getIndicatorColumn().setItem(i, value);
		}
		
		return true;
	}
	
}

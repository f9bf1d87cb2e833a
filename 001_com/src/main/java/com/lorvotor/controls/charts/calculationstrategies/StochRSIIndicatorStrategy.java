package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A calculation strategy for StochRSI Indicator
 */
public class StochRSIIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 * Source of the RSI values that are normalised; replaceable via the setter.
	 */
	private StreamingIndicatorCalculationStrategy _rSIStrategy;
	/**
	 * The strategy used to calculate this indicator
	 */
	public StreamingIndicatorCalculationStrategy setRSIStrategy(StreamingIndicatorCalculationStrategy value)
	{
		_rSIStrategy = value;
		return value;
	}
	public StreamingIndicatorCalculationStrategy getRSIStrategy()
	{
		return _rSIStrategy;
	}
	
	/**
	 *  A strategy for StochRSI Indicator
	 */
	public StochRSIIndicatorStrategy()
	{
		// Default source is the RSI strategy, used through its lazy stream so no RSI column is
		// stored.
		this.setRSIStrategy(new RelativeStrengthIndexIndicatorStrategy());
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
		returnVal.addRange(this.getRSIStrategy().basedOn(dataSource, supportingCalculations));
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the StochRSI indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		double value;
		int i = 0;
		IEnumerator__1<Double> selector = this.getRSIStrategy().provideStream(dataSource, supportingCalculations).getEnumerator();
	
		int period = dataSource.getPeriod();
		// Ring buffer of recent RSI values, with period slots, so period must be at least 1.
		double[] prev = new double[period];
		for (int j = 0; j < period; j++)
		{
			prev[j] = 0;
		}
	
		int count = 0;
		while(selector.moveNext())
		{
			// Only slots already filled are looked at; up to the period-th value fewer than period
			// exist.
			int size = Math.min(period, count + 1);
	
			double maxValue = - Double.MAX_VALUE;
			double minValue = Double.MAX_VALUE;
			// Same slot rotation as prev: index count % period receives the newest value.
			int index = count % period;
	
			// The current value is stored before the range is taken, so the range covers it
			// together with earlier values.
			prev[index] = selector.getCurrent();
	
			for (int lookBackCount = 0; lookBackCount < size; lookBackCount++)
			{
				// The look-back reads slots 0 to size - 1, which is the whole buffer once it has
				// filled; NaN values are skipped.
				if (!Double.isNaN(prev[size - lookBackCount - 1]))
				{
					maxValue = Math.max(maxValue, prev[size - lookBackCount - 1]);
				}
				if (!Double.isNaN(prev[size - lookBackCount - 1]))
				{
					minValue = Math.min(minValue, prev[size - lookBackCount - 1]);
				}
			}
	
			// Position in the range, 0 to 1, e.g. RSI 60 with min 40 and max 80 gives 0.5; with no
			// earlier values or a flat range, max - min is not positive and MakeSafe handles the
			// result.
			value = (Double)supportingCalculations.getMakeSafe().invoke((selector.getCurrent() - minValue) / (maxValue - minValue));
			dataSource.getIndicatorColumn().setItem( i, value);
	
			count++;
			i++;
		}
			
			return true;
	}
	
}

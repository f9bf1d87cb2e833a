package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A calculation strategy for Rate of Change and Momentum Indicator
 */
public class RateOfChangeAndMomentumIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 *  A strategy for Rate of Change and Momentum Indicator
	 */
	public RateOfChangeAndMomentumIndicatorStrategy()
	{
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
		returnVal.add("CloseColumn");
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the Rate of Change and Momentum indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> close = dataSource.getCloseColumn();
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
	
		int p = dataSource.getPeriod();
		// Ring buffer of the last p closes; slot i % p holds the close from p bars earlier, so p
		// must be at least 1.
		double[] prev = new double[p];
		double currentValue;
	
		for (int j=0; j< p; j++)
		{
			// The slots start at 0, so the first p outputs divide by zero and rely on MakeSafe.
			prev[j]=0;
		}
	
		int i=0;
		for (IEnumerator__1<Double> e = close.getEnumerator(); e.moveNext(); i++)
		{
			currentValue = e.getCurrent();
			int index = i%p;
			// Percent change against the close p bars back, e.g. p = 3 and closes 10, 11, 12, 15
			// give 100 * (15 - 10) / 10 = 50 at index 3.
			indicator.setItem(i, (Double)supportingCalculations.getMakeSafe().invoke(100 * (currentValue - prev[index]) / prev[index]));
			// Overwrite only after reading, so the slot then holds this close for the bar p steps
			// later.
			prev[index] = currentValue;
		}
		return true;
	}
}

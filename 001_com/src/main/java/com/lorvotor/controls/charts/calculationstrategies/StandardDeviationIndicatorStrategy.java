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

/**
 * A calculation strategy for Standard Deviation Indicator
 */
public class StandardDeviationIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 *  A strategy for Standard Deviation Indicator
	 */
	public StandardDeviationIndicatorStrategy()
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
		// The dependencies are those of the typical price column and of the STDEV helper.
		returnVal.addRange(dataSource.getTypicalColumn().getBasedOn());
		returnVal.addRange(supportingCalculations.getSTDEV().getBasedOn());
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the Standard Deviation indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Standard deviation of the typical price over the data source period; its behaviour for
		// the first bars is up to the STDEV strategy.
		IEnumerable__1<Double> values = ((SupportingCalculationStrategy)supportingCalculations.getSTDEV().getStrategy()).invoke(dataSource.getTypicalColumn(), dataSource.getPeriod());
		IEnumerator__1<Double> en = values.getEnumerator();
	
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
		int i = 0;
	
		// Output positions match the stream order; each item is stored as given, with no MakeSafe.
		for (; en.moveNext(); i++)
		{
			indicator.setItem(i, en.getCurrent());
		}
	
		return true;
	}
}

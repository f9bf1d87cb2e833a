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
 * A calculation strategy for TRIX Indicator
 */
public class TRIXIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 *  A strategy for TRIX Indicator
	 */
	public TRIXIndicatorStrategy()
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
		// The dependencies are the close column plus those of the EMA helper, which is applied
		// three times.
		returnVal.addRange(supportingCalculations.getEMA().getBasedOn());
		return returnVal;
	}
	
	/**
	 * Returns the calculated values for the TRIX indicator which are usually added to the indicator column found in the data source.
	 * @param dataSource An object that acts as a data source for either of the properties used in the calculation such as the High Column or the Input Column
	 * @param supportingCalculations An object that contains the various math functions available to the various supporting calculation objects.
	 * @return True If the calculation succeeded; otherwise false. This value is used to generate an algorithm exception in the event providing a true value when the calculation actually fails.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerable__1<Double> ema1 = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(dataSource.getCloseColumn(), dataSource.getPeriod());
		// Each EMA takes the previous one as input, giving a triple-smoothed close.
		IEnumerable__1<Double> ema2 = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(ema1, dataSource.getPeriod());
		IEnumerator__1<Double> ema3 = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(ema2, dataSource.getPeriod()).getEnumerator();
	
		IList__1<Double> indicator = dataSource.getIndicatorColumn();
		if (indicator.getCount() > 0)
		{
			// The first bar has no prior triple-EMA value, so it is set to 0.
			indicator.setItem(0, 0.0);
		}
	
		int i = 1;
		// The first moveNext result is not checked; an empty stream leaves getCurrent on whatever
		// the EMA enumerator returns there.
		ema3.moveNext();
		double pv = ema3.getCurrent();
		while (ema3.moveNext()) //utilizing yield type
		{
			// Fractional change of the triple EMA, e.g. 100 then 101 gives 0.01, not scaled to
			// percent; a zero previous value goes through MakeSafe.
			indicator.setItem(i, (Double)supportingCalculations.getMakeSafe().invoke((ema3.getCurrent() - pv) / pv));
			pv = ema3.getCurrent();
			i++;
		}
		return true;
	}
}

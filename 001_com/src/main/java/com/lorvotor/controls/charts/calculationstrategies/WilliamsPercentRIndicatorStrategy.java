package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Williams %R: where the close sits relative to the highest high and lowest low of a trailing
 * window, on a 0 to -100 scale.
 */
public  class  WilliamsPercentRIndicatorStrategy
        extends IndicatorCalculationStrategy
{
     public WilliamsPercentRIndicatorStrategy()
    {
    }

     /**
   * Method called upon initialization of the strategy, to determine which columns on the
   * data source, and which supporting calculations will be needed as inputs to the
   * {@link IndicatorCalculationStrategy#calculateIndicator calculateIndicator} method.
   * @param  source The source for indicator calculation.
   * @param  calculations The set of supporting calculations available in this particular
   * case.
   * @return  A list containing the names of data source columns and supporting calculations.
     */
     @Override
     public IList__1<String> basedOn(FinancialCalculationDataSource source, FinancialCalculationSupportingCalculations calculations)
    {
        // Only the raw high, low and close columns are needed; no supporting calculations are
        // used.
        List__1<String> result = new List__1<String>(new TypeInfo(String.class));
         result.add("HighColumn");
         result.add("LowColumn");
         result.add("CloseColumn");
        return result;
    }

     /**
   * Calculates the indicator value.
   * @param  source The source for indicator calculation.
   * @param  calculations The set of supporting calculations available in this particular
   * case.
   * @return  True if the calculation was succesfull, false otherwise.
     */
     @Override
     public boolean calculateIndicator(FinancialCalculationDataSource source, FinancialCalculationSupportingCalculations calculations)
    {
        int period = source.getPeriod();
         IList__1<Double> highColumn = source.getHighColumn();
         IList__1<Double> lowColumn = source.getLowColumn();
         for (int i = 0; i < source.getCount(); i++)
         {
            // The window is capped by i, so early rows look back over fewer bars, and row 0 looks
            // at none. With period 14 and i = 3, the window covers rows 3, 2 and 1.
            int loopPeriod = Math.min(period, i);
            // These start values stay in place when the window is empty or all NaN. The division
            // below then yields a non-finite value that makeSafe receives.
            double maxHigh = -Double.MAX_VALUE;
            double minLow = Double.MAX_VALUE;
            for (int ii = 0; ii < loopPeriod; ii++)
            {
                // NaN highs and lows are skipped so that a gap does not poison the max and min.
                if (!Double.isNaN(highColumn.getItem(i - ii)))
                {
                    maxHigh = Math.max(maxHigh, highColumn.getItem(i - ii));
                }
                if (!Double.isNaN(lowColumn.getItem(i - ii)))
                {
                    minLow = Math.min(minLow, lowColumn.getItem(i - ii));
                }
            }
            // With high 50, low 40 and close 45: (45 - 50) / (50 - 40) = -0.5, which becomes -50
            // after scaling. When the high equals the low, the denominator is zero.
            double wpr = ((Double) source.getCloseColumn().getItem(i) - maxHigh) / (maxHigh - minLow);
            wpr *= 100;
            // Every row, including the first one, passes through makeSafe before it is stored.
            double value = (Double) calculations.getMakeSafe().invoke(wpr);
            source.getIndicatorColumn().setItem(i, value);
        }

        return true;
    }

}

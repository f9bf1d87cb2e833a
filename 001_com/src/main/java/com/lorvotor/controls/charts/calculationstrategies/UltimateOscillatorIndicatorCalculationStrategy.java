package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.CalculatedColumn;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Applies Ultimate Oscillator method in the indicator calculation strategy.
 */
 public  class  UltimateOscillatorIndicatorCalculationStrategy
        extends IndicatorCalculationStrategy
{
     /**
   * Instantiates a new {@link UltimateOscillatorIndicatorCalculationStrategy 
   * UltimateOscillatorIndicatorCalculationStrategy} object.
     */
     public UltimateOscillatorIndicatorCalculationStrategy()
    {
    }

     /**
   * Method called upon initialization of the strategy, to determine which columns on the
   * data source, and which supporting calculations will be needed as inputs to the
   * {@link UltimateOscillatorIndicatorCalculationStrategy#calculateIndicator(FinancialCalculationDataSource, FinancialCalculationSupportingCalculations) 
   * calculateIndicator} method.
   * @param  source The source for indicator calculation.
   * @param  calculations The set of supporting calculations available in this particular
   * case.
   * @return  A list containing the names of data source columns and supporting calculations.
     */
     @Override
     public IList__1<String> basedOn(FinancialCalculationDataSource source, FinancialCalculationSupportingCalculations calculations)
    {
        // Lists the true-low inputs, the close column, the true-range inputs and the moving-sum
        // inputs, so the source prepares all of them before calculateIndicator runs.
        List__1<String> result = new List__1<String>(new TypeInfo(String.class));
        result.addRange(source.getTrueLow().getBasedOn());
         result.add("CloseColumn");
        result.addRange(source.getTrueRange().getBasedOn());
        result.addRange(calculations.getMovingSum().getBasedOn());
        return result;
    }

    /**
   * Computes the buying pressure, the close value minus the true low, for each point.
   * @param  source The source for indicator calculation.
   * @return  A list containing the buying pressure values.
     */
    protected DoubleList buyingPressure(FinancialCalculationDataSource source)
    {
        // The close column is read by the same position as the true-low sequence, so it must hold
        // at least as many items as true low yields.
        int i = 0;
        DoubleList list = new DoubleList();
         // One value is produced per true-low item, and the output has the same length as the
         // true-low sequence.
         IEnumerator__1 enumerator = source.getTrueLow().getEnumerator();
         while (enumerator.moveNext())
        {
            double l = (Double) enumerator.getCurrent();
            list.add((Double) source.getCloseColumn().getItem(i) - l);
            i++;
        }

        return list;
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
        // Buying pressure is computed once here and fed to all three moving sums below.
        IEnumerable__1 BuyingPressure = ListCaster.toIEnumerableDouble(buyingPressure(source));
        CalculatedColumn TR = source.getTrueRange();
        int i = 0;
         // Six moving sums over windows of 7, 14 and 28 points: for each window, one sum of buying
         // pressure and one sum of true range.
         IEnumerator__1 bpFirst7 = ((SupportingCalculationStrategy) calculations.getMovingSum().getStrategy()).invoke(BuyingPressure, 7).getEnumerator(), trFirst7 = ((SupportingCalculationStrategy) calculations.getMovingSum().getStrategy()).invoke(TR, 7).getEnumerator(), bpSecond14 = ((SupportingCalculationStrategy) calculations.getMovingSum().getStrategy()).invoke(BuyingPressure, 14).getEnumerator(), trSecond14 = ((SupportingCalculationStrategy) calculations.getMovingSum().getStrategy()).invoke(TR, 14).getEnumerator(), bpThird28 = ((SupportingCalculationStrategy) calculations.getMovingSum().getStrategy()).invoke(BuyingPressure, 28).getEnumerator(), trThird28 = ((SupportingCalculationStrategy) calculations.getMovingSum().getStrategy()).invoke(TR, 28).getEnumerator();

        // The loop stops at the shortest of the six sequences, so no point is written past the
        // shortest moving-sum output.
        while (bpFirst7.moveNext() && trFirst7.moveNext() && bpSecond14.moveNext() && trSecond14.moveNext() && bpThird28.moveNext() && trThird28.moveNext())
        {
            // Each ratio is summed buying pressure over summed true range for one window. A zero
            // true-range sum makes the ratio non-finite.
            double avg7 = (Double) bpFirst7.getCurrent() / (Double) trFirst7.getCurrent();
            double avg14 = (Double) bpSecond14.getCurrent() / (Double) trSecond14.getCurrent();
            double avg28 = (Double) bpThird28.getCurrent() / (Double) trThird28.getCurrent();
            // Weights 4, 2 and 1 add up to 7, so dividing by 7 gives a weighted mean and
            // multiplying by 100 gives a percentage. For example, ratios 0.6, 0.5 and 0.4 give
            // 4*0.6 + 2*0.5 + 0.4 = 3.8, and 3.8 / 7 * 100 ≈ 54.29. makeSafe receives the weighted
            // sum before the scaling.
            double nxt = (Double) calculations.getMakeSafe().invoke(4.0 * avg7 + 2.0 * avg14 + avg28) / 7.0 * 100.0;
             // Output index i follows the moving-sum position, not a source row found by lookup.
             source.getIndicatorColumn().setItem(i, nxt);
            i++;
        }

        return true;
    }

}

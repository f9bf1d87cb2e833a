/*
 * Computes an ease-of-movement value per bar from highs, lows and volume, with no supporting
 * smoothing. For each index after the first, the change in the high-low midpoint is divided by a
 * box ratio of volume / 10000 over the bar's range. Each division passes through the supporting
 * MakeSafe function. Index 0 has no predecessor and is written as zero.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class EaseOfMovementIndicatorStrategy extends IndicatorCalculationStrategy
{
    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<String> results = (IList__1<String>) new List__1<String>(new TypeInfo(String.class));
        results.add("HighColumn");
        results.add("LowColumn");
        results.add("VolumeColumn");
        return results;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
    {
        IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
        IList__1<Double> highColumn = dataSource.getHighColumn();
        IList__1<Double> lowColumn = dataSource.getLowColumn();
        IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
        int count = dataSource.getCount();
        if (count > 0)
            indicatorColumn.setItem(0, 0.0);
        for (int i = 1; i < count; i++)
        {

            // Midpoint move; for example, a prior high of 10 and low of 8 (midpoint 9) followed by
            // a high of 12 and low of 10 (midpoint 11) gives 2.
            double mp = ((highColumn.getItem(i) + lowColumn.getItem(i)) / 2 - (highColumn.getItem(i - 1) + lowColumn.getItem(i - 1)) / 2);
            // Box ratio; with volume 20000 and a range of 2 this is 2 / 2 = 1, so emv becomes 2 /
            // 1 = 2.
            double br = supportingCalculations.getMakeSafe().invoke(((volumeColumn.getItem(i).doubleValue() / 10000) / (highColumn.getItem(i).doubleValue() - lowColumn.getItem(i).doubleValue())));
            double emv = supportingCalculations.getMakeSafe().invoke(mp / br);
            indicatorColumn.setItem(i, emv);
        }
        return true;
    }
}

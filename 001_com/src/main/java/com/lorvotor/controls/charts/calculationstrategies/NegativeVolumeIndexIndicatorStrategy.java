package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Negative volume index: changes only on points whose volume is below the previous point's volume.
 */
public class NegativeVolumeIndexIndicatorStrategy extends IndicatorCalculationStrategy {
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		result.add("CloseColumn");
		result.add("VolumeColumn");

		return result;
	}
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource,
			FinancialCalculationSupportingCalculations supportingCalculations) {
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		
		double currentIndexValue = 0;  
        double lastVolumeValue = 0;
        double pastIndexValue = 0;  
        
		// The first point has no previous volume, so it is seeded with 0 and the loop starts at 1.
		if (indicatorColumn.getCount() > 0) {
			indicatorColumn.setItem(0, currentIndexValue);
		}
        
		// NVI values have no significance alone; we're only concerned
        // with how they compare to their EMA signal line.
        
        for (int i = 1; i < indicatorColumn.getCount(); i++)
        {
        	// If the current volume today is less than past day:
        	if ((Double)volumeColumn.getItem(i) < (Double)volumeColumn.getItem(i-1))
        	{
        		// There are two parts to this.  First,we calculate the percentage change in price from yesterday's close to today's close.
        		double priceChange = (Double) supportingCalculations.getMakeSafe().invoke(((Double) closeColumn.getItem(i) - (Double)closeColumn.getItem(i-1)) / (Double)closeColumn.getItem(i-1));
        		
	            // Because the index starts at 0, the first change is added unscaled; after that,
	            // each change is scaled by the last index value. For example, changes 0.1 then 0.2
	            // give 0.1, then 0.1 + 0.2*0.1 = 0.12.
	            if (pastIndexValue != 0)
	            {
	                // Next, we add that change in price, scaled by the previous day's NVI value, to the NVI.
	                currentIndexValue += priceChange * pastIndexValue;
	            }
	            else
	            {
	            	currentIndexValue += priceChange;
	            }
        	}
        	// Points with equal or higher volume carry the previous value forward unchanged.
        	indicatorColumn.setItem(i, currentIndexValue);
        	pastIndexValue = currentIndexValue;        	
        }

		return true;
	}
}

package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * On balance volume: a running total of volume, added on up-closes and subtracted on down-closes.
 */
public class OnBalanceVolumeIndicatorStrategy extends IndicatorCalculationStrategy {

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
		
		IList__1<Double> close = dataSource.getCloseColumn();
		IList__1<Double> volume = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		int numPoints = 0;
		// A null close or volume column leaves numPoints at 0, so nothing is written.
		if (close != null && volume != null)
		{
			numPoints = Math.min(close.getCount(), volume.getCount());
		}
		
		// OBV formula: "If today's close is greater than yesterday's close then: OBV = yesterday's OBV + today's volume  
		// If today's close is less than yesterday's close then: OBV = yesterday's OBV - today's volume 
		// If today's close is equal to yesterday's close then: OBV = yesterday's OBV 
		
		double obv = 0;
		if (numPoints > 0)
		{
			// The first point starts from its own volume, not from 0, because there is no earlier
			// close to compare with.
			obv = (Double)volume.getItem(0);
			indicatorColumn.setItem(0, obv);
		}
		
		for (int priceChangeIndex = 1; priceChangeIndex < numPoints; priceChangeIndex++)
		{
			double priceChangeDirection = Math.signum((Double)close.getItem(priceChangeIndex) - (Double)close.getItem(priceChangeIndex -1));
			
			// A zero or NaN change casts to 0 and falls to default, leaving the running total
			// unchanged.
			switch ((int)priceChangeDirection) {
				case -1:
					obv -= (Double)volume.getItem(priceChangeIndex);
					break;
				case 1:
					obv += (Double)volume.getItem(priceChangeIndex);
					break;
				default:
			}
			
			indicatorColumn.setItem(priceChangeIndex, obv);
		}
		
		return true;
	}
}

/*
 * Computes a linear axis's automatic range by handing the data extremes to AutoRangeCalculator and
 * writing its bounds into the caller's holders.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;

/**
 * Provides logic for handling linear axis.
 */
public abstract class LinearScaler extends NumericScaler {
	
	@Override
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, ByRefParam<Double> minimumRange, ByRefParam<Double> maximumRange){
		double innerMin = 0;
		double innerMax = 0;
		ByRefParam<Double> innerMinParam = new ByRefParam<Double>(innerMin);
		ByRefParam<Double> innerMaxParam = new ByRefParam<Double>(innerMax);
		// Passing false with a base of -1 selects the non-logarithmic path; results land in fresh
		// holders and are then copied out.
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, false, -1, 
			innerMinParam, innerMaxParam);
		innerMin = innerMinParam.value;
		innerMax = innerMaxParam.value;
		minimumRange.value = innerMin; 
		maximumRange.value = innerMax; 
	}
}

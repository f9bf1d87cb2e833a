/*
 * Supports logarithmic numeric axes by caching the natural logarithms of the actual minimum and
 * maximum, refreshed whenever either property changes, and by computing the automatic range
 * through AutoRangeCalculator in logarithmic mode with the target axis's base.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;

/**
 * Provides logic for handling logarithmic axis.
 */
public abstract class LogarithmicScaler extends NumericScaler {
	
	
	private double _logActualMinimumValue;
	public double setLogActualMinimumValue(double value){ return _logActualMinimumValue = value; }
	public double getLogActualMinimumValue(){ return _logActualMinimumValue; }
	
	private double _logActualMaximumValue;
	public double setLogActualMaximumValue(double value){ return _logActualMaximumValue = value; }
	public double getLogActualMaximumValue(){ return _logActualMaximumValue; }
	
	
	@Override
	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		super.onPropertyChanged(propertyName, oldValue, newValue);
		// A null name matches no case, so only the base class handling runs.
		if (propertyName == null) {
			return;
		}
		switch (propertyName) {
			case "ActualMinimumValue": 
			{
				// Math.log is the natural logarithm: an actual minimum of 100 is cached as about
				// 4.605, while zero gives negative infinity and a negative value gives NaN.
				setLogActualMinimumValue(Math.log(getActualMinimumValue()));
			}break;
			case "ActualMaximumValue": 
			{
				setLogActualMaximumValue(Math.log(getActualMaximumValue()));
			}break;
		}
	}

	
	@Override
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, ByRefParam<Double> minimumRange, ByRefParam<Double> maximumRange){
		double innerMin = 0;
		double innerMax = 0;
		ByRefParam<Double> innerMinParam = new ByRefParam<Double>(innerMin);
		ByRefParam<Double> innerMaxParam = new ByRefParam<Double>(innerMax);
		// Passing true with the axis's own base selects the logarithmic path.
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, true, target.getLogarithmBase(), 
			innerMinParam, innerMaxParam);
		innerMin = innerMinParam.value;
		innerMax = innerMaxParam.value;
		minimumRange.value = innerMin; 
		maximumRange.value = innerMax; 
	}
}

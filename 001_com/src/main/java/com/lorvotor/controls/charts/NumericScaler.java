/*
 * Subclasses supply the value-to-pixel mapping and the range calculation. This base caches the
 * actual minimum and maximum, reports changes through an overridable hook, and applies the mapping
 * to list slices in place.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.collections.generic.IList__1;

/**
 * Maps axis values to pixels and back over the actual range of a numeric axis.
 */
public abstract class NumericScaler
{
	/**
	 * These fields are public, so writing them directly skips the change notification the setters
	 * raise.
	 */
	public double cachedActualMinimumValue;
	public double cachedActualMaximumValue;

	public static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	public double setActualMinimumValue(double value)
	{
		double oldValue = cachedActualMinimumValue;
		cachedActualMinimumValue = value;
		// Notifies only on a real change; since NaN never equals itself, setting NaN notifies
		// every time.
		if (oldValue != value)
			onPropertyChanged(ActualMinimumValuePropertyName, oldValue, value);
		return value;
	}
	public double getActualMinimumValue()
	{
		return cachedActualMinimumValue;
	}

	public static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	public double setActualMaximumValue(double value)
	{
		double oldValue = cachedActualMaximumValue;
		cachedActualMaximumValue = value;
		if (oldValue != value)
			onPropertyChanged(ActualMaximumValuePropertyName, oldValue, value);
		return value;
	}
	public double getActualMaximumValue()
	{
		return cachedActualMaximumValue;
	}

	/**
	 * No ordering is enforced, so this is negative when the maximum is below the minimum.
	 */
	public double getActualRange()
	{
		return cachedActualMaximumValue - cachedActualMinimumValue;
	}

	/**
	 * Does nothing here. It is called after the field has been updated, with the old and new
	 * values boxed.
	 */
	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
	}

	/**
	 * The results come back through the two ByRefParam holders, not as a return value.
	 */
	public abstract void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, ByRefParam<Double> minimumRange, ByRefParam<Double> maximumRange);

	public abstract double getScaledValue(double unscaledValue, ScalerParams scalerParams);

	public abstract double getUnscaledValue(double scaledValue, ScalerParams scalerParams);

	/**
	 * Scales values[startIndex..endIndex) in place.
	 */
	public void getScaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParams scalerParams)
	{
		for (int i = startIndex; i < endIndex; i++)
			values.setItem(i, getScaledValue(values.getItem(i), scalerParams));
	}

	/**
	 * Unscales values[startIndex..endIndex) in place.
	 */
	public void getUnscaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParams scalerParams)
	{
		for (int i = startIndex; i < endIndex; i++)
			values.setItem(i, getUnscaledValue(values.getItem(i), scalerParams));
	}
}

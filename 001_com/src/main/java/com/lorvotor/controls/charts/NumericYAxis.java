/*
 * Vertical numeric axis that gives the base a new NumericYAxisImplementation.
 */
package com.lorvotor.controls.charts;

/**
 * Vertical numeric axis.
 */
public class NumericYAxis extends NumericAxisBase
{
	public NumericYAxis()
	{
		super(new NumericYAxisImplementation());
	}
}

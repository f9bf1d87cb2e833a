/*
 * Horizontal numeric axis that gives the base a new NumericXAxisImplementation.
 */
package com.lorvotor.controls.charts;

/**
 * Horizontal numeric axis.
 */
public class NumericXAxis extends NumericAxisBase
{
	public NumericXAxis()
	{
		super(new NumericXAxisImplementation());
	}
}

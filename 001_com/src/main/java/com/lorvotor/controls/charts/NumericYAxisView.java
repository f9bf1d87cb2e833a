/*
 * View for the vertical numeric axis that adds nothing to its base.
 */
package com.lorvotor.controls.charts;

/**
 * View of the numeric vertical axis.
 */
public class NumericYAxisView extends NumericAxisBaseView
{
	public NumericYAxisView(NumericYAxisImplementation model)
	{
		super(model);
	}
}

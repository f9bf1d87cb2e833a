/*
 * View for the numeric radius axis that adds nothing to NumericAxisBaseView.
 */
package com.lorvotor.controls.charts;

/**
 * View of the numeric radius axis.
 */
public class NumericRadiusAxisView extends NumericAxisBaseView
{
	public NumericRadiusAxisView(NumericRadiusAxisImplementation model)
	{
		super(model);
	}
}

/*
 * View for the numeric angle axis that adds nothing to NumericAxisBaseView.
 */
package com.lorvotor.controls.charts;

/**
 * View of the numeric angle axis.
 */
public class NumericAngleAxisView extends NumericAxisBaseView
{
	public NumericAngleAxisView(NumericAngleAxisImplementation model)
	{
		super(model);
	}
}

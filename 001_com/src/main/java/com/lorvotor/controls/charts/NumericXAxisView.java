/*
 * View for the horizontal numeric axis that adds nothing to its base.
 */
package com.lorvotor.controls.charts;

/**
 * View of the numeric horizontal axis.
 */
public class NumericXAxisView extends NumericAxisBaseView
{
	public NumericXAxisView(NumericXAxisImplementation model)
	{
		super(model);
	}
}

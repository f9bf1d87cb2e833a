/*
 * View for a CategoryDateTimeXAxisImplementation; it passes the model to the base view.
 */
package com.lorvotor.controls.charts;

public class CategoryDateTimeXAxisView extends CategoryAxisBaseView
{
	public CategoryDateTimeXAxisView(CategoryDateTimeXAxisImplementation model)
	{
		super(model);
	}
}

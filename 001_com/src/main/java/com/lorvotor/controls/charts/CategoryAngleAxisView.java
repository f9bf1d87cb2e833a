/*
 * View for a CategoryAngleAxisImplementation; it passes the model to the base view.
 */
package com.lorvotor.controls.charts;

public class CategoryAngleAxisView extends CategoryAxisBaseView
{
	public CategoryAngleAxisView(CategoryAngleAxisImplementation model)
	{
		super(model);
	}
}

/*
 * Category axis view that hands its CategoryXAxisImplementation model to CategoryAxisBaseView.
 */
package com.lorvotor.controls.charts;

public class CategoryXAxisView extends CategoryAxisBaseView
{
	public CategoryXAxisView(CategoryXAxisImplementation model)
	{
		super(model);
	}
}

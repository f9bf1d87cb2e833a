/*
 * Constructs the axis around a fresh CategoryXAxisImplementation passed to CategoryAxisBase.
 */
package com.lorvotor.controls.charts;

/**
 * Horizontal category axis.
 */
public class CategoryXAxis extends CategoryAxisBase
{
	public CategoryXAxis()
	{
		super(new CategoryXAxisImplementation());
	}
}

/*
 * Angle axis whose work is done by a new CategoryAngleAxisImplementation passed to the base.
 */
package com.lorvotor.controls.charts;

/**
 * Category axis that places the items around a circle.
 */
public class CategoryAngleAxis extends CategoryAxisBase
{
	public CategoryAngleAxis()
	{
		super(new CategoryAngleAxisImplementation());
	}
}

/*
 * Horizontal category axis that forwards its date member path to a
 * CategoryDateTimeXAxisImplementation.
 */
package com.lorvotor.controls.charts;

/**
 * Horizontal category axis that places the items by a date member.
 */
public class CategoryDateTimeXAxis extends CategoryAxisBase
{
	private final CategoryDateTimeXAxisImplementation dateTimeImplementation;

	public CategoryDateTimeXAxis()
	{
		this(new CategoryDateTimeXAxisImplementation());
	}

	/**
	 * Private, so the public constructor builds the implementation once and keeps a typed
	 * reference to it.
	 */
	private CategoryDateTimeXAxis(CategoryDateTimeXAxisImplementation implementation)
	{
		super(implementation);
		dateTimeImplementation = implementation;
	}

	public void setDateTimeMemberPath(String value)
	{
		this.dateTimeImplementation.setDateTimeMemberPath(value);
	}
}

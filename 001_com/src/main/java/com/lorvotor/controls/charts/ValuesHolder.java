/*
 * An abstract source of an item count plus two float scratch slots, TempY0 and TempY1, which each
 * lookup overwrites. Because the slots are shared state, they hold only the latest lookup.
 */
package com.lorvotor.controls.charts;

/**
 * The y values a category frame preparer reads, with the values of the item last looked up.
 */
public abstract class ValuesHolder
{
	public abstract int getCount();

	private float _tempY0;
	public float setTempY0(float value)
	{
		return _tempY0 = value;
	}
	public float getTempY0()
	{
		return _tempY0;
	}

	private float _tempY1;
	public float setTempY1(float value)
	{
		return _tempY1 = value;
	}
	public float getTempY1()
	{
		return _tempY1;
	}
}

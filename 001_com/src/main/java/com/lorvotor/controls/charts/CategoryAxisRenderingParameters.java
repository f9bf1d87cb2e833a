/*
 * Adds category settings to the axis render parameters: how items sit in their categories, the
 * item count, inversion, the number of groups per category and wrap-around.
 */
package com.lorvotor.controls.charts;

public class CategoryAxisRenderingParameters extends AxisRenderingParametersBase
{
	/**
	 * The mode starts at MODE0, while the counts and flags start at 0 or false.
	 */
	private CategoryMode _categoryMode = CategoryMode.MODE0;

	public CategoryMode setCategoryMode(CategoryMode value)
	{
		_categoryMode = value;
		return value;
	}

	public CategoryMode getCategoryMode()
	{
		return _categoryMode;
	}

	private int _count;

	public int setCount(int value)
	{
		_count = value;
		return value;
	}

	public int getCount()
	{
		return _count;
	}

	private boolean _isInverted;

	public boolean setIsInverted(boolean value)
	{
		_isInverted = value;
		return value;
	}

	public boolean getIsInverted()
	{
		return _isInverted;
	}

	private int _mode2GroupCount;

	public int setMode2GroupCount(int value)
	{
		_mode2GroupCount = value;
		return value;
	}

	public int getMode2GroupCount()
	{
		return _mode2GroupCount;
	}

	private boolean _wrapAround;

	public boolean setWrapAround(boolean value)
	{
		_wrapAround = value;
		return value;
	}

	public boolean getWrapAround()
	{
		return _wrapAround;
	}
}

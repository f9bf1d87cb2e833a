/*
 * A mutable width and height pair. equals and hashCode use the current values through
 * Double.compare, so NaN sizes match each other, and changing a size that sits in a hash set
 * changes its hash.
 */
package com.lorvotor.system.uicore;

public class Size
{
	private double _width;
	private double _height;

	public Size(double width, double height)
	{
		_width = width;
		_height = height;
	}

	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Size))
			return false;
		Size other = (Size)obj;
		return Double.compare(_width, other._width) == 0 && Double.compare(_height, other._height) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(_width) * 31 + Double.hashCode(_height);
	}
}

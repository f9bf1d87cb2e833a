/*
 * A mutable point with public fields and equality by value.
 */
package com.lorvotor.system;

/**
 * A mutable x/y pair in device-independent coordinates.
 */
public class Point
{
	public double _x;
	public double _y;

	public Point()
	{
	}

	public Point(double x, double y)
	{
		_x = x;
		_y = y;
	}

	public double setX(double value)
	{
		_x = value;
		return value;
	}
	public double getX()
	{
		return _x;
	}

	public double setY(double value)
	{
		_y = value;
		return value;
	}
	public double getY()
	{
		return _y;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Point))
			return false;
		Point other = (Point)obj;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. hashCode below
		// follows the same rule, so equal points hash alike.
		return Double.compare(_x, other._x) == 0 && Double.compare(_y, other._y) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(_x) * 31 + Double.hashCode(_y);
	}
}

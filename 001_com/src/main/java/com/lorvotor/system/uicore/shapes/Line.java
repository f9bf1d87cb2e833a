/*
 * A line shape from (x1, y1) to (x2, y2), with a separate setter for each coordinate and all
 * starting at 0; fill, stroke and dashes come from Shape.
 */
package com.lorvotor.system.uicore.shapes;

public class Line extends Shape
{
	private double _x1;
	public double setX1(double value)
	{
		_x1 = value;
		return value;
	}
	public double getX1()
	{
		return _x1;
	}

	private double _y1;
	public double setY1(double value)
	{
		_y1 = value;
		return value;
	}
	public double getY1()
	{
		return _y1;
	}

	private double _x2;
	public double setX2(double value)
	{
		_x2 = value;
		return value;
	}
	public double getX2()
	{
		return _x2;
	}

	private double _y2;
	public double setY2(double value)
	{
		_y2 = value;
		return value;
	}
	public double getY2()
	{
		return _y2;
	}
}

/*
 * Holds only the corner radii, both 0 at first so the corners start square; position and size come
 * from the element, not from this class.
 */
package com.lorvotor.system.uicore.shapes;

/**
 * A rectangle at the element's canvas position and size, with corners rounded by radiusX/radiusY.
 */
public class Rectangle extends Shape
{
	private double _radiusX;
	public double setRadiusX(double value)
	{
		_radiusX = value;
		return value;
	}
	public double getRadiusX()
	{
		return _radiusX;
	}

	private double _radiusY;
	public double setRadiusY(double value)
	{
		_radiusY = value;
		return value;
	}
	public double getRadiusY()
	{
		return _radiusY;
	}
}

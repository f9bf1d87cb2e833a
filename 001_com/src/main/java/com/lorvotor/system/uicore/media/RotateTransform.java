/*
 * Holds the rotation angle and its center as three independent values, all 0 at first, so a new
 * transform turns nothing about the origin.
 */
package com.lorvotor.system.uicore.media;

/**
 * A rotation by angle degrees about (centerX, centerY).
 */
public class RotateTransform extends Transform
{
	private double _angle;
	public double setAngle(double value)
	{
		_angle = value;
		return value;
	}
	public double getAngle()
	{
		return _angle;
	}

	private double _centerX;
	public double setCenterX(double value)
	{
		_centerX = value;
		return value;
	}
	public double getCenterX()
	{
		return _centerX;
	}

	private double _centerY;
	public double setCenterY(double value)
	{
		_centerY = value;
		return value;
	}
	public double getCenterY()
	{
		return _centerY;
	}
}

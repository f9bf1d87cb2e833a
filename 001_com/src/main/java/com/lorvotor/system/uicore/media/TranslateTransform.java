/*
 * A shift by x and y, both 0 at first, which means no movement.
 */
package com.lorvotor.system.uicore.media;

public class TranslateTransform extends Transform
{
	private double _x;
	public double setX(double value)
	{
		_x = value;
		return value;
	}
	public double getX()
	{
		return _x;
	}

	private double _y;
	public double setY(double value)
	{
		_y = value;
		return value;
	}
	public double getY()
	{
		return _y;
	}
}

/*
 * Plain mutable holder of an item index with its angle and radius. Each setter returns the value
 * it stored, so an assignment can sit inside an expression.
 */
package com.lorvotor.controls.charts;

/**
 * Angle and radius of the item at an index, as kept by the polar line planner.
 */
public class AngleRadiusPair
{
	private int _index;

	public int setIndex(int value)
	{
		_index = value;
		return value;
	}

	public int getIndex()
	{
		return _index;
	}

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

	private double _radius;

	public double setRadius(double value)
	{
		_radius = value;
		return value;
	}

	public double getRadius()
	{
		return _radius;
	}
}

/*
 * Carries the center, effective maximum and the angle and length limits used to draw a category
 * angle axis, on top of the category axis parameters it extends. Each setter stores its argument
 * and returns it. Unlike PolarAxisRenderingParameters, there is no crossing angle. The center is
 * kept as the given Point reference.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/**
 * Rendering parameters of the category angle axis of a radial chart: angles are in radians,
 * lengths are relative to the radius extent.
 */
public class RadialAxisRenderingParameters extends CategoryAxisRenderingParameters implements IPolarRadialRenderingParameters
{
	private Point _center;
	public Point setCenter(Point value)
	{
		return _center = value;
	}
	public Point getCenter()
	{
		return _center;
	}

	private double _effectiveMaximum;
	public double setEffectiveMaximum(double value)
	{
		return _effectiveMaximum = value;
	}
	public double getEffectiveMaximum()
	{
		return _effectiveMaximum;
	}

	private double _minAngle;
	public double setMinAngle(double value)
	{
		return _minAngle = value;
	}
	public double getMinAngle()
	{
		return _minAngle;
	}

	private double _maxAngle;
	public double setMaxAngle(double value)
	{
		return _maxAngle = value;
	}
	public double getMaxAngle()
	{
		return _maxAngle;
	}

	private double _minLength;
	public double setMinLength(double value)
	{
		return _minLength = value;
	}
	public double getMinLength()
	{
		return _minLength;
	}

	private double _maxLength;
	public double setMaxLength(double value)
	{
		return _maxLength = value;
	}
	public double getMaxLength()
	{
		return _maxLength;
	}
}

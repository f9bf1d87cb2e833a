/*
 * An ellipse given by its center and two radii, reported to renderers as ELLIPSE; the center
 * starts as a new Point, both radii start at 0, and a center set later is stored as passed.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

public class EllipseGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.ELLIPSE;
	}

	private Point _center = new Point();
	public Point setCenter(Point value)
	{
		_center = value;
		return value;
	}
	public Point getCenter()
	{
		return _center;
	}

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

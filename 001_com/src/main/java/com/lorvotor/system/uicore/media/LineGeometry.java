/*
 * A straight line from a start point to an end point, reported as LINE; both points start as new
 * Point objects, and the setters store the given objects as they are.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

public class LineGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.LINE;
	}

	private Point _startPoint = new Point();
	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}

	private Point _endPoint = new Point();
	public Point setEndPoint(Point value)
	{
		_endPoint = value;
		return value;
	}
	public Point getEndPoint()
	{
		return _endPoint;
	}
}

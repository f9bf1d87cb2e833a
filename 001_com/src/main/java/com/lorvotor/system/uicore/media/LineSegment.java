/*
 * A straight piece ending at one point; the no-argument constructor starts it with a new Point,
 * and the other constructor stores the given point as is.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

public class LineSegment extends PathSegment
{
	public LineSegment()
	{
		this(new Point());
	}

	public LineSegment(Point point)
	{
		_point = point;
	}

	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.LINE;
	}

	private Point _point;
	public Point setPoint(Point value)
	{
		_point = value;
		return value;
	}
	public Point getPoint()
	{
		return _point;
	}
}

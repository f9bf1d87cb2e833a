/*
 * The three points are made with the segment and cannot be replaced, since only getters exist; the
 * getters hand out the held Point objects themselves.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * A cubic Bezier curve with control points point1 and point2, ending at point3.
 */
public class BezierSegment extends PathSegment
{
	private Point _point1 = new Point();
	private Point _point2 = new Point();
	private Point _point3 = new Point();

	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.BEZIER;
	}

	public Point getPoint1()
	{
		return _point1;
	}

	public Point getPoint2()
	{
		return _point2;
	}

	public Point getPoint3()
	{
		return _point3;
	}
}

/*
 * Holds the end point of one straight path segment, taken from a LineSegment at construction, and
 * serializes, rescales or emits it as a single point.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.LineSegment;

public class LineSegmentData extends SegmentData
{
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

	public LineSegmentData(LineSegment segment)
	{
		setPoint(segment.getPoint());
	}

	@Override
	public String getType()
	{
		return "Line";
	}

	@Override
	protected String serializeOverride()
	{
		return "point: { x: " + getPoint().getX() + ", y: " + getPoint().getY() + " }";
	}

	@Override
	public void scaleByViewport(Rect viewport)
	{
		// A new Point replaces the stored one, so the object taken from the segment is never
		// modified here.
		setPoint(new Point((getPoint().getX() - viewport._left) / viewport._width,
				(getPoint().getY() - viewport._top) / viewport._height));
	}

	@Override
	public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
	{
		// Adds a fresh copy, so later scaling of this segment does not move points already
		// collected.
		points.add(new Point(getPoint().getX(), getPoint().getY()));
	}
}

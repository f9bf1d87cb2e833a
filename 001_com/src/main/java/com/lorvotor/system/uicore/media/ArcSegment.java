/*
 * Holds the values a renderer needs to draw an arc, each replaceable on its own; getType returns
 * ARC, so renderers can pick the arc case without an instanceof test.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Size;

/**
 * An elliptical arc to point, with radii given by size.
 */
public class ArcSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.ARC;
	}

	private Point _point = new Point();
	public Point setPoint(Point value)
	{
		_point = value;
		return value;
	}
	public Point getPoint()
	{
		return _point;
	}

	/**
	 * The radii start at 0 by 0 until setSize supplies real ones.
	 */
	private Size _size = new Size(0, 0);
	public Size setSize(Size value)
	{
		_size = value;
		return value;
	}
	public Size getSize()
	{
		return _size;
	}

	private boolean _isLargeArc;
	public boolean setIsLargeArc(boolean value)
	{
		_isLargeArc = value;
		return value;
	}
	public boolean getIsLargeArc()
	{
		return _isLargeArc;
	}

	private double _rotationAngle;
	public double setRotationAngle(double value)
	{
		_rotationAngle = value;
		return value;
	}
	public double getRotationAngle()
	{
		return _rotationAngle;
	}

	/**
	 * Counterclockwise unless set; together with the large-arc flag, it picks which of the
	 * possible arcs between the points is drawn.
	 */
	private SweepDirection _sweepDirection = SweepDirection.COUNTERCLOCKWISE;
	public SweepDirection setSweepDirection(SweepDirection value)
	{
		_sweepDirection = value;
		return value;
	}
	public SweepDirection getSweepDirection()
	{
		return _sweepDirection;
	}
}

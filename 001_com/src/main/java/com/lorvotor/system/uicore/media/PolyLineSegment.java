/*
 * Reported as POLYLINE; the point list starts empty, and setPoints replaces the whole list with
 * the given object.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.PointCollection;

/**
 * Straight lines through each point in turn.
 */
public class PolyLineSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.POLYLINE;
	}

	private PointCollection _points = new PointCollection();
	public PointCollection setPoints(PointCollection value)
	{
		_points = value;
		return value;
	}
	public PointCollection getPoints()
	{
		return _points;
	}
}

/*
 * The point list is created with the segment and has no setter, so callers fill it through
 * getPoints.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.PointCollection;

/**
 * Cubic Bezier curves given by points in groups of three: two control points and an end point.
 */
public class PolyBezierSegment extends PathSegment
{
	private PointCollection _points = new PointCollection();

	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.POLYBEZIER;
	}

	public PointCollection getPoints()
	{
		return _points;
	}
}

/*
 * Supplies the base clipper with the inside test and the crossing point for a left boundary.
 */
package com.lorvotor;

import com.lorvotor.system.Point;

/**
 * Clips against the line x = edge, keeping points with x >= edge.
 */
public class LeftClipper extends EdgeClipper
{
	public double edge;

	public LeftClipper()
	{
	}

	@Override
	protected boolean isInside(Point pt)
	{
		return pt.getX() >= edge;
	}

	@Override
	protected Point intersection(Point first, Point second)
	{
		// Edge 0, (-2,1) to (2,5) gives (0,3).
		return new Point(edge, first.getY() + (second.getY() - first.getY()) * (edge - first.getX()) / (second.getX() - first.getX()));
	}
}

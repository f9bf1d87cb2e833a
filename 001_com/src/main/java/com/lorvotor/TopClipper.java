/*
 * Supplies the base clipper with the inside test and the crossing point for a top boundary.
 */
package com.lorvotor;

import com.lorvotor.system.Point;

/**
 * Clips against the line y = edge, keeping points with y >= edge.
 */
public class TopClipper extends EdgeClipper
{
	public double edge;

	public TopClipper()
	{
	}

	@Override
	protected boolean isInside(Point pt)
	{
		return pt.getY() >= edge;
	}

	@Override
	protected Point intersection(Point first, Point second)
	{
		// Edge 0, (1,-2) to (5,2) gives (3,0).
		return new Point(first.getX() + (second.getX() - first.getX()) * (edge - first.getY()) / (second.getY() - first.getY()), edge);
	}
}

/*
 * An outline through its points; the list starts empty, and setPoints replaces the list object.
 */
package com.lorvotor.system.uicore.shapes;

import com.lorvotor.system.PointCollection;

public class Polygon extends Shape
{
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

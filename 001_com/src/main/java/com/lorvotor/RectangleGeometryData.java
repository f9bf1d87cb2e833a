/*
 * Stores an axis-aligned rectangle as a corner plus a size, rescales it into viewport-relative
 * units and emits it as one four-point figure.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * An axis-aligned rectangle at (x, y) of the given width and height.
 */
public class RectangleGeometryData extends GeometryData
{
	private double _x;
	public double setX(double value)
	{
		_x = value;
		return value;
	}
	public double getX()
	{
		return _x;
	}

	private double _y;
	public double setY(double value)
	{
		_y = value;
		return value;
	}
	public double getY()
	{
		return _y;
	}

	private double _width;
	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	public RectangleGeometryData()
	{
	}

	@Override
	public String getType()
	{
		return "Rectangle";
	}

	@Override
	protected String serializeOverride()
	{
		// The order here fixes the field order in the serialized output.
		return "x: " + getX() + ", y: " + getY() + ", width: " + getWidth() + ", height: " + getHeight();
	}

	/**
	 * The corner is shifted and divided, the size only divided, since it is a length.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Example: x 60 and width 50 in a viewport with left 10 and width 100 give x 0.5 and width
		// 0.5.
		setX((getX() - viewport._left) / viewport._width);
		setY((getY() - viewport._top) / viewport._height);
		setWidth(getWidth() / viewport._width);
		setHeight(getHeight() / viewport._height);
	}

	/**
	 * Emits one figure with the four corners, clockwise from the top left.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
	{
		// The figure is added to pointSets first and then filled; the closing edge back to the
		// first corner is not repeated as a fifth point, and settings is not read.
		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
		pointSets.add(points);
		points.add(new Point(getX(), getY()));
		// With a negative width or height the corners come out in the opposite winding order.
		points.add(new Point(getX() + getWidth(), getY()));
		points.add(new Point(getX() + getWidth(), getY() + getHeight()));
		points.add(new Point(getX(), getY() + getHeight()));
	}
}

/*
 * Holds a line's two endpoints as plain doubles, rescales them into viewport-relative units and
 * emits them as one two-point figure. Each setter returns the value it stores.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * A straight line from (x1, y1) to (x2, y2).
 */
public class LineGeometryData extends GeometryData
{
	private double _x1;
	public double setX1(double value)
	{
		_x1 = value;
		return value;
	}
	public double getX1()
	{
		return _x1;
	}

	private double _y1;
	public double setY1(double value)
	{
		_y1 = value;
		return value;
	}
	public double getY1()
	{
		return _y1;
	}

	private double _x2;
	public double setX2(double value)
	{
		_x2 = value;
		return value;
	}
	public double getX2()
	{
		return _x2;
	}

	private double _y2;
	public double setY2(double value)
	{
		_y2 = value;
		return value;
	}
	public double getY2()
	{
		return _y2;
	}

	public LineGeometryData()
	{
	}

	@Override
	public String getType()
	{
		return "Line";
	}

	@Override
	protected String serializeOverride()
	{
		return "x1: " + getX1() + ", y1: " + getY1() + ", x2: " + getX2() + ", y2: " + getY2();
	}

	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Each coordinate is shifted by the viewport's origin and divided by its size, e.g. x1 60
		// with left 10 and width 100 becomes 0.5; a zero width or height yields infinities or NaN.
		setX1((getX1() - viewport._left) / viewport._width);
		setY1((getY1() - viewport._top) / viewport._height);
		setX2((getX2() - viewport._left) / viewport._width);
		setY2((getY2() - viewport._top) / viewport._height);
	}

	@Override
	public void getPointsOverride(List__1<List__1<Point>> pointSets, GetPointsSettings settings)
	{
		// The new list is added to pointSets before it is filled, so each call adds exactly one
		// figure; settings is not read.
		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
		pointSets.add(points);
		points.add(new Point(getX1(), getY1()));
		points.add(new Point(getX2(), getY2()));
	}
}

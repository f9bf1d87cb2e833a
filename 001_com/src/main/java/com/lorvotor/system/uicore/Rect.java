/*
 * Keeps a rectangle's position and size together with derived edge fields. Every setter goes
 * through checkMutable and then update, so the edges are recomputed after each change and the
 * shared empty instance refuses changes. The overlap tests and intersect read the edge fields
 * directly. Emptiness is judged by a negative width alone, and equality and hashing treat all
 * empty rectangles as one value.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.system.Point;

/**
 * An axis-aligned rectangle. The edge fields are kept in step with x/y/width/height by every
 * setter, so callers may read them directly. The empty rectangle has x = y = +infinity and
 * width = height = -infinity.
 */
public class Rect
{
	public double _x;
	public double _y;
	public double _width;
	public double _height;
	public double _left;
	public double _top;
	public double _right;
	public double _bottom;

	/**
	 * Built once through the four-argument constructor, so update has already set its right and
	 * bottom to negative infinity.
	 */
	private static final Rect _empty = new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	/**
	 * The shared empty rectangle, so callers may test for it by reference.
	 */
	public static Rect getEmpty()
	{
		return _empty;
	}

	public Rect()
	{
	}

	public Rect(double x, double y, double width, double height)
	{
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		update();
	}

	/**
	 * The smallest rectangle holding both points.
	 */
	public Rect(Point point1, Point point2)
	{
		// Corners in any order give the same rectangle: points (3,7) and (1,2) yield x 1, y 2,
		// width 2, height 5.
		this(Math.min(point1.getX(), point2.getX()), Math.min(point1.getY(), point2.getY()),
				Math.abs(point2.getX() - point1.getX()), Math.abs(point2.getY() - point1.getY()));
	}

	public Rect(Point location, Size size)
	{
		this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
	}

	private void update()
	{
		_left = _x;
		_top = _y;
		if (getIsEmpty())
		{
			_right = Double.NEGATIVE_INFINITY;
			_bottom = Double.NEGATIVE_INFINITY;
		}
		else
		{
			_right = _x + _width;
			_bottom = _y + _height;
		}
	}

	private void checkMutable()
	{
		if (this == _empty)
			throw new IllegalStateException("The empty rect cannot be changed");
	}

	public boolean getIsEmpty()
	{
		// Only the width is checked: a width of 0 is not empty, and neither is a negative height
		// paired with a non-negative width.
		return _width < 0;
	}

	public double setX(double value)
	{
		checkMutable();
		_x = value;
		update();
		return value;
	}
	public double getX()
	{
		return _x;
	}

	public double setY(double value)
	{
		checkMutable();
		_y = value;
		update();
		return value;
	}
	public double getY()
	{
		return _y;
	}

	public double setWidth(double value)
	{
		checkMutable();
		_width = value;
		update();
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	public double setHeight(double value)
	{
		checkMutable();
		_height = value;
		update();
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	/**
	 * Moves the rectangle horizontally; the width is kept.
	 */
	public double setLeft(double value)
	{
		return setX(value);
	}
	public double getLeft()
	{
		return _left;
	}

	/**
	 * Moves the rectangle vertically; the height is kept.
	 */
	public double setTop(double value)
	{
		return setY(value);
	}
	public double getTop()
	{
		return _top;
	}

	/**
	 * Moves the right edge; the left edge stays.
	 */
	public double setRight(double value)
	{
		// A value left of x gives a negative width, which makes the rectangle report itself empty.
		return setWidth(value - _x);
	}
	public double getRight()
	{
		return _right;
	}

	/**
	 * Moves the bottom edge; the top edge stays.
	 */
	public double setBottom(double value)
	{
		return setHeight(value - _y);
	}
	public double getBottom()
	{
		return _bottom;
	}

	public boolean containsPoint(Point point)
	{
		if (getIsEmpty())
			return false;
		double x = point.getX();
		double y = point.getY();
		// Edges are inclusive, so a point lying on the right or bottom edge counts as inside.
		return x >= _left && x <= _right && y >= _top && y <= _bottom;
	}

	public boolean intersectsWith(Rect rect)
	{
		if (getIsEmpty() || rect.getIsEmpty())
			return false;
		// Touching edges count as intersecting: (0,0,10,10) and (10,0,5,5) share the line x = 10.
		return rect._left <= _right && rect._right >= _left && rect._top <= _bottom && rect._bottom >= _top;
	}

	/**
	 * Shrinks this rectangle to its overlap with rect; without overlap it becomes empty.
	 */
	public void intersect(Rect rect)
	{
		// The shared empty instance is left as it is, without the exception the setters throw.
		if (this == _empty)
			return;
		if (!intersectsWith(rect))
		{
			_x = Double.POSITIVE_INFINITY;
			_y = Double.POSITIVE_INFINITY;
			_width = Double.NEGATIVE_INFINITY;
			_height = Double.NEGATIVE_INFINITY;
			update();
			return;
		}
		double left = Math.max(_left, rect._left);
		double top = Math.max(_top, rect._top);
		// For (0,0,10,10) and (5,5,10,10): left 5, top 5, width min(10,15) minus 5 = 5, and height
		// 5; touching rectangles give a width or height of 0.
		_width = Math.max(Math.min(_right, rect._right) - left, 0);
		_height = Math.max(Math.min(_bottom, rect._bottom) - top, 0);
		_x = left;
		_y = top;
		update();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Rect))
			return false;
		Rect other = (Rect)obj;
		if (getIsEmpty() || other.getIsEmpty())
			return getIsEmpty() == other.getIsEmpty();
		// Double.compare makes NaN equal to NaN and 0.0 different from -0.0.
		return Double.compare(_x, other._x) == 0 && Double.compare(_y, other._y) == 0
				&& Double.compare(_width, other._width) == 0 && Double.compare(_height, other._height) == 0;
	}

	@Override
	public int hashCode()
	{
		if (getIsEmpty())
			return 0;
		return ((Double.hashCode(_x) * 31 + Double.hashCode(_y)) * 31 + Double.hashCode(_width)) * 31 + Double.hashCode(_height);
	}
}

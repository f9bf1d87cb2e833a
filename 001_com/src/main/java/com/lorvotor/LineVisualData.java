/*
 * Holds one line shape's endpoints for serialization and drawing. The Line constructor copies the
 * endpoints and the shape's appearance. scaleByViewport turns the coordinates into fractions of
 * the viewport, and getPointsOverride reports them as a single two-point shape.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Line;

/** @hidden 
*/
public class LineVisualData extends PrimitiveVisualData
{
	public String getType()
	{
		return "Line";
	}

	public LineVisualData()
	{
		super("line1");
	}

	public LineVisualData(String name, Line line)
	{
		super(name);

		this.setX1(line.getX1());
		this.setY1(line.getY1());
		this.setX2(line.getX2());
		this.setY2(line.getY2());

		AppearanceHelper.getShapeAppearance(this.getAppearance(), line);
	}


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

	protected String serializeOverride()
	{
		// Produces text such as "x1: 0.0, y1: 1.5, x2: 2.0, y2: 3.0", using Java's default
		// formatting for doubles.
		return "x1: " + this.getX1() + ", y1: " + this.getY1() + ", x2: " + this.getX2() + ", y2: " + this.getY2();
	}

	public void scaleByViewport(Rect viewport)
	{
		super.scaleByViewport(viewport);
		// Example: a viewport with left 10 and width 100 maps x1 = 60 to 0.5, and points inside
		// the viewport land between 0 and 1.
		this.setX1((this.getX1() - viewport._left) / viewport._width);
		this.setY1((this.getY1() - viewport._top) / viewport._height);
		this.setX2((this.getX2() - viewport._left) / viewport._width);
		this.setY2((this.getY2() - viewport._top) / viewport._height);
	}


	public void getPointsOverride(List__1<List__1<Point>> shapes, GetPointsSettings settings)
	{
		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
		// The list is added before it is filled, so the caller sees one shape holding both
		// endpoints in order.
		shapes.add(points);
		points.add(new Point(this.getX1(), this.getY1()));
		points.add(new Point(this.getX2(), this.getY2()));
	}
}

/*
 * Holds one pie slice's index, angles, origin, radius and shape, and can make the geometry
 * relative to the chart viewport before writing everything as text. The angles are copied into the
 * output unchanged.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.PathVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Visual information about one pie slice: its angles, origin, radius and drawn shape.
 */
public class PieSliceVisualData
{
	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}

	private double _startAngle;
	public double setStartAngle(double value)
	{
		this._startAngle = value;
		return value;
	}

	private double _endAngle;
	public double setEndAngle(double value)
	{
		this._endAngle = value;
		return value;
	}

	private Point _origin;
	public Point setOrigin(Point value)
	{
		this._origin = value;
		return value;
	}

	private double _radius;
	public double setRadius(double value)
	{
		this._radius = value;
		return value;
	}

	private PathVisualData _shape;
	public PathVisualData setShape(PathVisualData value)
	{
		this._shape = value;
		return value;
	}

	/**
	 * Makes the origin, radius and shape relative to the chart viewport; the radius is relative to
	 * the viewport width.
	 */
	public void scaleByViewport(Rect viewport)
	{
		if (this._origin != null)
		{
			// A new Point replaces the origin, so (300, 200) in viewport (100, 100, 400, 200)
			// becomes (0.5, 0.5).
			this._origin = new Point((this._origin.getX() - viewport._left) / viewport._width, (this._origin.getY() - viewport._top) / viewport._height);
		}
		// Divided by the width only, so with that same viewport a radius of 100 becomes 0.25
		// whatever the height.
		this._radius = this._radius / viewport._width;
		if (this._shape != null)
		{
			this._shape.scaleByViewport(viewport);
		}
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine("index: " + this._index + ", ");
		sb.appendLine("startAngle: " + this._startAngle + ", ");
		sb.appendLine("endAngle: " + this._endAngle + ", ");
		// Unlike the other fields, a missing origin is left out of the output instead of being
		// written as null.
		if (this._origin != null)
		{
			sb.appendLine("origin: { x: " + this._origin.getX() + ", y: " + this._origin.getY() + "}, ");
		}
		sb.appendLine("radius: " + this._radius + ", ");
		sb.appendLine("shape: " + (this._shape != null ? this._shape.serialize() : "null"));
		sb.appendLine("}");
		return sb.toString();
	}
}

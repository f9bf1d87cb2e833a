/*
 * Ellipse geometry defined by a center and two radii. It serializes those four values into a
 * "name: value" string, rescales them into viewport-relative units, and reports its points as one
 * list holding only the center.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class EllipseGeometryData extends GeometryData 
{


	@Override
	public String getType() 
	{
		return "Ellipse";		
	}


	public double setCenterX( double value )
	{
		this._centerX = value;
		return value;
	}
	public double getCenterX()
	{
		return this._centerX;
	}
	private double _centerX;


	public double setCenterY( double value )
	{
		this._centerY = value;
		return value;
	}
	public double getCenterY()
	{
		return this._centerY;
	}
	private double _centerY;

	public double setRadiusX( double value )
	{
		this._radiusX = value;
		return value;
	}
	public double getRadiusX()
	{
		return this._radiusX;
	}
	private double _radiusX;

	public double setRadiusY( double value )
	{
		this._radiusY = value;
		return value;
	}
	public double getRadiusY()
	{
		return this._radiusY;
	}
	private double _radiusY;

	@Override
	protected String serializeOverride()
	{
		// Example: center (1, 2) and radii 3 and 4 give "centerX: 1.0, centerY: 2.0, radiusX: 3.0,
		// radiusY: 4.0".
		return "centerX: " + this.getCenterX() + ", " +
			"centerY: " + this.getCenterY() + ", " +
			"radiusX: " + this.getRadiusX() + ", " +
			"radiusY: " + this.getRadiusY();
	}


	public EllipseGeometryData()
	{
	}

	/**
	 * The center is offset and divided, while the radii are only divided. Example: with left 100
	 * and width 200, centerX 150 becomes 0.25 and radiusX 50 becomes 0.25.
	 */
	public void scaleByViewport( Rect viewport )
	{
		this.setCenterX((this.getCenterX() - viewport._left) / viewport._width);
		this.setCenterY((this.getCenterY() - viewport._top) / viewport._height);

		this.setRadiusX(this.getRadiusX() / viewport._width);
		this.setRadiusY(this.getRadiusY() / viewport._height);
	}

	
	/**
	 * settings is not read, so consumers of the points see the ellipse as its center alone.
	 */
	@Override
	public void getPointsOverride( List__1<List__1<Point>> points, GetPointsSettings settings )
	{
		List__1<Point> pointList = new List__1<Point>(new TypeInfo(Point.class));
		points.add(pointList);
		pointList.add(new Point(this.getCenterX(), this.getCenterY()));
	}

}

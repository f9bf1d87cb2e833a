/*
 * Converts between polar values (angle in radians, radius) and viewport coordinates around a
 * centre fixed at (0.5, 0.5) in relative window space. getXValue and getYValue take an angle and
 * radius that are already scaled. getScaledPoints first scales raw values through the angle and
 * radius axes. getUnscaledValues runs the reverse path back to axis values, and getAngleTo returns
 * only the raw angle.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class RadialAxes
{

	private NumericRadiusAxisImplementation _radiusAxis;
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		_radiusAxis = value;
		return value;
	}
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		return _radiusAxis;
	}
	private CategoryAngleAxisImplementation _angleAxis;
	public CategoryAngleAxisImplementation setAngleAxis(CategoryAngleAxisImplementation value)
	{
		_angleAxis = value;
		return value;
	}
	public CategoryAngleAxisImplementation getAngleAxis()
	{
		return _angleAxis;
	}

	/**
	 * Every conversion measures radius and angle from this point in window space.
	 */
	private Point center = new Point(0.5, 0.5);
	public RadialAxes(NumericRadiusAxisImplementation radiusAxis, CategoryAngleAxisImplementation angleAxis)
	{
		this.setRadiusAxis(radiusAxis);
		this.setAngleAxis(angleAxis);
	}
	public double getXValue(double angle, double radius, Rect windowRect, Rect viewport)
	{

		// For angle 0 and radius 0.25, the window x is 0.75 before the viewport transform.
		return ViewportUtils.transformXToViewport(this.center.getX() + radius * Math.cos(angle),windowRect,viewport);
	}
	public void getScaledPoints(IList__1<Point> points, IList__1<Double> angles, IList__1<Double> radii, Rect windowRect, Rect viewport, Func__3<Integer, Double, Double> xScale, Func__3<Integer, Double, Double> yScale)
	{
		double angle;
		double radius;
		double x;
		double y;
		double viewX;
		double viewY;
		// Uses the shorter of the two lists; a null list counts as zero.
		int count = Math.min(angles != null ? angles.getCount() : 0, radii != null ? radii.getCount() : 0);
		// When points already has exactly count items they are replaced in place. Otherwise new
		// points are appended after any existing items.
		boolean exists = points.getCount() == count;
		double centerX = this.center.getX();
		double centerY = this.center.getY();
		for (int i = 0; i < count; i++)
		{
			angle = this.getAngleAxis().getScaledAngle(angles.getItem(i));
			radius = this.getRadiusAxis().getScaledValue(radii.getItem(i));
			// The caller's functions supply the factor applied to the radius, given the index and
			// scaled angle.
			x = (centerX + radius * xScale.invoke(i, angle));
			y = (centerY + radius * yScale.invoke(i, angle));
			// Linear mapping from window to viewport. With window left 0 and width 1, and viewport
			// left 0 and width 400, an x of 0.75 gives 300.
			viewX = viewport._left + (viewport._width * (x - windowRect._left) / windowRect._width);
			viewY = viewport._top + (viewport._height * (y - windowRect._top) / windowRect._height);
			if (!exists)
			{
				points.add(new Point(viewX, viewY));
			}
			else
			{
				points.setItem(i, new Point(viewX, viewY));
			}
		}
	}
	public void getUnscaledValues(double viewportX, double viewportY, Rect windowRect, Rect viewport, ByRefParam<Double> angles, ByRefParam<Double> radii)
	{
		double x = ViewportUtils.transformXFromViewport(viewportX,windowRect,viewport);
		double y = ViewportUtils.transformYFromViewport(viewportY,windowRect,viewport);
		double unscaledRadius = (double)Math.sqrt((double)Math.pow((x - this.center.getX()), 2) + Math.pow((y - this.center.getY()), 2));
		// acos only yields values from 0 to π, so points whose y is below the centre are mirrored
		// to 2π minus that angle. For example, (0.5, 0.25) gives radius 0.25 and angle 3π/2. A
		// point exactly at the centre gives 0/0, so the angle is NaN.
		double unscaledAngle = (double)Math.acos((x - this.center.getX()) / unscaledRadius);
		if (y - this.center.getY() < 0)
		{
			unscaledAngle = 2.0 * Math.PI - unscaledAngle;
		}

		// Both results go back through ByRefParam after each axis converts them to its own values.
		angles.value = this.getAngleAxis().getUnscaledAngle(unscaledAngle);
		radii.value = this.getRadiusAxis().getUnscaledValue(unscaledRadius);
	}
	public double getYValue(double angle, double radius, Rect windowRect, Rect viewport)
	{
		return ViewportUtils.transformYToViewport(this.center.getY() + radius * Math.sin(angle),windowRect,viewport);
	}

	/**
	 * @hide 
	 */
	public double getAngleTo(Point testPoint)
	{
		// Same polar inversion as getUnscaledValues, done on a window-space point with no axis
		// unscaling. The result lies between 0 and 2π.
		double in = (double)Math.sqrt((double)Math.pow((testPoint.getX() - this.center.getX()), 2) + Math.pow((testPoint.getY() - this.center.getY()), 2));
		double unscaledAngle = (double)Math.acos((testPoint.getX() - this.center.getX()) / in);
		if (testPoint.getY() - this.center.getY() < 0)
		{
			unscaledAngle = 2.0 * Math.PI - unscaledAngle;
		}

		return unscaledAngle;
	}
}

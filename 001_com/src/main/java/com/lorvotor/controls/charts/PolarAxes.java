/*
 * Maps between data values and screen positions for a polar chart, using one radius axis and one
 * angle axis around a center fixed at (0.5, 0.5) in window coordinates. Going forward, the angle
 * axis gives a scaled angle in radians and the radius axis a scaled distance. The point sits at
 * the center plus the radius times the cosine and sine, and window coordinates are then mapped
 * linearly into the viewport. getScaledPoints does this for whole columns, and getUnscaledValues
 * reverses it from a viewport position.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

/** 
 * A set of 2 axes (one radius axis and one angle axis) that define the coordinate
 * system for a polar chart.
 */
public class PolarAxes
{
	private NumericRadiusAxisImplementation _radiusAxis;
	private NumericAngleAxisImplementation _angleAxis;
	/**
	 * Every radius and angle in this class is measured from this center.
	 */
	private Point center = new Point(0.5, 0.5);

	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		_radiusAxis = value;
		return value;
	}

	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		return _radiusAxis;
	}

	public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value)
	{
		_angleAxis = value;
		return value;
	}

	public NumericAngleAxisImplementation getAngleAxis()
	{
		return _angleAxis;
	}

	public PolarAxes(NumericRadiusAxisImplementation radiusAxis, NumericAngleAxisImplementation angleAxis)
	{
		setRadiusAxis(radiusAxis);
		setAngleAxis(angleAxis);
	}

	/**
	 * Takes an angle and radius that are already scaled, with no axis lookup, and uses the
	 * supplied cosine function instead of Math.cos. ViewportUtils then maps the result into the
	 * viewport.
	 */
	public double getXValue(double angle, double radius, Rect windowRect, Rect viewportRect, Func__2<Double, Double> cosFunc)
	{
		return ViewportUtils.transformXToViewport(center.getX() + radius * cosFunc.invoke(angle).doubleValue(), windowRect, viewportRect);
	}

	public Point getScaledPoint(double angleValue, double radiusValue, Rect windowRect, Rect viewportRect, boolean angleLogarithmic, boolean angleInverted, boolean radiusLogarithmic, boolean radiusInverted, double radiusExtentScale, double innerRadiusExtentScale)
	{
		double scaledAngle = getAngleAxis().getScaledAngle(angleValue, angleLogarithmic, angleInverted);
		double scaledRadius = getRadiusAxis().getScaledValue(radiusValue, radiusLogarithmic, radiusInverted, radiusExtentScale, innerRadiusExtentScale);
		double centerX = center.getX();
		double centerY = center.getY();

		// For example, a scaled radius of 0.25 at angle 0 gives x = 0.75 and y = 0.5. With window
		// (0,0,1,1) and a 400x400 viewport at the origin, that lands at (300, 200).
		double x = centerX + scaledRadius * Math.cos(scaledAngle);
		double y = centerY + scaledRadius * Math.sin(scaledAngle);

		// map from window coordinates into the viewport
		double viewportX = viewportRect._left + viewportRect._width * (x - windowRect._left) / windowRect._width;
		double viewportY = viewportRect._top + viewportRect._height * (y - windowRect._top) / windowRect._height;

		return new Point(viewportX, viewportY);
	}

	public void getScaledPoints(IList__1<Point> points, IList__1<Double> angleColumn, IList__1<Double> radiusColumn, Rect windowRect, Rect viewportRect, Func__3<Integer, Double, Double> cosFunc, Func__3<Integer, Double, Double> sinFunc, boolean ignoreOutOfRange)
	{
		// Uses the shorter of the two columns and treats a null column as empty, so extra values
		// are ignored. Clearing the list first leaves exactly count points in it.
		int count = Math.min(angleColumn != null ? angleColumn.getCount() : 0, radiusColumn != null ? radiusColumn.getCount() : 0);
		points.clear();

		double centerX = center.getX();
		double centerY = center.getY();

		// Min and max are taken both ways so the range check works whichever order the axis
		// reports its limits in.
		double minAngle = Math.min(getAngleAxis().getActualMinimumValue(), getAngleAxis().getActualMaximumValue());
		double maxAngle = Math.max(getAngleAxis().getActualMinimumValue(), getAngleAxis().getActualMaximumValue());
		double minRadius = Math.min(getRadiusAxis().getActualMaximumValue(), getRadiusAxis().getActualMinimumValue());
		double maxRadius = Math.max(getRadiusAxis().getActualMaximumValue(), getRadiusAxis().getActualMinimumValue());

		// Axis flags and extent scales are read once before the loop rather than on every row.
		boolean angleLogarithmic = getAngleAxis().getIsReallyLogarithmic();
		boolean angleInverted = getAngleAxis().getIsInverted();
		boolean radiusLogarithmic = getRadiusAxis().getIsReallyLogarithmic();
		boolean radiusInverted = getRadiusAxis().getIsInverted();
		double radiusExtentScale = getRadiusAxis().getActualRadiusExtentScale();
		double innerRadiusExtentScale = getRadiusAxis().getActualInnerRadiusExtentScale();

		for (int i = 0; i < count; i++)
		{
			// Since && binds tighter than ||, a row is mapped when both values lie within the axis
			// ranges, or when either value is NaN. NaN rows therefore go through scaling rather
			// than the gap branch.
			if (angleColumn.getItem(i).doubleValue() <= maxAngle && angleColumn.getItem(i).doubleValue() >= minAngle
				&& radiusColumn.getItem(i).doubleValue() <= maxRadius && radiusColumn.getItem(i).doubleValue() >= minRadius
				|| Double.isNaN(angleColumn.getItem(i).doubleValue()) || Double.isNaN(radiusColumn.getItem(i).doubleValue()))
			{
				double scaledAngle = getAngleAxis().getScaledAngle(angleColumn.getItem(i).doubleValue(), angleLogarithmic, angleInverted);
				double scaledRadius = getRadiusAxis().getScaledValue(radiusColumn.getItem(i).doubleValue(), radiusLogarithmic, radiusInverted, radiusExtentScale, innerRadiusExtentScale);

				// cosFunc and sinFunc receive the row index along with the scaled angle.
				double x = centerX + scaledRadius * cosFunc.invoke(i, scaledAngle).doubleValue();
				double y = centerY + scaledRadius * sinFunc.invoke(i, scaledAngle).doubleValue();

				double viewportX = viewportRect._left + viewportRect._width * (x - windowRect._left) / windowRect._width;
				double viewportY = viewportRect._top + viewportRect._height * (y - windowRect._top) / windowRect._height;

				points.add(new Point(viewportX, viewportY));
			}
			else
			{
				// out of range points are kept as gaps
				points.add(new Point(Double.NaN, Double.NaN));
			}
		}
	}

	public void getUnscaledValues(double x, double y, Rect windowRect, Rect viewportRect, ByRefParam<Double> angle, ByRefParam<Double> radius)
	{
		double windowX = ViewportUtils.transformXFromViewport(x, windowRect, viewportRect);
		double windowY = ViewportUtils.transformYFromViewport(y, windowRect, viewportRect);

		// Distance is Euclidean in window units. At the exact center it is 0, so the acos argument
		// is 0/0 and the angle becomes NaN.
		double distance = Math.sqrt(Math.pow(windowX - center.getX(), 2.0) + Math.pow(windowY - center.getY(), 2.0));
		double angleRadians = Math.acos((windowX - center.getX()) / distance);

		// acos only covers the upper half; mirror for points above the center
		if (windowY - center.getY() < 0.0)
		{
			// The subtracted constant is 2π, which keeps angles in [0, 2π). For example, an acos
			// result of π/4 with a negative y offset becomes 7π/4.
			angleRadians = 6.283185307179586 - angleRadians;
		}

		// The axes turn radians and window distance back into data values, which the caller
		// receives through the ByRefParam holders.
		angle.value = getAngleAxis().getUnscaledAngle(angleRadians);
		radius.value = getRadiusAxis().getUnscaledValue(distance);
	}

	/**
	 * Mirrors getXValue for the vertical coordinate, using the supplied sine function and the Y
	 * viewport transform.
	 */
	public double getYValue(double angle, double radius, Rect windowRect, Rect viewportRect, Func__2<Double, Double> sinFunc)
	{
		return ViewportUtils.transformYToViewport(center.getY() + radius * sinFunc.invoke(angle).doubleValue(), windowRect, viewportRect);
	}
}

/*
 * Arguments for the category style event. On top of the shared base, it carries stroke thickness,
 * dash array, dash cap, and X and Y radii, all as plain fields a handler may read and overwrite.
 * Unset numbers start at 0 and unset references at null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

public class AssigningCategoryStyleEventArgs extends AssigningCategoryStyleEventArgsBase
{

	private double _strokeThickness;

	/**
	 * Like every setter here, it returns its argument so it can be used inside an expression.
	 */
	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}

	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private DoubleCollection _strokeDashArray;

	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		_strokeDashArray = value;
		return value;
	}

	public DoubleCollection getStrokeDashArray()
	{
		return _strokeDashArray;
	}

	private PenLineCap _strokeDashCap;

	public PenLineCap setStrokeDashCap(PenLineCap value)
	{
		_strokeDashCap = value;
		return value;
	}

	public PenLineCap getStrokeDashCap()
	{
		return _strokeDashCap;
	}

	private double _radiusX;

	public double setRadiusX(double value)
	{
		_radiusX = value;
		return value;
	}

	public double getRadiusX()
	{
		return _radiusX;
	}

	private double _radiusY;

	public double setRadiusY(double value)
	{
		_radiusY = value;
		return value;
	}

	public double getRadiusY()
	{
		return _radiusY;
	}
}

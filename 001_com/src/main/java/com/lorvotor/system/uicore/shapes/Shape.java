/*
 * Keeps the painting settings shared by all shape subclasses as plain fields with no checks. The
 * brushes start null, the stroke thickness starts at 1, and no dash pattern exists until one is
 * given.
 */
package com.lorvotor.system.uicore.shapes;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;

/**
 * An element drawn as a filled and/or stroked outline.
 */
public abstract class Shape extends FrameworkElement
{
	private Brush _fill;
	public Brush setFill(Brush value)
	{
		_fill = value;
		return value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	private Brush _stroke;
	public Brush setStroke(Brush value)
	{
		_stroke = value;
		return value;
	}
	public Brush getStroke()
	{
		return _stroke;
	}

	private double _strokeThickness = 1.0;
	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	/**
	 * Stored as passed, so later changes to the same collection are seen through
	 * getStrokeDashArray.
	 */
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

	/**
	 * 0 unless set, which is the value of PenLineCap.FLAT, since getValue returns the ordinal.
	 */
	private int _strokeDashCap;
	/**
	 * The PenLineCap value of the dash ends.
	 */
	public int setStrokeDashCap(int value)
	{
		_strokeDashCap = value;
		return value;
	}
	public int getStrokeDashCap()
	{
		return _strokeDashCap;
	}
}

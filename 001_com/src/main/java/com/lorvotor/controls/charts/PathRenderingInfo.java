/*
 * Mutable stroke settings whose defaults are only Java's own: a null brush and dash array, zero
 * thickness and no pixel alignment until they are set.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;

/**
 * Stroke settings for one kind of axis line.
 */
public class PathRenderingInfo
{
	private Brush _stroke;
	public Brush setStroke(Brush value)
	{
		return _stroke = value;
	}
	public Brush getStroke()
	{
		return _stroke;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		return _strokeThickness = value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private DoubleCollection _dashArray;
	/**
	 * The setter stores the reference it is given, so later edits to that collection show through
	 * here.
	 */
	public DoubleCollection setDashArray(DoubleCollection value)
	{
		return _dashArray = value;
	}
	public DoubleCollection getDashArray()
	{
		return _dashArray;
	}

	private boolean _alignToPixels;
	public boolean setAlignToPixels(boolean value)
	{
		return _alignToPixels = value;
	}
	public boolean getAlignToPixels()
	{
		return _alignToPixels;
	}
}

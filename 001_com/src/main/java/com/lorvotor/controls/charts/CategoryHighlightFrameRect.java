/*
 * Mutable record of one highlight rectangle: four edges, fill and outline brushes, a stroke
 * thickness and a time stamp. The edges and the thickness start as NaN rather than 0, so
 * Double.isNaN can tell an unset value from a real zero; the brushes start null and the time stamp
 * starts at 0.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

/**
 * One highlight rectangle of a category highlight layer frame; the time stamp is its key.
 */
public class CategoryHighlightFrameRect
{
	/**
	 * NaN spreads through arithmetic, so a rect with an unset edge gives a NaN width or height
	 * rather than a false size.
	 */
	private double _left = Double.NaN;

	public double setLeft(double value)
	{
		_left = value;
		return value;
	}

	public double getLeft()
	{
		return _left;
	}

	private double _top = Double.NaN;

	public double setTop(double value)
	{
		_top = value;
		return value;
	}

	public double getTop()
	{
		return _top;
	}

	private double _right = Double.NaN;

	public double setRight(double value)
	{
		_right = value;
		return value;
	}

	public double getRight()
	{
		return _right;
	}

	private double _bottom = Double.NaN;

	public double setBottom(double value)
	{
		_bottom = value;
		return value;
	}

	public double getBottom()
	{
		return _bottom;
	}

	private Brush _brush;

	public Brush setBrush(Brush value)
	{
		_brush = value;
		return value;
	}

	public Brush getBrush()
	{
		return _brush;
	}

	private Brush _outline;

	public Brush setOutline(Brush value)
	{
		_outline = value;
		return value;
	}

	public Brush getOutline()
	{
		return _outline;
	}

	private double _strokeThickness = Double.NaN;

	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}

	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private long _timeStamp;

	public long setTimeStamp(long value)
	{
		_timeStamp = value;
		return value;
	}

	public long getTimeStamp()
	{
		return _timeStamp;
	}
}

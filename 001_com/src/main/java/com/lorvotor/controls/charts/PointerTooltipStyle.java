/*
 * Holds the settings of a tooltip box as private fields; only the stroke thickness has a setter,
 * and every getter returns the stored value unchanged.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

/**
 * Appearance of a pointer tooltip box. Null brushes and NaN sizes leave the tooltip's defaults.
 */
public class PointerTooltipStyle
{
	private Brush _fillColor;
	public Brush getFillColor()
	{
		return _fillColor;
	}

	private Brush _strokeColor;
	public Brush getStrokeColor()
	{
		return _strokeColor;
	}

	/**
	 * NaN marks an unset thickness, so 0 can still be set as a real value.
	 */
	private double _strokeThickness = Double.NaN;
	public double setStrokeThickness(double value)
	{
		return _strokeThickness = value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private double _cornerRadius = Double.NaN;
	public double getCornerRadius()
	{
		return _cornerRadius;
	}
}

/*
 * One gradient stop for export, a color and an offset, written by serialize as an object literal.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

/** @hidden 
*/
public class GradientStopAppearanceData
{
	private Color _colorValue;
	public Color setColorValue(Color value)
	{
		_colorValue = value;
		return value;
	}

	private double _offset;
	public double setOffset(double value)
	{
		_offset = value;
		return value;
	}

	public String serialize()
	{
		// A missing color is written as the literal null rather than left out.
		return "{ colorValue: " + (_colorValue != null ? AppearanceHelper.serializeColor(_colorValue) : "null") + ", offset: " + _offset + " }";
	}
}

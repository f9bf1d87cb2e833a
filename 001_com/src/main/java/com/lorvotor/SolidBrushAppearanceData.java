/*
 * Brush appearance for a single color, tagged solid, that writes its color, or null when none is
 * set.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

/** @hidden 
*/
public class SolidBrushAppearanceData extends BrushAppearanceData
{
	public String getType()
	{
		return "solid";
	}

	private Color _colorValue;
	public Color setColorValue(Color value)
	{
		_colorValue = value;
		return value;
	}

	protected String serializeOverride()
	{
		return "colorValue: " + (_colorValue != null ? AppearanceHelper.serializeColor(_colorValue) : "null");
	}
}

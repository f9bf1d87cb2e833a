/*
 * Converts API measurements to pixels with the system display metrics, and reads sizes from
 * "family;size" style strings, defaulting to 12 sp in pixels.
 */
package com.lorvotor;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion for the public API. unitType is an android.util.TypedValue COMPLEX_UNIT_*
 * code, e.g. 0 pixels, 1 dip, 2 sp.
 */
public class APIHelpers
{
	public static double toPixelUnits(int unitType, double value)
	{
		// System resources need no Context. For example, 10 dip at density 2.0 gives 20.
		return TypedValue.applyDimension(unitType, (float)value, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Like toPixelUnits, but NaN, which marks an automatic margin, is kept.
	 */
	public static double toMarginPixelUnits(int unitType, double value)
	{
		return Double.isNaN(value) ? value : toPixelUnits(unitType, value);
	}

	/**
	 * The default font size: 12 sp in pixels.
	 */
	public static double get12FontSize()
	{
		return toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12.0);
	}

	/**
	 * The size part of a "family;size" style, in pixels; the default size when it has none.
	 */
	public static double getFontSize(String style)
	{
		// The size is returned as written. "Arial;" splits to one segment and "Arial;big" fails to
		// parse, so both give the default.
		String[] segs = style.split(";");
		if (segs.length > 1)
		{
			try
			{
				return Double.parseDouble(segs[1].trim());
			}
			catch (NumberFormatException e)
			{
			}
		}
		return get12FontSize();
	}
}

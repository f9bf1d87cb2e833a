/*
 * Turns loosely typed values into numbers, choosing the conversion by the value's runtime type.
 */
package com.lorvotor.system;

import java.util.Calendar;

public class Convert
{
	/**
	 * Numbers are widened, strings parsed, booleans give 1 or 0 and dates their milliseconds.
	 */
	public static double toDouble(Object value)
	{
		if (value instanceof Number)
			return ((Number)value).doubleValue();
		if (value instanceof Boolean)
			return ((Boolean)value).booleanValue() ? 1.0 : 0.0;
		if (value instanceof Calendar)
			return ((Calendar)value).getTimeInMillis();
		// Null yields 0. Other objects are parsed from their trimmed text, which throws
		// NumberFormatException when that text is not a number.
		if (value == null)
			return 0.0;
		return Double.parseDouble(value.toString().trim());
	}

	/**
	 * Parses text written in the given base, e.g. toInt32("ff", 16) is 255.
	 */
	public static int toInt32(String value, int fromBase)
	{
		// Spaces are trimmed first; null text throws.
		return Integer.parseInt(value.trim(), fromBase);
	}
}

/*
 * Formats numbers as text and parses integers into a by-reference result without throwing.
 */
package com.lorvotor;

public class NumberUtil
{
	/**
	 * Whole numbers are written without a decimal part, e.g. 2.0 gives "2" and 1.5 gives "1.5".
	 */
	public static String doubleToString(double value)
	{
		// NaN, infinities and magnitudes of 1e15 or more fall through to Double.toString, so 1e20
		// keeps its exponent form.
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
			return Long.toString((long)value);
		return Double.toString(value);
	}

	public static String intToString(int value)
	{
		return Integer.toString(value);
	}

	/**
	 * On success the number is stored in result; otherwise result gets 0 and false is returned.
	 */
	public static boolean tryParseInt(String text, ByRefParam<Integer> result)
	{
		try
		{
			// Surrounding whitespace is ignored; null text throws here and so also ends in false.
			result.value = Integer.parseInt(text.trim());
			return true;
		}
		catch (RuntimeException e)
		{
			result.value = 0;
			return false;
		}
	}
}

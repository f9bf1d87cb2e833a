/*
 * Static string helpers built on java.lang.String methods; only isNullOrEmpty accepts a null
 * string.
 */
package com.lorvotor.util;

import java.util.ArrayList;

public class StringHelper
{
	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	/**
	 * Splits at every separator and keeps empty parts, e.g. "a,,b," gives "a", "", "b", "".
	 */
	public static String[] split(String value, char separator)
	{
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		// Each pass searches from just past the previous separator, so adjacent separators give an
		// empty part.
		for (int i = value.indexOf(separator); i >= 0; i = value.indexOf(separator, start))
		{
			parts.add(value.substring(start, i));
			start = i + 1;
		}
		parts.add(value.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * The length characters from startIndex on.
	 */
	public static String substring(String value, int startIndex, int length)
	{
		// A startIndex plus length that runs past the end makes String.substring throw.
		return value.substring(startIndex, startIndex + length);
	}
}

/*
 * Creates calendars from epoch milliseconds and compares or subtracts them by instant only, so
 * time zones and calendar fields play no part.
 */
package com.lorvotor;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar helpers. Dates compare by their instant in milliseconds; null equals only null.
 */
public class DateHelpers
{
	/**
	 * Bounds for getMinValue and getMaxValue, in milliseconds since the epoch.
	 */
	private static final long MIN_MILLIS = -62135596800000L; // 0001-01-01T00:00:00Z
	private static final long MAX_MILLIS = 253402300799999L; // 9999-12-31T23:59:59.999Z

	public static Calendar getDate(long millis)
	{
		// Uses the default time zone, unlike the UTC bounds. Equality and ordering still agree
		// because only milliseconds are compared.
		Calendar result = Calendar.getInstance();
		result.setTimeInMillis(millis);
		return result;
	}

	/**
	 * The earliest date, also used for a missing date. A new instance on each call.
	 */
	public static Calendar getMinValue()
	{
		// A fresh calendar on each call lets a caller change it without moving the bound.
		Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		result.setTimeInMillis(MIN_MILLIS);
		return result;
	}

	public static Calendar getMaxValue()
	{
		Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		result.setTimeInMillis(MAX_MILLIS);
		return result;
	}

	public static boolean areEqual(Calendar a, Calendar b)
	{
		if (a == null || b == null)
			return a == b;
		return a.getTimeInMillis() == b.getTimeInMillis();
	}

	public static boolean areNotEqual(Calendar a, Calendar b)
	{
		return !areEqual(a, b);
	}

	public static boolean lessThan(Calendar a, Calendar b)
	{
		return a.getTimeInMillis() < b.getTimeInMillis();
	}

	public static boolean greaterThan(Calendar a, Calendar b)
	{
		return a.getTimeInMillis() > b.getTimeInMillis();
	}

	/**
	 * a - b in milliseconds.
	 */
	public static double subtract(Calendar a, Calendar b)
	{
		// For example, an a one day after b gives 86400000.0.
		return (double)(a.getTimeInMillis() - b.getTimeInMillis());
	}
}

// Stand-in for the host runtime's string helpers (the "starsWith" spelling is the host's).
package com.artech.base.utils;

public class Strings {
	public static boolean hasValue(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean starsWithIgnoreCase(String value, String prefix) {
		return value.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}

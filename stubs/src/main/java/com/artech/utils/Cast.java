// Stand-in for the host runtime's safe cast: the object as the class, or null.
package com.artech.utils;

public class Cast {
	public static <T> T as(Class<T> type, Object value) {
		return type.isInstance(value) ? type.cast(value) : null;
	}
}

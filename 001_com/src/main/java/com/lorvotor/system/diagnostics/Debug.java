/*
 * Soft assertion helper that writes a warning to the Android log instead of throwing.
 */
package com.lorvotor.system.diagnostics;

import android.util.Log;

public class Debug
{
	/**
	 * Logs the message when the condition does not hold; execution goes on.
	 */
	public static void doAssert(boolean condition, String message)
	{
		if (!condition)
			Log.w("lorvotor", "Assertion failed: " + message);
	}
}

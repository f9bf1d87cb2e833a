// Stand-in for the host runtime's log service: android.util.Log; with two or more arguments the first String is the tag.
package com.artech.base.services;

import android.util.Log;

public class LogService {
	private static final String TAG = "Host";

	public void debug(String message) {
		Log.d(TAG, message);
	}

	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public void debug(String tag, Throwable error) {
		Log.d(tag, String.valueOf(error), error);
	}

	public void debug(String tag, String message, Throwable error) {
		Log.d(tag, message, error);
	}

	public void info(String tag, String message) {
		Log.i(tag, message);
	}

	public void warning(String message) {
		Log.w(TAG, message);
	}

	public void error(String message) {
		Log.e(TAG, message);
	}

	public void error(Throwable error) {
		Log.e(TAG, String.valueOf(error), error);
	}

	public void error(String tag, String message) {
		Log.e(tag, message);
	}

	public void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}

	public void Error(String tag, String message) {
		error(tag, message);
	}

	public void Error(String tag, String message, Throwable error) {
		error(tag, message, error);
	}
}

// Stand-in for the host runtime's client storage: persistent key/value strings in SharedPreferences.
package com.artech.base.services;

import android.content.SharedPreferences;

public class ClientStorage {
	private final SharedPreferences preferences;

	ClientStorage(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putStringSecure(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}

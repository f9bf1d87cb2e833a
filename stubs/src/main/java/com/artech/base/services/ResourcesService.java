// Stand-in for the host runtime's translation service: the string resource named after the text, or the text unchanged.
package com.artech.base.services;

import android.content.Context;

import com.artech.application.MyApplication;

public class ResourcesService {
	public String getTranslation(String text) {
		Context context = MyApplication.getAppContext();
		if (text == null || context == null)
			return text;
		int id = context.getResources().getIdentifier(text.replaceAll("\\W", "_"), "string", context.getPackageName());
		return id != 0 ? context.getString(id) : text;
	}
}

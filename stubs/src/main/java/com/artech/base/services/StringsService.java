// Stand-in for the host runtime's strings service: string resources, join, hasValue and split on a literal character.
package com.artech.base.services;

import com.artech.application.MyApplication;
import com.artech.base.utils.Strings;

import java.util.regex.Pattern;

public class StringsService {
	public String getResource(int resourceId) {
		return MyApplication.getAppContext().getString(resourceId);
	}

	public String join(Iterable<?> items, String separator) {
		StringBuilder joined = new StringBuilder();
		for (Object item : items) {
			if (joined.length() > 0)
				joined.append(separator);
			joined.append(item);
		}
		return joined.toString();
	}

	public boolean hasValue(String value) {
		return Strings.hasValue(value);
	}

	public String[] split(String value, char separator) {
		return value.split(Pattern.quote(String.valueOf(separator)));
	}
}

// Stand-in for the host runtime's theme service: a table of theme classes by name.
package com.artech.base.services;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.utils.Strings;

import java.util.Map;
import java.util.TreeMap;

public class ThemesService {
	private final Map<String, ThemeClassDefinition> themeClasses = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public ThemeClassDefinition getThemeClass(String name) {
		return Strings.hasValue(name) ? themeClasses.get(name) : null;
	}

	public void putThemeClass(String name, ThemeClassDefinition themeClass) {
		themeClasses.put(name, themeClass);
	}
}

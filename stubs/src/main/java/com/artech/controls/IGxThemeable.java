// Stand-in for the host runtime's themeable control contract.
package com.artech.controls;

import com.artech.base.metadata.theme.ThemeClassDefinition;

public interface IGxThemeable {
	void setThemeClass(ThemeClassDefinition themeClass);

	ThemeClassDefinition getThemeClass();

	void applyClass(ThemeClassDefinition themeClass);
}

// Stand-in for the host runtime's themed linear layout: the theme class gives its background.
package com.artech.controls;

import android.content.Context;
import android.widget.LinearLayout;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.utils.ThemeUtils;

public class GxLinearLayout extends LinearLayout {
	public GxLinearLayout(Context context) {
		super(context);
	}

	public void setThemeClass(ThemeClassDefinition themeClass) {
		ThemeUtils.setBackgroundBorderProperties(this, themeClass, null);
	}
}

// Stand-in for the host runtime's theme helpers: colours as #RRGGBB or #RRGGBBAA (alpha last), font and background of a theme class.
package com.artech.utils;

import android.view.View;
import android.widget.TextView;

import com.artech.base.metadata.theme.ThemeClassDefinition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeUtils {
	private static final Pattern COLOR = Pattern.compile("#([0-9A-Fa-f]{6})([0-9A-Fa-f]{2})?");
	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

	public static Integer getColorId(String color) {
		Matcher matcher = COLOR.matcher(color == null ? "" : color.trim());
		if (!matcher.matches())
			return null;
		int alpha = matcher.group(2) != null ? Integer.parseInt(matcher.group(2), 16) : 0xFF;
		return (alpha << 24) | Integer.parseInt(matcher.group(1), 16);
	}

	public static void setFontProperties(TextView view, ThemeClassDefinition themeClass) {
		if (themeClass == null)
			return;
		Integer color = getColorId(themeClass.getColor());
		if (color != null)
			view.setTextColor(color);
		Matcher size = NUMBER.matcher(themeClass.optStringProperty("FontSize"));
		if (size.find())
			view.setTextSize(Float.parseFloat(size.group()));
	}

	public static void setBackgroundBorderProperties(View view, ThemeClassDefinition themeClass, BackgroundOptions options) {
		Integer color = themeClass != null ? getColorId(themeClass.getBackgroundColor()) : null;
		if (color != null)
			view.setBackgroundColor(color);
	}
}

// Stand-in for the host runtime's theme class: a property bag ("Color", "BackgroundColor", "PaddingLeft", "MarginTop", "ImageWidth", "ImageScaleType", ...) read through typed getters; sizes are dips, returned as pixels.
package com.artech.base.metadata.theme;

import com.artech.base.metadata.enums.ImageScaleType;
import com.artech.base.services.Services;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeClassDefinition {
	private static final Pattern LEADING_INTEGER = Pattern.compile("^\\s*(-?\\d+)");
	private final Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public String optStringProperty(String name) {
		String value = properties.get(name);
		return value == null ? "" : value;
	}

	public String getColor() {
		return properties.get("Color");
	}

	public String getBackgroundColor() {
		return properties.get("BackgroundColor");
	}

	public LayoutBoxMeasures getPadding() {
		return getMeasures("Padding");
	}

	public LayoutBoxMeasures getMargins() {
		return getMeasures("Margin");
	}

	public int getImageWidth() {
		return getPixels("ImageWidth");
	}

	public int getImageHeight() {
		return getPixels("ImageHeight");
	}

	public ImageScaleType getImageScaleType() {
		try {
			return ImageScaleType.valueOf(optStringProperty("ImageScaleType").trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private LayoutBoxMeasures getMeasures(String prefix) {
		LayoutBoxMeasures measures = new LayoutBoxMeasures();
		measures.left = getPixels(prefix + "Left");
		measures.top = getPixels(prefix + "Top");
		measures.right = getPixels(prefix + "Right");
		measures.bottom = getPixels(prefix + "Bottom");
		return measures;
	}

	private int getPixels(String name) {
		Matcher matcher = LEADING_INTEGER.matcher(optStringProperty(name));
		return matcher.find() ? Services.Device.dipsToPixels(Integer.parseInt(matcher.group(1))) : 0;
	}
}

// Stand-in for the host runtime's control info: the user control's bag of designer properties (keys like "@SDPlusChartZoomMode").
package com.artech.base.metadata.layout;

import com.artech.base.services.Services;

import java.util.Map;
import java.util.TreeMap;

public class ControlInfo {
	private final Map<String, Object> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String optStringProperty(String name) {
		Object value = properties.get(name);
		return value == null ? "" : value.toString();
	}

	public String getTranslatedProperty(String name) {
		return Services.Resources.getTranslation(optStringProperty(name));
	}

	public int optIntProperty(String name) {
		Object value = properties.get(name);
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return Integer.parseInt(optStringProperty(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean optBooleanProperty(String name) {
		return getBooleanProperty(name, false);
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		Object value = properties.get(name);
		return value == null ? defaultValue : "true".equalsIgnoreCase(value.toString().trim());
	}
}

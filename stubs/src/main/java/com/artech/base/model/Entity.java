// Stand-in for the host runtime's entity (a data row): values by name, read by member path ("Attr" or "Attr.Field").
package com.artech.base.model;

import java.util.HashMap;
import java.util.Map;

public class Entity {
	private final Map<String, Object> properties = new HashMap<>();

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public String optStringProperty(String memberPath) {
		Object value = this;
		for (String name : memberPath.split("\\."))
			value = value instanceof Entity ? ((Entity) value).properties.get(name) : null;
		return value == null ? "" : value.toString();
	}
}

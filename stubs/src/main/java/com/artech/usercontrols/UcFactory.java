// Stand-in for the host runtime's user control registry: definitions by name, a repeated name replaces the entry.
package com.artech.usercontrols;

import java.util.HashMap;
import java.util.Map;

public class UcFactory {
	private static final Map<String, UserControlDefinition> definitions = new HashMap<>();

	public static void addControl(UserControlDefinition definition) {
		definitions.put(definition.name, definition);
	}

	public static UserControlDefinition getControlDefinition(String name) {
		return definitions.get(name);
	}
}

// Stand-in for the host runtime's control runtime contract: properties and methods, by Object and by Expression.Value; the Value family goes through the Object family.
package com.artech.base.controls;

import com.artech.base.metadata.expressions.Expression;

import java.util.ArrayList;
import java.util.List;

public interface IGxControlRuntime {
	default void setProperty(String name, Object value) { }

	default Object getProperty(String name) { return null; }

	default void runMethod(String name, List<Object> parameters) { }

	default void setPropertyValue(String name, Expression.Value value) {
		setProperty(name, value.coerceToString());
	}

	default Expression.Value getPropertyValue(String name) {
		Object value = getProperty(name);
		return value == null ? null : Expression.Value.newString(String.valueOf(value));
	}

	default Expression.Value callMethod(String name, List<Expression.Value> parameters) {
		List<Object> arguments = new ArrayList<>();
		if (parameters != null)
			for (Expression.Value parameter : parameters)
				arguments.add(parameter.coerceToString());
		runMethod(name, arguments);
		return null;
	}
}

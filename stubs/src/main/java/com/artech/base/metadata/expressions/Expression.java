// Stand-in for the host runtime's expression values: a string, boolean or integer value, coerced on demand.
package com.artech.base.metadata.expressions;

import java.math.BigDecimal;

public interface Expression {
	final class Value {
		private final Object value;

		private Value(Object value) {
			this.value = value;
		}

		public static Value newString(String value) {
			return new Value(value);
		}

		public static Value newBoolean(boolean value) {
			return new Value(value);
		}

		public static Value newInteger(long value) {
			return new Value(value);
		}

		public String coerceToString() {
			return value == null ? "" : value.toString();
		}

		public int coerceToInt() {
			if (value instanceof Number)
				return ((Number) value).intValue();
			if (value instanceof Boolean)
				return (Boolean) value ? 1 : 0;
			try {
				return new BigDecimal(coerceToString().trim()).intValue();
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public boolean coerceToBoolean() {
			if (value instanceof Boolean)
				return (Boolean) value;
			if (value instanceof Number)
				return ((Number) value).longValue() != 0;
			return "true".equalsIgnoreCase(coerceToString().trim());
		}

		@Override
		public String toString() {
			return coerceToString();
		}
	}
}

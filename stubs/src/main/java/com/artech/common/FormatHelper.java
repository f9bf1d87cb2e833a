// Stand-in for the host runtime's number formatting with picture masks: 9 digit, Z digit with leading zeros suppressed, ',' grouping, '.' decimal point.
package com.artech.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatHelper {
	public static String formatNumber(BigDecimal value, String picture) {
		String[] parts = picture.split("\\.", -1);
		if (parts.length > 2 || !parts[0].matches("[9Z,]*[9Z]") || (parts.length == 2 && !parts[1].matches("9+")))
			throw new IllegalArgumentException("Invalid picture: " + picture);
		int decimals = parts.length == 2 ? parts[1].length() : 0;
		String digits = value.setScale(decimals, RoundingMode.HALF_UP).abs().toPlainString();
		String integerDigits = decimals > 0 ? digits.substring(0, digits.indexOf('.')) : digits;
		if (integerDigits.equals("0"))
			integerDigits = "";
		StringBuilder formatted = new StringBuilder();
		int remaining = integerDigits.length();
		for (int i = parts[0].length() - 1; i >= 0; i--) {
			char mask = parts[0].charAt(i);
			if (mask == ',') {
				if (remaining > 0 || parts[0].lastIndexOf('9', i) >= 0)
					formatted.append(',');
			} else if (remaining > 0)
				formatted.append(integerDigits.charAt(--remaining));
			else if (mask == '9')
				formatted.append('0');
		}
		formatted.append(new StringBuilder(integerDigits.substring(0, remaining)).reverse());
		if (value.setScale(decimals, RoundingMode.HALF_UP).signum() < 0)
			formatted.append('-');
		formatted.reverse();
		if (decimals > 0)
			formatted.append(digits.substring(digits.indexOf('.')));
		return formatted.toString();
	}
}

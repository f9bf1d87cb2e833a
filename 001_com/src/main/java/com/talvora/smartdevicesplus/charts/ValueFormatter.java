/*
 * Turns chart values into display strings. NaN, and any fractional value when fractions are not
 * allowed, become an empty string. With no picture, the default-locale NumberFormat is used;
 * otherwise FormatHelper applies the picture, falling back to NumberFormat if that throws.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;
import com.artech.common.FormatHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;

final class ValueFormatter {

	static final NumberFormat numberFormat = NumberFormat.getInstance();

	final String pictureMask;
	final boolean allowFractions;

	protected ValueFormatter(String valuePicture, boolean allowFractionValues) {
		pictureMask = valuePicture;
		allowFractions = allowFractionValues;
	}

	public String format(Double value) {

		String formattedValue = "";
		try {
			// For example, 2.5 with fractions disallowed gives an empty string, because 2.5 % 1 is
			// 0.5.
			if (Double.isNaN(value) || (!allowFractions && ((value % 1) != 0)))
				return formattedValue;

			if (pictureMask == null || pictureMask.length() <= 0)
				return numberFormat.format(value);

			try {
				formattedValue = FormatHelper.formatNumber(new BigDecimal(value), pictureMask);
			} catch (Exception e) {
				Services.Log.debug("SmartDevicesPlusCharts", "Invalid value picture mask", e);
				formattedValue = numberFormat.format(value);
			}

		} catch (Exception e) {
			// Ok, that is weird
		}
		return formattedValue;
	}
}

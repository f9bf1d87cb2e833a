/*
 * Holds a setting that is either a number, optionally a percentage, or text that stays unparsed.
 * For example, "12 %" gives percent true and 12.0.
 */
package com.talvora.smartdevicesplus.charts;

final class ChartValueHolder {	
	protected boolean isPercent() {
		return percent;
	}	
	
	protected final Double getNumericValue() {
		return numericValue;
	}
	protected final void setText(String value) {
		this.text = value; 
		parseValue(text, false);				
	}
	protected final String getText() {
		return text;
	}	
	/**
	 * A null or blank value changes nothing. Only percent values have inner spaces removed. On
	 * success the text is cleared unless keepStringText is set. A failed parse keeps the previous
	 * text and number.
	 */
	protected void parseValue(Object valueObj, boolean keepStringText) {
		if (valueObj == null) return;

		String value = valueObj.toString().trim();
		if (value.length()<=0) return; 

		this.percent = value.contains("%");
		try {					
			if (this.percent) {
				value = value.replace("%", "").replace(" ", "");
				numericValue = Double.parseDouble(value);
			} else {				
				numericValue = Double.parseDouble(value);
			}
			if (!keepStringText)
				text = null;
		} catch (Exception e) {
			// unparsable text keeps the previous numeric value
		}
	}
	/**
	 * Text starting with "&" is kept by setText because it never parses as a number.
	 */
	protected final boolean isExpression() {
		return text!=null && text.trim().startsWith("&");
	}
	private String text; //data model or fixed value 
	private boolean percent;   
	private Double numericValue;
}

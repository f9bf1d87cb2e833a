/*
 * Plain holder for the font parts that FontUtil fills in; each setter returns the value it stores.
 */
package com.lorvotor;

/**
 * The parts of a font description. Parts the description does not give are null, and a missing
 * size is NaN.
 */
public class FontInfo
{
	private String _fontFamily;
	public String setFontFamily(String value)
	{
		_fontFamily = value;
		return value;
	}
	public String getFontFamily()
	{
		return _fontFamily;
	}

	/**
	 * NaN rather than 0 marks an unknown size, so readers such as FontUtil.getCurrentFontHeight
	 * can substitute the default of 12 sp.
	 */
	private double _fontSize = Double.NaN;
	public double setFontSize(double value)
	{
		_fontSize = value;
		return value;
	}
	public double getFontSize()
	{
		return _fontSize;
	}

	private String _fontStyle;
	public String setFontStyle(String value)
	{
		_fontStyle = value;
		return value;
	}
	public String getFontStyle()
	{
		return _fontStyle;
	}

	private String _fontWeight;
	public String setFontWeight(String value)
	{
		_fontWeight = value;
		return value;
	}
	public String getFontWeight()
	{
		return _fontWeight;
	}

	private String _fontStretch;
	public String setFontStretch(String value)
	{
		_fontStretch = value;
		return value;
	}
	public String getFontStretch()
	{
		return _fontStretch;
	}
}

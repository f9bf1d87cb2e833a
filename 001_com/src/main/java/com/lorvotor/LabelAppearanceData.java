/*
 * Collects the appearance of one exported label through setters that each return the stored value.
 * serialize writes it all as a single-line object literal. There are no getters, so serialize is
 * the only reader. Strings are quoted and escaped, colors go through
 * PrimitiveAppearanceData.serializeColor, and the extended brush goes through its own serialize.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

/**
 * How one exported text label is drawn: text, brush, font, rotation, margins and alignment.
 */
public class LabelAppearanceData
{
	private String _text;
	public String setText(String value)
	{
		_text = value;
		return value;
	}

	private Color _labelBrush;
	public Color setLabelBrush(Color value)
	{
		_labelBrush = value;
		return value;
	}

	/**
	 * When set, it is written beside labelBrush rather than replacing it.
	 */
	private BrushAppearanceData _labelBrushExtended;
	public BrushAppearanceData setLabelBrushExtended(BrushAppearanceData value)
	{
		_labelBrushExtended = value;
		return value;
	}

	/**
	 * Defaults written when nothing is set: visible true, opacity 1.0, font size NaN, and angle
	 * and margins 0.
	 */
	private boolean _visibility = true;
	public boolean setVisibility(boolean value)
	{
		_visibility = value;
		return value;
	}

	private double _opacity = 1.0;
	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}

	private String _fontFamily;
	public String setFontFamily(String value)
	{
		_fontFamily = value;
		return value;
	}

	private double _fontSize = Double.NaN;
	public double setFontSize(double value)
	{
		_fontSize = value;
		return value;
	}

	private String _fontWeight;
	public String setFontWeight(String value)
	{
		_fontWeight = value;
		return value;
	}

	private String _fontStyle;
	public String setFontStyle(String value)
	{
		_fontStyle = value;
		return value;
	}

	private String _fontStretch;
	public String setFontStretch(String value)
	{
		_fontStretch = value;
		return value;
	}

	private double _angle;
	public double setAngle(double value)
	{
		_angle = value;
		return value;
	}

	private double _marginLeft;
	public double setMarginLeft(double value)
	{
		_marginLeft = value;
		return value;
	}

	private double _marginTop;
	public double setMarginTop(double value)
	{
		_marginTop = value;
		return value;
	}

	private double _marginRight;
	public double setMarginRight(double value)
	{
		_marginRight = value;
		return value;
	}

	private double _marginBottom;
	public double setMarginBottom(double value)
	{
		_marginBottom = value;
		return value;
	}

	private String _horizontalAlignment;
	public String setHorizontalAlignment(String value)
	{
		_horizontalAlignment = value;
		return value;
	}

	private String _verticalAlignment;
	public String setVerticalAlignment(String value)
	{
		_verticalAlignment = value;
		return value;
	}

	private String _textPosition;
	public String setTextPosition(String value)
	{
		_textPosition = value;
		return value;
	}

	private String _textWrapping;
	public String setTextWrapping(String value)
	{
		_textWrapping = value;
		return value;
	}

	public String serialize()
	{
		// Numbers use Java's default text form, so an unset font size is written as NaN and a
		// margin of 5 as 5.0. An unset string or extended brush becomes the literal null.
		return "{ text: " + quote(_text) + ", labelBrush: " + PrimitiveAppearanceData.serializeColor(_labelBrush)
			+ ", labelBrushExtended: " + (_labelBrushExtended != null ? _labelBrushExtended.serialize() : "null")
			+ ", visibility: " + _visibility + ", opacity: " + _opacity
			+ ", fontFamily: " + quote(_fontFamily) + ", fontSize: " + _fontSize + ", fontWeight: " + quote(_fontWeight)
			+ ", fontStyle: " + quote(_fontStyle) + ", fontStretch: " + quote(_fontStretch) + ", angle: " + _angle
			+ ", marginLeft: " + _marginLeft + ", marginTop: " + _marginTop + ", marginRight: " + _marginRight + ", marginBottom: " + _marginBottom
			+ ", horizontalAlignment: " + quote(_horizontalAlignment) + ", verticalAlignment: " + quote(_verticalAlignment)
			+ ", textPosition: " + quote(_textPosition) + ", textWrapping: " + quote(_textWrapping) + " }";
	}

	private static String quote(String value)
	{
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again. For example, it's becomes 'it\'s'. Null stays an unquoted null.
		return value == null ? "null" : "'" + value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
	}
}

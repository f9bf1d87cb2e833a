/*
 * Holds the drawing attributes of one exported shape, set through value-returning setters, and
 * turns them into an object-literal string. Visibility starts as visible and opacity as 1. The two
 * scaling methods change only the canvas position and the stroke thickness respectively; colors
 * and brushes pass through untouched.
 */
package com.lorvotor;

import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Color;

/**
 * How one exported shape is drawn: colors, extended brushes, stroke, opacity and canvas
 * position.
 */
public class PrimitiveAppearanceData
{
	private Color _stroke;
	public Color setStroke(Color value)
	{
		_stroke = value;
		return value;
	}

	private Color _fill;
	public Color setFill(Color value)
	{
		_fill = value;
		return value;
	}

	private BrushAppearanceData _strokeExtended;
	public BrushAppearanceData setStrokeExtended(BrushAppearanceData value)
	{
		_strokeExtended = value;
		return value;
	}

	private BrushAppearanceData _fillExtended;
	public BrushAppearanceData setFillExtended(BrushAppearanceData value)
	{
		_fillExtended = value;
		return value;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}

	/**
	 * Written as a list only when it holds an ArrayList; any other object, or null, is written as
	 * null.
	 */
	private Object _dashArray;
	public Object setDashArray(Object value)
	{
		_dashArray = value;
		return value;
	}

	private int _dashCap;
	public int setDashCap(int value)
	{
		_dashCap = value;
		return value;
	}

	private Visibility _visibility = Visibility.VISIBLE;
	public Visibility setVisibility(Visibility value)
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

	private double _canvasLeft;
	public double setCanvasLeft(double value)
	{
		_canvasLeft = value;
		return value;
	}
	public double getCanvasLeft()
	{
		return _canvasLeft;
	}

	private double _canvasTop;
	public double setCanvasTop(double value)
	{
		_canvasTop = value;
		return value;
	}
	public double getCanvasTop()
	{
		return _canvasTop;
	}

	private int _canvasZIndex;
	public int setCanvaZIndex(int value)
	{
		_canvasZIndex = value;
		return value;
	}

	/**
	 * Makes the canvas position relative to the viewport, e.g. left 110 in a viewport from 10
	 * with width 200 becomes 0.5.
	 */
	public void scaleByViewport(Rect viewport)
	{
		// Only the position changes; stroke thickness and colors are left for the pixel scaling.
		_canvasLeft = (_canvasLeft - viewport._left) / viewport._width;
		_canvasTop = (_canvasTop - viewport._top) / viewport._height;
	}

	/**
	 * The stroke thickness becomes device independent; positions belong to the geometry and are
	 * left to it.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// options is not read; the conversion is entirely DeviceUtils.fromPixelUnits.
		_strokeThickness = DeviceUtils.fromPixelUnits(_strokeThickness);
	}

	public String serialize()
	{
		// The output is one line of name: value pairs in a fixed order, with nested brushes
		// embedded through their own serialize.
		IGStringBuilder sb = new IGStringBuilder();
		// Colors go through serializeColor so a missing color prints null instead of failing.
		sb.append("{ stroke: " + serializeColor(_stroke) + ", fill: " + serializeColor(_fill));
		sb.append(", strokeExtended: " + (_strokeExtended != null ? _strokeExtended.serialize() : "null"));
		sb.append(", fillExtended: " + (_fillExtended != null ? _fillExtended.serialize() : "null"));
		sb.append(", strokeThickness: " + _strokeThickness + ", dashArray: ");
		if (_dashArray instanceof ArrayList)
		{
			ArrayList dashes = (ArrayList)_dashArray;
			sb.append("[");
			// Entries are joined with commas, e.g. a list holding 4 and 2 gives [4, 2]; an empty
			// list gives [].
			for (int i = 0; i < dashes.getCount(); i++)
				sb.append((i > 0 ? ", " : "") + dashes.getItem(i));
			sb.append("]");
		}
		else
			sb.append("null");
		// Visibility is written as a boolean that is true only for VISIBLE, so every other value
		// serializes as false.
		sb.append(", dashCap: " + _dashCap + ", visibility: " + (_visibility == Visibility.VISIBLE) + ", opacity: " + _opacity);
		sb.append(", canvasLeft: " + _canvasLeft + ", canvasTop: " + _canvasTop + ", canvasZIndex: " + _canvasZIndex + " }");
		return sb.toString();
	}

	/**
	 * Null-tolerant wrapper around AppearanceHelper.serializeColor.
	 */
	static String serializeColor(Color color)
	{
		return color != null ? AppearanceHelper.serializeColor(color) : "null";
	}
}

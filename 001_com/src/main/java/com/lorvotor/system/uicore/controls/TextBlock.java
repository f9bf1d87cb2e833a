/*
 * Holds text and a fill for drawing, and reports a size. A width or height assigned by layout
 * wins; otherwise the size is measured with one shared Paint that is created on first use.
 */
package com.lorvotor.system.uicore.controls;

import android.graphics.Paint;

import com.lorvotor.APIHelpers;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.media.Brush;

/**
 * A piece of text. Its actual size is what layout assigned; until then it is the size of the
 * text measured with the default chart font.
 */
public class TextBlock extends FrameworkElement
{
	private static Paint _measurePaint;

	private String _text;
	public String setText(Object value)
	{
		// Any object is stored as its toString result; null stays null.
		_text = value == null ? null : value.toString();
		return _text;
	}
	public String getText()
	{
		return _text;
	}

	private Brush _fill;
	public Brush setFill(Brush value)
	{
		_fill = value;
		return value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	/**
	 * NaN means layout has not assigned a width; setting NaN again brings measurement back.
	 */
	private double _actualWidth = Double.NaN;
	public double setActualWidth(double value)
	{
		_actualWidth = value;
		return value;
	}
	public double getActualWidth()
	{
		if (!Double.isNaN(_actualWidth))
			return _actualWidth;
		// Null text measures as width 0.
		return _text == null ? 0.0 : measurePaint().measureText(_text);
	}

	private double _actualHeight = Double.NaN;
	public double setActualHeight(double value)
	{
		_actualHeight = value;
		return value;
	}
	public double getActualHeight()
	{
		if (!Double.isNaN(_actualHeight))
			return _actualHeight;
		Paint.FontMetrics metrics = measurePaint().getFontMetrics();
		// Ascent is negative, so this is the full line height, the same for any text, even null.
		return metrics.descent - metrics.ascent;
	}

	private static Paint measurePaint()
	{
		if (_measurePaint == null)
		{
			_measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			_measurePaint.setTextSize((float)APIHelpers.toPixelUnits(2, 12.0));
		}
		return _measurePaint;
	}
}

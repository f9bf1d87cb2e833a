/*
 * Holds a title's layout area, its text area and its appearance, and converts them to relative or
 * device independent values before writing them as text. The other visual data classes share its
 * serializeRect to write their own areas.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.DeviceUtils;
import com.lorvotor.LabelAppearanceData;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Visual information about a chart or axis title: the area it is laid out in (viewport), the area
 * its text covers and its appearance.
 */
public class ChartTitleVisualData
{
	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	private Rect _textPlotArea;
	public Rect setTextPlotArea(Rect value)
	{
		this._textPlotArea = value;
		return value;
	}

	private LabelAppearanceData _appearance;
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{
		this._appearance = value;
		return value;
	}
	public LabelAppearanceData getAppearance()
	{
		return this._appearance;
	}

	/**
	 * The height of the title's viewport, 0 while it has none.
	 */
	public double getHeight()
	{
		return this._viewport != null ? this._viewport.getHeight() : 0;
	}

	private boolean _isViewportScaled;

	/**
	 * Makes the text area relative to the viewport; a second call does nothing.
	 */
	public void scaleByViewport()
	{
		// Returns before setting the flag when either area is missing, so a call made after both
		// are set still scales.
		if (this._isViewportScaled || this._viewport == null || this._textPlotArea == null)
		{
			return;
		}
		this._isViewportScaled = true;
		Rect vp = this._viewport;
		Rect text = this._textPlotArea;
		// Each edge becomes a fraction of the viewport: viewport (100, 50, 200, 40) and text (150,
		// 60, 100, 20) give (0.25, 0.25, 0.5, 0.5).
		this._textPlotArea = new Rect((text.getLeft() - vp.getLeft()) / vp.getWidth(), (text.getTop() - vp.getTop()) / vp.getHeight(), text.getWidth() / vp.getWidth(), text.getHeight() / vp.getHeight());
	}

	/**
	 * Converts the pixel areas to device independent units; a text area already made relative to
	 * the viewport is kept.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		if (this._viewport != null)
		{
			this._viewport = DeviceUtils.fromPixelUnits(this._viewport);
		}
		// After scaleByViewport the text area holds fractions of the viewport, not pixels, so it
		// is left as it is.
		if (this._textPlotArea != null && !this._isViewportScaled)
		{
			this._textPlotArea = DeviceUtils.fromPixelUnits(this._textPlotArea);
		}
	}

	/**
	 * A package-level helper also used by AxisVisualData, PointerTooltipVisualData and
	 * SeriesVisualData; it reads the public fields directly and writes null for a missing area.
	 */
	static String serializeRect(Rect rect)
	{
		if (rect == null)
		{
			return "null";
		}
		return "{ left: " + rect._left + ", top: " + rect._top + ", width: " + rect._width + ", height: " + rect._height + "}";
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine("viewport: " + serializeRect(this._viewport) + ", ");
		sb.appendLine("textPlotArea: " + serializeRect(this._textPlotArea) + ", ");
		sb.appendLine("isViewportScaled: " + (this._isViewportScaled ? "true" : "false") + ", ");
		sb.appendLine("appearance: " + (this._appearance != null ? this._appearance.serialize() : "null"));
		sb.appendLine("}");
		return sb.toString();
	}
}

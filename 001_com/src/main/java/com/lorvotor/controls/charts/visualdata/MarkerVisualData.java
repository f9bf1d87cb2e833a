/*
 * Holds one marker's position, item index, shape type, content template, visibility and
 * appearance, and converts them for export before writing them as text. The owning series calls
 * scaleByViewport with its own viewport.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

/**
 * Visual information about one series marker: its position, item index, shape and appearance.
 */
public class MarkerVisualData
{
	private double _x;
	public double setX(double value)
	{
		this._x = value;
		return value;
	}

	private double _y;
	public double setY(double value)
	{
		this._y = value;
		return value;
	}

	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}

	private String _markerType;
	public String setMarkerType(String value)
	{
		this._markerType = value;
		return value;
	}

	private DataTemplate _contentTemplate;
	public DataTemplate setContentTemplate(DataTemplate value)
	{
		this._contentTemplate = value;
		return value;
	}

	private Visibility _visibility;
	public Visibility setVisibility(Visibility value)
	{
		this._visibility = value;
		return value;
	}

	private PrimitiveAppearanceData _markerAppearance;
	public PrimitiveAppearanceData setMarkerAppearance(PrimitiveAppearanceData value)
	{
		this._markerAppearance = value;
		return value;
	}

	/**
	 * Makes the position relative to the series viewport.
	 */
	public void scaleByViewport(Rect viewport)
	{
		// The position becomes a fraction of the viewport: x 150 in a viewport with left 100 and
		// width 200 gives 0.25. A zero width or height gives an infinite or NaN value rather than
		// an error.
		this._x = (this._x - viewport._left) / viewport._width;
		this._y = (this._y - viewport._top) / viewport._height;
		if (this._markerAppearance != null)
		{
			this._markerAppearance.scaleByViewport(viewport);
		}
	}

	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// Only the appearance is converted; x and y are left in whatever units they hold.
		if (this._markerAppearance != null)
		{
			this._markerAppearance.scaleFromDevicePixels(options);
		}
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine("x: " + this._x + ", ");
		sb.appendLine("y: " + this._y + ", ");
		sb.appendLine("index: " + this._index + ", ");
		sb.appendLine("markerType: '" + this._markerType + "', ");
		// The visibility is written through its toString inside quotes; the content template is
		// not written.
		sb.appendLine("visibility: '" + this._visibility + "', ");
		sb.appendLine("markerAppearance: " + (this._markerAppearance != null ? this._markerAppearance.serialize() : "null"));
		sb.appendLine("}");
		return sb.toString();
	}
}

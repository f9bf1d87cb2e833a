/*
 * Records one axis label's value, positions, size and appearance, with no getters.
 * scaleFromDevicePixels converts the pixel-valued fields in place through
 * DeviceUtils.fromPixelUnits. serialize writes the fields as a brace-delimited text object, one
 * entry per line.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.DeviceUtils;
import com.lorvotor.LabelAppearanceData;
import com.lorvotor.system.Point;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Size;

/**
 * One axis label: its value, its position on the axis and its place in the label panel.
 */
public class AxisLabelVisualData
{
	private Object _labelValue;
	public Object setLabelValue(Object value)
	{
		this._labelValue = value;
		return value;
	}

	private double _labelPosition;
	public double setLabelPosition(double value)
	{
		this._labelPosition = value;
		return value;
	}

	private Point _panelPosition;
	public Point setPanelPosition(Point value)
	{
		this._panelPosition = value;
		return value;
	}

	private Point _position;
	public Point setPosition(Point value)
	{
		this._position = value;
		return value;
	}

	private Size _size;
	public Size setSize(Size value)
	{
		this._size = value;
		return value;
	}

	private LabelAppearanceData _appearance;
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{
		this._appearance = value;
		return value;
	}

	/**
	 * Converts in place, so calling it twice scales twice. The label value and appearance are left
	 * as they are.
	 */
	public void scaleFromDevicePixels()
	{
		this._labelPosition = DeviceUtils.fromPixelUnits(this._labelPosition);
		// Each point is replaced by a new converted Point, and a null point stays null.
		this._panelPosition = fromPixelUnits(this._panelPosition);
		this._position = fromPixelUnits(this._position);
		if (this._size != null)
		{
			// The size is rebuilt from its converted width and height, and only when it has been
			// set.
			this._size = new Size(DeviceUtils.fromPixelUnits(this._size.getWidth()), DeviceUtils.fromPixelUnits(this._size.getHeight()));
		}
	}

	/**
	 * Builds a new Point rather than changing the one passed in, and passes null through.
	 */
	static Point fromPixelUnits(Point point)
	{
		return point == null ? null : new Point(DeviceUtils.fromPixelUnits(point.getX()), DeviceUtils.fromPixelUnits(point.getY()));
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		// The value is joined by string concatenation, so a null value is written as the text null
		// inside the quotes.
		sb.appendLine("labelValue: '" + this._labelValue + "', ");
		sb.appendLine("labelPosition: " + this._labelPosition + ", ");
		// Null positions and a null size are left out entirely, unlike the appearance, which is
		// always written.
		if (this._panelPosition != null)
		{
			sb.appendLine("panelPosition: { x: " + this._panelPosition.getX() + ", y: " + this._panelPosition.getY() + "}, ");
		}
		if (this._position != null)
		{
			sb.appendLine("position: { x: " + this._position.getX() + ", y: " + this._position.getY() + "}, ");
		}
		if (this._size != null)
		{
			sb.appendLine("size: { width: " + this._size.getWidth() + ", height: " + this._size.getHeight() + "}, ");
		}
		// The appearance is written by its own serialize method, or as null, and closes the object
		// without a trailing comma.
		sb.appendLine("appearance: " + (this._appearance != null ? this._appearance.serialize() : "null"));
		sb.appendLine("}");
		return sb.toString();
	}
}

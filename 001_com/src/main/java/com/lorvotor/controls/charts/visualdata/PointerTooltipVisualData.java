/*
 * Holds the pieces of a chart's pointer tooltip: a box rectangle, a pointer fill polygon, a
 * pointer outline polyline, the viewport they sit in, an x/y offset on the chart, and a list of
 * category names. shapes() gathers the three shapes in a fixed order. This lets scaleByViewport
 * and scaleFromDevicePixels treat them alike and pass over any that are unset. serialize writes
 * every field as key/value lines inside braces, and writes "null" for a missing shape.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.DeviceUtils;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Visual information about a pointer tooltip: its box and pointer shapes within its own viewport,
 * and its offset on the chart.
 */
public class PointerTooltipVisualData
{
	/**
	 * Frame the shapes are scaled into by scaleByViewport; it is converted out of device pixels
	 * together with the two offsets.
	 */
	private Rect _viewport;
	/**
	 * Each setter returns the value it stored, so a call can be used as an expression or chained
	 * in an assignment.
	 */
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	private RectangleVisualData _boxShape;
	public RectangleVisualData setBoxShape(RectangleVisualData value)
	{
		this._boxShape = value;
		return value;
	}

	private PolygonVisualData _pointerFillShape;
	public PolygonVisualData setPointerFillShape(PolygonVisualData value)
	{
		this._pointerFillShape = value;
		return value;
	}

	private PolyLineVisualData _pointerOutlineShape;
	public PolyLineVisualData setPointerOutlineShape(PolyLineVisualData value)
	{
		this._pointerOutlineShape = value;
		return value;
	}

	private double _offsetX;
	public double setOffsetX(double value)
	{
		this._offsetX = value;
		return value;
	}

	private double _offsetY;
	public double setOffsetY(double value)
	{
		this._offsetY = value;
		return value;
	}

	private List__1<String> _categoryNames;
	public List__1<String> setCategoryNames(List__1<String> value)
	{
		this._categoryNames = value;
		return value;
	}

	/**
	 * Builds a new array on every call, always in the order box, fill, outline; any entry may be
	 * null, so callers must check each one.
	 */
	private PrimitiveVisualData[] shapes()
	{
		return new PrimitiveVisualData[] { this._boxShape, this._pointerFillShape, this._pointerOutlineShape };
	}

	/**
	 * Makes the shapes relative to the tooltip's own viewport.
	 */
	public void scaleByViewport()
	{
		// A null shape is skipped, and while the viewport is null no shape is scaled at all.
		for (PrimitiveVisualData shape : this.shapes())
		{
			if (shape != null && this._viewport != null)
			{
				shape.scaleByViewport(this._viewport);
			}
		}
	}

	/**
	 * The viewport and offsets are converted here through DeviceUtils, while each non-null shape
	 * converts itself with the given options.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		this._viewport = DeviceUtils.fromPixelUnits(this._viewport);
		this._offsetX = DeviceUtils.fromPixelUnits(this._offsetX);
		this._offsetY = DeviceUtils.fromPixelUnits(this._offsetY);
		for (PrimitiveVisualData shape : this.shapes())
		{
			if (shape != null)
			{
				shape.scaleFromDevicePixels(options);
			}
		}
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		// Rect formatting is delegated to ChartTitleVisualData.serializeRect, so the viewport is
		// written the same way as there.
		sb.appendLine("viewport: " + ChartTitleVisualData.serializeRect(this._viewport) + ", ");
		sb.appendLine("offsetX: " + this._offsetX + ", ");
		sb.appendLine("offsetY: " + this._offsetY + ", ");
		sb.appendLine("boxShape: " + (this._boxShape != null ? this._boxShape.serialize() : "null") + ", ");
		sb.appendLine("pointerFillShape: " + (this._pointerFillShape != null ? this._pointerFillShape.serialize() : "null") + ", ");
		sb.appendLine("pointerOutlineShape: " + (this._pointerOutlineShape != null ? this._pointerOutlineShape.serialize() : "null") + ", ");
		sb.append("categoryNames: [");
		// The null check sits in the loop condition, so a null list is written as "categoryNames:
		// []" instead of failing.
		for (int i = 0; this._categoryNames != null && i < this._categoryNames.getCount(); i++)
		{
			// A separator goes before every name but the first, so names A and B become ['A',
			// 'B'].
			if (i != 0)
			{
				sb.append(", ");
			}
			// Reads the backing array inner directly; getCount bounds the loop, so any slots past
			// the count are not written.
			sb.append("'" + this._categoryNames.inner[i] + "'");
		}
		sb.appendLine("]");
		sb.appendLine("}");
		return sb.toString();
	}
}

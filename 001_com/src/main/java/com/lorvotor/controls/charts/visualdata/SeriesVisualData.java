/*
 * Holds what was drawn for one series: its name, type, opacity and viewport, plus lists of
 * primitive shapes, markers and pointer tooltips. scaleByViewport makes the shapes and markers
 * fractions of the series viewport and lets each tooltip use its own viewport, and it runs once
 * only. scaleFromDevicePixels converts the viewport and every item from pixels, and serialize
 * writes all of it as text. The three lists start empty and are filled by callers through their
 * getters.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.DeviceUtils;
import com.lorvotor.PrimitiveVisualDataList;
import com.lorvotor.TypeInfo;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Visual information about a series: its shapes, markers and pointer tooltips.
 */
public class SeriesVisualData
{
	private String _name;
	public String setName(String value)
	{
		this._name = value;
		return value;
	}
	public String getName()
	{
		return this._name;
	}

	private String _type;
	public String setType(String value)
	{
		this._type = value;
		return value;
	}

	/**
	 * Copied to the output unchanged and never scaled.
	 */
	private double _opacity;
	public double setOpacity(double value)
	{
		this._opacity = value;
		return value;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	private PrimitiveVisualDataList _shapes = new PrimitiveVisualDataList();
	public PrimitiveVisualDataList getShapes()
	{
		return this._shapes;
	}

	private List__1<MarkerVisualData> _markerShapes = new List__1<MarkerVisualData>(new TypeInfo(MarkerVisualData.class));
	public List__1<MarkerVisualData> getMarkerShapes()
	{
		return this._markerShapes;
	}

	private List__1<PointerTooltipVisualData> _pointerTooltips = new List__1<PointerTooltipVisualData>(new TypeInfo(PointerTooltipVisualData.class));
	public List__1<PointerTooltipVisualData> getPointerTooltips()
	{
		return this._pointerTooltips;
	}

	private boolean _isViewportScaled;

	/**
	 * Makes shapes and markers relative to the series viewport and the tooltip shapes relative to
	 * their own viewports; a second call does nothing.
	 */
	public void scaleByViewport()
	{
		// With no viewport the method returns before setting the flag, so it can still run later
		// once a viewport is set.
		if (this._isViewportScaled || this._viewport == null)
		{
			return;
		}
		// Set before the loops; this also keeps tooltips from being divided twice, since
		// PointerTooltipVisualData keeps no flag of its own.
		this._isViewportScaled = true;
		for (int i = 0; i < this._shapes.getCount(); i++)
		{
			this._shapes.inner[i].scaleByViewport(this._viewport);
		}
		for (int i = 0; i < this._markerShapes.getCount(); i++)
		{
			this._markerShapes.inner[i].scaleByViewport(this._viewport);
		}
		for (int i = 0; i < this._pointerTooltips.getCount(); i++)
		{
			this._pointerTooltips.inner[i].scaleByViewport();
		}
	}

	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// Each list item then converts its own fields with the same options; none of them is
		// handed the series viewport here.
		if (this._viewport != null)
		{
			this._viewport = DeviceUtils.fromPixelUnits(this._viewport);
		}
		for (int i = 0; i < this._shapes.getCount(); i++)
		{
			this._shapes.inner[i].scaleFromDevicePixels(options);
		}
		for (int i = 0; i < this._markerShapes.getCount(); i++)
		{
			this._markerShapes.inner[i].scaleFromDevicePixels(options);
		}
		for (int i = 0; i < this._pointerTooltips.getCount(); i++)
		{
			this._pointerTooltips.inner[i].scaleFromDevicePixels(options);
		}
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine("name: '" + this._name + "', ");
		sb.appendLine("type: '" + this._type + "', ");
		sb.appendLine("opacity: " + this._opacity + ", ");
		sb.appendLine("viewport: " + ChartTitleVisualData.serializeRect(this._viewport) + ", ");
		sb.appendLine("isViewportScaled: " + (this._isViewportScaled ? "true" : "false") + ", ");
		// The shapes list serializes itself, while markers and tooltips are joined by hand with ',
		// ' between items.
		sb.appendLine("shapes: " + this._shapes.serialize() + ", ");
		sb.appendLine("markerShapes: [");
		for (int i = 0; i < this._markerShapes.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(this._markerShapes.inner[i].serialize());
		}
		sb.appendLine("],");
		sb.appendLine("pointerTooltips: [");
		for (int i = 0; i < this._pointerTooltips.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(this._pointerTooltips.inner[i].serialize());
		}
		sb.appendLine("]");
		sb.appendLine("}");
		return sb.toString();
	}
}

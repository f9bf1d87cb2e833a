/*
 * Holds what was drawn for one chart axis (axis line, major and minor lines, strips, tick marks,
 * labels and title) and the two areas it was laid out in, and writes it as text. scaleByViewport
 * divides the line and strip paths by the axis viewport and the tick marks by the labels viewport,
 * then lets the title scale itself; a flag limits this to one pass. scaleFromDevicePixels converts
 * the areas, the tick length, the paths, the labels and the title from pixels. serialize writes
 * every field in a fixed order, with absent parts as null.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.DeviceUtils;
import com.lorvotor.PathVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Visual information about an axis: its lines, strips, tick marks, labels and title.
 */
public class AxisVisualData
{
	private String _name;
	public String setName(String value)
	{
		this._name = value;
		return value;
	}

	private String _type;
	public String setType(String value)
	{
		this._type = value;
		return value;
	}
	public String getType()
	{
		return this._type;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	private Rect _labelsViewport;
	public Rect setLabelsViewport(Rect value)
	{
		this._labelsViewport = value;
		return value;
	}

	private PathVisualData _axisLine;
	public PathVisualData setAxisLine(PathVisualData value)
	{
		this._axisLine = value;
		return value;
	}

	private PathVisualData _majorLines;
	public PathVisualData setMajorLines(PathVisualData value)
	{
		this._majorLines = value;
		return value;
	}

	private PathVisualData _minorLines;
	public PathVisualData setMinorLines(PathVisualData value)
	{
		this._minorLines = value;
		return value;
	}

	private PathVisualData _strips;
	public PathVisualData setStrips(PathVisualData value)
	{
		this._strips = value;
		return value;
	}

	private PathVisualData _tickMarks;
	public PathVisualData setTickMarks(PathVisualData value)
	{
		this._tickMarks = value;
		return value;
	}

	private double _tickMarksLength;
	public double setTickMarksLength(double value)
	{
		this._tickMarksLength = value;
		return value;
	}

	private ChartTitleVisualData _title;
	public ChartTitleVisualData setTitle(ChartTitleVisualData value)
	{
		this._title = value;
		return value;
	}

	/**
	 * Starts empty, and getLabels hands out this same list, so labels added through it belong to
	 * the axis and are scaled and serialized here.
	 */
	private List__1<AxisLabelVisualData> _labels = new List__1<AxisLabelVisualData>(new TypeInfo(AxisLabelVisualData.class));
	public List__1<AxisLabelVisualData> getLabels()
	{
		return this._labels;
	}

	/**
	 * Becomes true on the first scaleByViewport and is written by serialize, so a snapshot shows
	 * whether the paths hold relative values.
	 */
	private boolean _isViewportScaled;

	/**
	 * The order is fixed: axisLine, majorLines, minorLines, strips, tickMarks. serialize pairs it
	 * by index with its names array, so both must change together, and entries may be null.
	 */
	private PathVisualData[] paths()
	{
		return new PathVisualData[] { this._axisLine, this._majorLines, this._minorLines, this._strips, this._tickMarks };
	}

	/**
	 * Makes the lines and strips relative to the axis viewport and the tick marks relative to the
	 * label panel; a second call does nothing.
	 */
	public void scaleByViewport()
	{
		if (this._isViewportScaled)
		{
			return;
		}
		// Set before any work, so a call made while the viewport is still null still marks the
		// axis as scaled, and later calls do nothing.
		this._isViewportScaled = true;
		// Tick marks are left out here because they sit in the labels panel and are divided by
		// that area below.
		for (PathVisualData path : new PathVisualData[] { this._axisLine, this._majorLines, this._minorLines, this._strips })
		{
			if (path != null && this._viewport != null)
			{
				path.scaleByViewport(this._viewport);
			}
		}
		if (this._tickMarks != null && this._labelsViewport != null)
		{
			this._tickMarks.scaleByViewport(this._labelsViewport);
		}
		if (this._title != null)
		{
			this._title.scaleByViewport();
		}
	}

	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		if (this._viewport != null)
		{
			this._viewport = DeviceUtils.fromPixelUnits(this._viewport);
		}
		if (this._labelsViewport != null)
		{
			this._labelsViewport = DeviceUtils.fromPixelUnits(this._labelsViewport);
		}
		// Converted unconditionally, since a primitive double needs no null check.
		this._tickMarksLength = DeviceUtils.fromPixelUnits(this._tickMarksLength);
		for (PathVisualData path : this.paths())
		{
			if (path != null)
			{
				path.scaleFromDevicePixels(options);
			}
		}
		// Walks inner by index up to getCount; each label converts itself and takes no options.
		for (int i = 0; i < this._labels.getCount(); i++)
		{
			this._labels.inner[i].scaleFromDevicePixels();
		}
		if (this._title != null)
		{
			this._title.scaleFromDevicePixels(options);
		}
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine("name: '" + this._name + "', ");
		sb.appendLine("type: '" + this._type + "', ");
		sb.appendLine("viewport: " + ChartTitleVisualData.serializeRect(this._viewport) + ", ");
		sb.appendLine("labelsViewport: " + ChartTitleVisualData.serializeRect(this._labelsViewport) + ", ");
		sb.appendLine("isViewportScaled: " + (this._isViewportScaled ? "true" : "false") + ", ");
		// Must list the same names in the same order as paths().
		String[] names = { "axisLine", "majorLines", "minorLines", "strips", "tickMarks" };
		PathVisualData[] paths = this.paths();
		for (int i = 0; i < paths.length; i++)
		{
			sb.appendLine(names[i] + ": " + (paths[i] != null ? paths[i].serialize() : "null") + ", ");
		}
		sb.appendLine("tickMarksLength: " + this._tickMarksLength + ", ");
		sb.appendLine("labels: [");
		// Items are joined with ', ' between them and nothing after the last, so an empty list
		// gives empty brackets.
		for (int i = 0; i < this._labels.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(this._labels.inner[i].serialize());
		}
		sb.appendLine("],");
		sb.appendLine("title: " + (this._title != null ? this._title.serialize() : "null"));
		sb.appendLine("}");
		return sb.toString();
	}
}

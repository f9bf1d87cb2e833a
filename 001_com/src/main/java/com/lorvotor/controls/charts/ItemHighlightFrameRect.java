/*
 * Adds a marker template and a data item to a category highlight frame rectangle; both are plain
 * fields, null until set, and each setter returns the value it stored.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DataTemplate;

/**
 * One highlight of an item highlight layer frame: a highlight rectangle with the marker template and the highlighted item.
 */
public class ItemHighlightFrameRect extends CategoryHighlightFrameRect
{
	private DataTemplate _markerTemplate;

	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
		_markerTemplate = value;
		return value;
	}

	public DataTemplate getMarkerTemplate()
	{
		return _markerTemplate;
	}

	private DataContext _dataItem;

	public DataContext setDataItem(DataContext value)
	{
		_dataItem = value;
		return value;
	}

	public DataContext getDataItem()
	{
		return _dataItem;
	}
}

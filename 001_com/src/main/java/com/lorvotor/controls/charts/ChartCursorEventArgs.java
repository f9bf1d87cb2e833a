/*
 * Implementation-level counterpart of ChartCursorEvent: the viewer and series implementations and
 * the item are fixed by the constructor and can only be read afterwards.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;

/**
 * Arguments of a cursor move over a series: the series and the item under the cursor.
 */
public class ChartCursorEventArgs extends EventArgs
{
	private SeriesViewerImplementation _seriesViewer;
	private SeriesImplementation _series;
	private Object _item;

	/**
	 * Nothing here checks the viewer, series or item for null; the item may be any data object.
	 */
	public ChartCursorEventArgs(SeriesViewerImplementation seriesViewer, SeriesImplementation series, Object item)
	{
		_seriesViewer = seriesViewer;
		_series = series;
		_item = item;
	}

	public SeriesViewerImplementation getSeriesViewer()
	{
		return _seriesViewer;
	}

	public SeriesImplementation getSeries()
	{
		return _series;
	}

	public Object getItem()
	{
		return _item;
	}
}

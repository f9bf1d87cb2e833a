/*
 * Immutable button-event arguments at the implementation level: the viewer, series and item are
 * set once, together with the raw button event.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;

/**
 * Arguments of a mouse button event over a series: the series, the item under the mouse and the original button event.
 */
public class DataChartMouseButtonEventArgs extends EventArgs
{
	private SeriesViewerImplementation _seriesViewer;
	private SeriesImplementation _series;
	private Object _item;
	private MouseButtonEventArgs _originalEvent;

	public DataChartMouseButtonEventArgs(SeriesViewerImplementation seriesViewer, SeriesImplementation series, Object item, MouseButtonEventArgs originalEvent)
	{
		_seriesViewer = seriesViewer;
		_series = series;
		_item = item;
		// The raw MouseButtonEventArgs is stored by reference, so listeners can read which button
		// was used and other details these arguments do not expose on their own.
		_originalEvent = originalEvent;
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

	public MouseButtonEventArgs getOriginalEvent()
	{
		return _originalEvent;
	}
}

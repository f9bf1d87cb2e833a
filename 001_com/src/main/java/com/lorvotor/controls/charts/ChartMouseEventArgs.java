/*
 * Immutable mouse-event arguments at the implementation level: the viewer, series and item are
 * fixed at construction, alongside the raw event that produced them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.uicore.input.MouseEventArgs;

/**
 * Arguments of a mouse event over a series: the series, the item under the mouse and the original mouse event.
 */
public class ChartMouseEventArgs extends EventArgs
{
	private SeriesViewerImplementation _seriesViewer;
	private SeriesImplementation _series;
	private Object _item;
	private MouseEventArgs _originalEvent;

	public ChartMouseEventArgs(SeriesViewerImplementation seriesViewer, SeriesImplementation series, Object item, MouseEventArgs originalEvent)
	{
		_seriesViewer = seriesViewer;
		_series = series;
		_item = item;
		// The raw event is stored by reference, so listeners can read input details (such as
		// position) that these arguments do not expose on their own.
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

	public MouseEventArgs getOriginalEvent()
	{
		return _originalEvent;
	}
}

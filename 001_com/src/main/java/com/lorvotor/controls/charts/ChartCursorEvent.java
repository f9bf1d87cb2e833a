/*
 * Mutable holder for the viewer, series and item of a cursor move. Each setter returns its
 * argument so it can be used as an expression, and fields that are never set stay null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Event passed to an OnSeriesCursorMoveListener.
 */
public class ChartCursorEvent
{
	private SeriesViewerBaseView _seriesViewer;

	public SeriesViewerBaseView setSeriesViewer(SeriesViewerBaseView value)
	{
		_seriesViewer = value;
		return value;
	}

	public SeriesViewerBaseView getSeriesViewer()
	{
		return _seriesViewer;
	}

	private Series _series;

	public Series setSeries(Series value)
	{
		_series = value;
		return value;
	}

	public Series getSeries()
	{
		return _series;
	}

	private Object _item;

	public Object setItem(Object value)
	{
		_item = value;
		return value;
	}

	public Object getItem()
	{
		return _item;
	}
}

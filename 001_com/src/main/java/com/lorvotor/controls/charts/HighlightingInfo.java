/*
 * Mutable record of one highlight: the series, an index range, whether it targets a marker, the
 * animation state and a progress value; each setter returns the value it stored.
 */
package com.lorvotor.controls.charts;

/**
 * Which items of a series are highlighted, and how far the highlight animation has got.
 */
public class HighlightingInfo
{
	/**
	 * Null until set; nothing here checks that the indices fall within this series.
	 */
	private SeriesImplementation _series;

	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value;
		return value;
	}

	public SeriesImplementation getSeries()
	{
		return _series;
	}

	private int _startIndex;

	public int setStartIndex(int value)
	{
		_startIndex = value;
		return value;
	}

	public int getStartIndex()
	{
		return _startIndex;
	}

	private int _endIndex;

	public int setEndIndex(int value)
	{
		_endIndex = value;
		return value;
	}

	public int getEndIndex()
	{
		return _endIndex;
	}

	private boolean _isMarker;

	public boolean setIsMarker(boolean value)
	{
		_isMarker = value;
		return value;
	}

	public boolean getIsMarker()
	{
		return _isMarker;
	}

	/**
	 * A new record starts STATIC, with progress 0 and both indices 0, until they are set.
	 */
	private HighlightingState _state = HighlightingState.STATIC;

	public HighlightingState setState(HighlightingState value)
	{
		_state = value;
		return value;
	}

	public HighlightingState getState()
	{
		return _state;
	}

	private double _progress;

	public double setProgress(double value)
	{
		_progress = value;
		return value;
	}

	public double getProgress()
	{
		return _progress;
	}
}

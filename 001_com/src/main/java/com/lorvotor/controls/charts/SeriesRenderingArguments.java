/*
 * Immutable once built; the transition duration is read from the series at construction, so
 * changing the series afterwards does not affect arguments already made.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * What a series renderer needs for one pass: whether to animate (and how long, from the series)
 * and whether frame preparation is skipped.
 */
public class SeriesRenderingArguments
{
	private final boolean _animate;
	private final boolean _skipPrepare;
	private final int _transitionDuration;

	public SeriesRenderingArguments(SeriesImplementation series, Rect viewport, Rect window, boolean animate, boolean skipPrepare)
	{
		_animate = animate;
		_skipPrepare = skipPrepare;
		// A null series fails here with a NullPointerException.
		_transitionDuration = series.getTransitionDuration();
	}

	public boolean getAnimate()
	{
		return _animate;
	}

	public boolean getSkipPrepare()
	{
		return _skipPrepare;
	}

	public int getTransitionDuration()
	{
		return _transitionDuration;
	}
}

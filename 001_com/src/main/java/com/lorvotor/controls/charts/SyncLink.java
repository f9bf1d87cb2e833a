/*
 * Keeps a list of linked charts and passes crosshair, preview and window rectangles from a source
 * chart to each other chart, one direction at a time, where both charts' sync settings enable that
 * direction. It also implements IFastItemsSourceProvider with a count of users per items source,
 * keyed by identity. getFastItemsSource creates or reuses a FastItemsSource and raises the count.
 * releaseFastItemsSource lowers the count, and when it reaches zero it detaches the source and
 * drops it. Every get must be paired with one release, or the source stays attached.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.FastItemsSource;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

import java.util.IdentityHashMap;

/**
 * Ties charts together: crosshair, preview and window changes of one chart are applied to it and,
 * in the directions both charts synchronize, to the others. Items sources are shared through one
 * fast items source per source, released when its last user lets go.
 */
public class SyncLink implements IFastItemsSourceProvider
{
	/**
	 * The loops read this list through inner[i] up to getCount(), so charts are visited in list
	 * order. Both getters hand out this same list, and SyncManager adds and removes charts through
	 * it.
	 */
	private final List__1<SeriesViewerImplementation> _charts = new List__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class));
	/**
	 * An IdentityHashMap, so two distinct collections that compare equal still get separate fast
	 * items sources.
	 */
	private final IdentityHashMap<IEnumerable, FastItemsSource> _sources = new IdentityHashMap<IEnumerable, FastItemsSource>();
	/**
	 * The number of outstanding getFastItemsSource calls per items source. An entry exists here
	 * exactly when _sources has one for the same key.
	 */
	private final IdentityHashMap<IEnumerable, Integer> _sourceUsers = new IdentityHashMap<IEnumerable, Integer>();

	public List__1<SeriesViewerImplementation> getCharts()
	{
		return _charts;
	}

	public List__1<SeriesViewerImplementation> getChartsInternal()
	{
		return _charts;
	}

	private PropertyUpdatedEventHandler _propertyUpdated;
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		_propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return _propertyUpdated;
	}

	/**
	 * True only when both charts have sync settings and both enable horizontal sync, so a chart
	 * with null settings syncs with no chart.
	 */
	private static boolean syncsHorizontally(SeriesViewerImplementation a, SeriesViewerImplementation b)
	{
		return a.getSyncSettings() != null && b.getSyncSettings() != null && a.getSyncSettings().getSynchronizeHorizontally() && b.getSyncSettings().getSynchronizeHorizontally();
	}

	private static boolean syncsVertically(SeriesViewerImplementation a, SeriesViewerImplementation b)
	{
		return a.getSyncSettings() != null && b.getSyncSettings() != null && a.getSyncSettings().getSynchronizeVertically() && b.getSyncSettings().getSynchronizeVertically();
	}

	/**
	 * Other charts get the coordinate of each direction they do not share as NaN.
	 */
	public void crosshairNotify(SeriesViewerImplementation source, Point point)
	{
		source.setCrosshairPoint(point);
		for (int i = 0; i < _charts.getCount(); i++)
		{
			SeriesViewerImplementation chart = _charts.inner[i];
			if (chart != source)
				chart.setCrosshairPoint(new Point(syncsHorizontally(source, chart) ? point.getX() : Double.NaN, syncsVertically(source, chart) ? point.getY() : Double.NaN));
		}
	}

	public void previewNotify(SeriesViewerImplementation source, Rect previewRect)
	{
		source.setPreviewRect(previewRect);
		for (int i = 0; i < _charts.getCount(); i++)
		{
			SeriesViewerImplementation chart = _charts.inner[i];
			// Charts that share no direction with the source are skipped entirely.
			if (chart != source && (syncsHorizontally(source, chart) || syncsVertically(source, chart)))
				chart.setPreviewRect(previewRect.getIsEmpty() ? previewRect : merge(source, chart, previewRect, chart.getWindowRect()));
		}
	}

	public void windowNotify(SeriesViewerImplementation source, Rect windowRect)
	{
		source.setWindowRect(windowRect);
		for (int i = 0; i < _charts.getCount(); i++)
		{
			SeriesViewerImplementation chart = _charts.inner[i];
			if (chart != source && (syncsHorizontally(source, chart) || syncsVertically(source, chart)))
				chart.setWindowRect(merge(source, chart, windowRect, chart.getWindowRect()));
		}
	}

	/**
	 * The shared directions of the new rectangle with the other directions of the target's own.
	 */
	private static Rect merge(SeriesViewerImplementation source, SeriesViewerImplementation target, Rect rect, Rect own)
	{
		boolean horizontal = syncsHorizontally(source, target);
		boolean vertical = syncsVertically(source, target);
		// Example: source rect (0.2, 0.1, 0.5, 0.5), target own rect (0, 0, 1, 1), horizontal
		// only: the result is (0.2, 0, 0.5, 1).
		return new Rect(horizontal ? rect._left : own._left, vertical ? rect._top : own._top, horizontal ? rect._width : own._width, vertical ? rect._height : own._height);
	}

	@Override
	public IFastItemsSource getFastItemsSource(IEnumerable itemsSource)
	{
		// A null items source gets no fast items source and is not counted.
		if (itemsSource == null)
			return null;
		FastItemsSource source = _sources.get(itemsSource);
		if (source == null)
		{
			source = new FastItemsSource();
			source.setItemsSource(itemsSource);
			_sources.put(itemsSource, source);
			// A new entry starts at zero so that the increment below counts the first caller as
			// one user.
			_sourceUsers.put(itemsSource, 0);
		}
		_sourceUsers.put(itemsSource, _sourceUsers.get(itemsSource) + 1);
		return source;
	}

	/**
	 * Always returns null, the releasing user's new fast items source.
	 */
	@Override
	public IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource)
	{
		// A null or unknown source is ignored, so an extra release never drives a count below
		// zero.
		if (itemsSource == null || !_sources.containsKey(itemsSource))
			return null;
		// Example: with two users, the first release leaves a count of 1 and keeps the source. The
		// second release reaches 0, detaches the source and removes it from both maps.
		int users = _sourceUsers.get(itemsSource) - 1;
		if (users > 0)
		{
			_sourceUsers.put(itemsSource, users);
			return null;
		}
		_sources.remove(itemsSource).detach();
		_sourceUsers.remove(itemsSource);
		return null;
	}

	public IFastItemsSource peekItemsSource(IEnumerable itemsSource)
	{
		// Looks the source up without counting a user, so no matching release is needed.
		return itemsSource == null ? null : _sources.get(itemsSource);
	}
}

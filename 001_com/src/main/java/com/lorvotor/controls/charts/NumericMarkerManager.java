/*
 * Takes item locations from the location strategy and keeps those in the visible window, thinning
 * them through cell buckets when they exceed the limit. render then moves one marker to each kept
 * point and hands the dictionary to the unused-marker callback. winnowMarkers must fill the
 * dictionary before render reads it, and both key it by item.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Marker manager for series whose items are placed by two numeric values. When more items are
 * visible than markers are allowed, the visible area is divided into cells and markers are taken
 * spread over the cells.
 */
public class NumericMarkerManager extends MarkerManagerBase
{
	public NumericMarkerManager(Func__2<Object, Marker> provideMarker, Func__2<Integer, Object> provideItem, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocations, Func__1<IList__1<Integer>> activeMarkerIndexes)
	{
		super(provideMarker, provideItem, removeUnusedMarkers, getItemLocations, activeMarkerIndexes);
	}

	private boolean _populateColumnValues;
	public boolean setPopulateColumnValues(boolean value)
	{
		return _populateColumnValues = value;
	}
	public boolean getPopulateColumnValues()
	{
		return _populateColumnValues;
	}

	private Func__2<Integer, Point> _getColumnValues;
	public Func__2<Integer, Point> setGetColumnValues(Func__2<Integer, Point> value)
	{
		return _getColumnValues = value;
	}
	public Func__2<Integer, Point> getGetColumnValues()
	{
		return _getColumnValues;
	}

	/**
	 * Fills markers with up to maxMarkers of the items whose locations lie in the visible
	 * rectangle, keyed by item.
	 */
	@Override
	public void winnowMarkers(IDictionary__2<Object, OwnedPoint> markers, int maxMarkers, Rect windowRect, Rect visibleRect, double cellSize)
	{
		// Cleared first, so a zero limit or an empty window leaves no stale entries.
		markers.clear();
		if (maxMarkers <= 0)
			return;
		// Position i in this list is the item index that is also passed to the item provider and
		// the column getter.
		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class), this.getGetItemLocationsStrategy().invoke());
		IntList selected = new IntList();
		this.getVisibleItems(windowRect, visibleRect, points, selected);
		// At or under the limit, every visible item keeps a marker.
		if (selected.getCount() > maxMarkers)
		{
			// Cells are sized so that about maxMarkers of them cover the visible area.
			double size = Math.max(Math.max(1, cellSize), Math.sqrt(visibleRect._width * visibleRect._height / maxMarkers));
			Dictionary__2<Integer, MarkerManagerBucket> buckets = this.getBuckets(visibleRect, selected, size, points);
			IntList chosen = new IntList();
			// The bucket keys are passed as the candidate list, and the chosen indexes then
			// replace the visible set.
			this.selectMarkerItems(maxMarkers, buckets, new IntList(buckets.getKeys()), chosen);
			selected = chosen;
		}
		for (int i = 0; i < selected.getCount(); i++)
		{
			int index = selected.inner[i];
			Object item = this.getProvideItemStrategy().invoke(index);
			OwnedPoint point = new OwnedPoint();
			point.setOwnerItem(item);
			point.setPoint(points.inner[index]);
			// Both the flag and the getter are needed; otherwise the new point keeps null column
			// values.
			if (getPopulateColumnValues() && getGetColumnValues() != null)
				point.setColumnValues(getGetColumnValues().invoke(index));
			markers.setItem(item, point);
		}
	}

	/**
	 * Places a marker on every point and releases the markers of items no longer shown.
	 */
	@Override
	public void render(IDictionary__2<Object, OwnedPoint> markers, boolean lightweight)
	{
		// Walks the winnowed keys, so the marker provider is called with the item, not with its
		// index.
		IEnumerator__1<Object> keys = markers.getKeys().getEnumerator();
		while (keys.moveNext())
		{
			Object item = keys.getCurrent();
			Point location = markers.getItem(item).getPoint();
			Marker marker = this.getProvideMarkerStrategy().invoke(item);
			marker.setCanvasLeft(location.getX());
			marker.setCanvasTop(location.getY());
			// A marker whose content is not a DataContext keeps its content untouched.
			DataContext context = (DataContext)Caster.dynamicCast(marker.getContent(), DataContext.class);
			if (context != null)
				context.setItem(item);
		}
		// Runs after every marker has been placed, so the callback sees the full set of items
		// still shown.
		this.getRemoveUnusedMarkers().invoke(markers);
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.ArrayUtil;
import com.lorvotor.ByRefParam;
import com.lorvotor.ListCaster;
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
import com.lorvotor.system.uicore.Rect;

/**
 * Base class for marker managers. Holds the strategies used to provide
 * markers and items and offers helpers for bucketing and selecting markers;
 * the winnowing itself is left to subclasses.
 */
public abstract class MarkerManagerBase
{

	// Return point locations as Point[].
	private Func__1<com.lorvotor.system.Point[]> _getItemLocationsStrategy;

	public Func__1<com.lorvotor.system.Point[]> setGetItemLocationsStrategy(Func__1<com.lorvotor.system.Point[]> getItemLocations)
	{
		_getItemLocationsStrategy = getItemLocations;
		return getItemLocations;
	}
	public Func__1<com.lorvotor.system.Point[]> getGetItemLocationsStrategy()
	{
		return _getItemLocationsStrategy;
	}
	// InputParams: (object) item, OutputParams: (Marker) markerItem
	private Func__2<Object, Marker> _provideMarkerStrategy;

	public Func__2<Object, Marker> setProvideMarkerStrategy(Func__2<Object, Marker> provideMarker)
	{
		_provideMarkerStrategy = provideMarker;
		return provideMarker;
	}
	public Func__2<Object, Marker> getProvideMarkerStrategy()
	{
		return _provideMarkerStrategy;
	}
	// InputParams: IDictionary<object, OwnedPoint> markers
	private Action__1<IDictionary__2<Object, OwnedPoint>> _removeUnusedMarkers;

	public Action__1<IDictionary__2<Object, OwnedPoint>> setRemoveUnusedMarkers(Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers)
	{
		_removeUnusedMarkers = removeUnusedMarkers;
		return removeUnusedMarkers;
	}
	public Action__1<IDictionary__2<Object, OwnedPoint>> getRemoveUnusedMarkers()
	{
		return _removeUnusedMarkers;
	}
	// InputParams: (int) index, OutputParams: (object) item
	private Func__2<Integer, Object> _provideItemStrategy;

	public Func__2<Integer, Object> setProvideItemStrategy(Func__2<Integer, Object> provideItem)
	{
		_provideItemStrategy = provideItem;
		return provideItem;
	}
	public Func__2<Integer, Object> getProvideItemStrategy()
	{
		return _provideItemStrategy;
	}
	// OutputParams: (IList<int>) activeMarkerIndexes;
	private Func__1<IList__1<Integer>> _activeMarkerIndexesStrategy;

	public Func__1<IList__1<Integer>> setActiveMarkerIndexesStrategy(Func__1<IList__1<Integer>> activeMarkerIndexes)
	{
		_activeMarkerIndexesStrategy = activeMarkerIndexes;
		return activeMarkerIndexes;
	}
	public Func__1<IList__1<Integer>> getActiveMarkerIndexesStrategy()
	{
		return _activeMarkerIndexesStrategy;
	}


		/**
		 * Static, so the flag applies to every marker manager at once.
		 */
		private static boolean _useDeterministicSelection;

		/**
		 * Gets or sets the flag which forces MarkerManager to perform markers selection in a
		 * deterministic way. Setting this flag to false will improve performance of
		 * MarkerManager, but the markers visibility will not be persistent between
		 * the manager calls.
		 */
		public static boolean setUseDeterministicSelection(boolean value)
		{
			return _useDeterministicSelection = value;
		}
		public static boolean getUseDeterministicSelection()
		{
			return _useDeterministicSelection;
		}

	public abstract void winnowMarkers(IDictionary__2<Object, OwnedPoint> markers, int maxMarkerIndex, Rect dataViewportRect, Rect visibleRect, double cellSize);
	public abstract void render(IDictionary__2<Object, OwnedPoint> markers, boolean updateOnly);

	/**
	 * Stores the strategies as given. getBuckets calls the active-index strategy without a null
	 * check.
	 */
	protected MarkerManagerBase(Func__2<Object, Marker> provideMarker,
			Func__2<Integer, Object> provideItem,
			Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers,
			Func__1<Point[]> getItemLocations,
			Func__1<IList__1<Integer>> activeMarkerIndexes)
	{

		this.setProvideMarkerStrategy(provideMarker);
		this.setProvideItemStrategy(provideItem);
		this.setRemoveUnusedMarkers(removeUnusedMarkers);
		this.setGetItemLocationsStrategy(getItemLocations);
		this.setActiveMarkerIndexesStrategy(activeMarkerIndexes);
	}

	/**
	 * Reorders the keys so that buckets holding priority items come first.
	 */
	protected IntList activeFirstKeys(Dictionary__2<Integer, MarkerManagerBucket> buckets, IntList keys)
	{
		// Stable partition: the order within each group is kept, so a shuffle done beforehand
		// still decides which buckets come first. Every key must be present in buckets.
		IntList active = new IntList();
		IntList rest = new IntList();

		IEnumerator__1 keysEnumerator = keys.getEnumerator();
		while (keysEnumerator.moveNext()){
			int key = (Integer) keysEnumerator.getCurrent();

			MarkerManagerBucket b = buckets.getItem(key);
			if (b.getPriorityItems().getCount() > 0)
			{
				active.add(key);
			}
			else
			{
				rest.add(key);
			}
		}

		IntList result = new IntList();
		result.addRange(ListCaster.toIEnumerableInt(active));
		result.addRange(ListCaster.toIEnumerableInt(rest));
		return result;
	}

	/**
	 * Selects items from the given buckets. Parameter count specifies how many
	 * items will be selected.
	 */
	protected void selectMarkerItems(
			int count,
			Dictionary__2<Integer, MarkerManagerBucket> buckets,
			IntList keys,
			IntList result)
	{

		// The loop ends only when count reaches zero, so count must not exceed the items the
		// buckets hold. Each round takes one item per bucket until fewer items are needed than
		// buckets remain. For example, count 7 with buckets of sizes 5, 1 and 5: the first round
		// takes 3 (the middle bucket empties, count 4), then 2, then 2.
		while (count > 0)
		{
			// Fewer items are needed than there are buckets: take one item
			// from each of the first buckets.
			if (count < keys.getCount())
			{
				// With deterministic selection on, buckets keep the order of the given keys, so
				// the same input picks the same markers.
				if (!getUseDeterministicSelection())
				{
					IList__1<Integer> temp = ListCaster.toIListInt(keys);
					ArrayUtil.shuffle(new TypeInfo(Integer.class), temp);
				}

				// Now the keys are sorted so that active ones are picked
				// first.
				keys = activeFirstKeys(buckets, keys);

				int toSelect = count;
				for (int i = 0; i < toSelect; i++)
				{
					MarkerManagerBucket t = buckets.getItem(keys.inner[i]);

					// Pick the last items first for performance (no need to move
					// items to fill the gap).
					ByRefParam<Boolean> isPriority = new ByRefParam(false);
					int idx = t.getItem(isPriority);

					result.add(idx);

					count--;

					if (t.getIsEmpty())
					{
						// Removal only touches the dictionary; the local key list keeps its
						// indexes.
						buckets.removeKey(keys.inner[i]);
					}
				}

				// The rest of keys are not interesting anymore.
				break;
			}
			else
			{
				IEnumerator__1 keysEnumerator = keys.getEnumerator();
				while (keysEnumerator.moveNext())
				{
					int key = (Integer) keysEnumerator.getCurrent();
					MarkerManagerBucket t = buckets.getItem(key);
					ByRefParam<Boolean> isPriority = new ByRefParam(false);
					int idx = t.getItem(isPriority);

					result.add(idx);

					count--;

					if (t.getIsEmpty())
					{
						// keys is a separate list, so removing from the dictionary does not
						// disturb this enumeration. keys is rebuilt from the dictionary after the
						// round.
						buckets.removeKey(key);
					}
				}

				// Get fresh version of keys.
				keys = new IntList(buckets.getKeys());
			}
		}
	}

	/**
	 * Collects the indexes of the points that lie within the bounds. Points
	 * with NaN coordinates or outside the bounds are skipped; nothing is
	 * collected if either rectangle is empty.
	 */
	protected void getVisibleItems(
			Rect oversized,
			Rect bounds,
			IList__1<Point> finalPoints,
			IntList finalIndexes)
	{
		// Edges are inclusive: a point exactly on a bound is kept. Only bounds limits the points;
		// oversized is checked only for emptiness. Indexes are appended, and finalIndexes is not
		// cleared first.
		double xLeft = bounds._left;
		double xRight = bounds._right;
		double yTop = bounds._top;
		double yBottom = bounds._bottom;
		if (!oversized.getIsEmpty() && !bounds.getIsEmpty())
		{
			for (int index = 0; index < finalPoints.getCount(); index++)
			{
				double x = finalPoints.getItem(index).getX();
				if (Double.isNaN(x))
				{
					continue;
				}

				double y = finalPoints.getItem(index).getY();
				if (Double.isNaN(y))
				{
					continue;
				}

				// Skip the point if it is out of bounds.
				if (x < xLeft || x > xRight || y < yTop || y > yBottom)
				{
					continue;
				}

				finalIndexes.add(index);
			}

			return;
		}
	}

	/**
	 * Creates a dictionary of buckets from the given points, grouping them
	 * into square cells of the given size.
	 */
	protected Dictionary__2<Integer, MarkerManagerBucket> getBuckets(Rect bounds, IntList activePoints,
			double cellSize, IList__1<Point> points)
	{

		// Every active index other than -1 must lie within 0..points count-1.
		boolean[] pointActive = new boolean[points.getCount()];
		{
			IList__1<Integer> activeIndexes = getActiveMarkerIndexesStrategy().invoke();
			IEnumerator__1 activeEnumerator = activeIndexes.getEnumerator();
			while (activeEnumerator.moveNext())
			{
				int idx = (Integer) activeEnumerator.getCurrent();
				if (-1 != idx)
				{
					pointActive[idx] = true;
				}
			}
		}

		// Number of cells in one row of the grid.
		int columns = (int)Math.floor(bounds._width / cellSize);

		{
			// Only cells that receive a point get a bucket.
			Dictionary__2<Integer, MarkerManagerBucket> dictionary =
					new Dictionary__2<Integer, MarkerManagerBucket>(
							new TypeInfo(Integer.class), new TypeInfo(MarkerManagerBucket.class));

			IEnumerator__1 pointsEnumerator = activePoints.getEnumerator();
			while (pointsEnumerator.moveNext())
			{
				int pointIndex = (Integer) pointsEnumerator.getCurrent();
				double x = points.getItem(pointIndex).getX();
				double y = points.getItem(pointIndex).getY();

				// Row-major cell index: row * columns + column, measured from coordinate zero
				// rather than from the bounds' left and top edges. For example, cellSize 10 and
				// width 95 give 9 columns, and point (37, 52) lands in cell 5 * 9 + 3 = 48.
				int cellRowID = (int)Math.floor(y / cellSize) * columns;
				int cellColumnID = (int)Math.floor(x / cellSize);
				int cellIndex = cellRowID + cellColumnID;

				MarkerManagerBucket t = null;
				{
					ByRefParam<MarkerManagerBucket> p0 = new ByRefParam<MarkerManagerBucket>(t);
					boolean isBucket = dictionary.tryGetValue(cellIndex, p0);
					t = p0.value;
					if (!isBucket)
					{
						t = new MarkerManagerBucket();
						dictionary.add(cellIndex, t);
					}
				}

				// Active points go to the priority list, so selection hands them out before the
				// other items.
				if (pointActive[pointIndex])
				{
					t.getPriorityItems().add(pointIndex);
				}
				else
				{
					t.getItems().add(pointIndex);
				}
			}

			return dictionary;
		}
	}
}

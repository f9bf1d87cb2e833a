package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.uicore.Rect;

/**
 * Computes visible bucket ranges for a category series view; the bucket data and error-bucket
 * methods return null or NaN.
 */
public class CategoryBucketCalculator implements IBucketizer
{
/**
 * Internal storage for the property View.
 */

	private CategorySeriesView _view;
	private CategorySeriesView setView(CategorySeriesView value)
	{
		return (_view = value);
	}
	protected CategorySeriesView getView()
	{
		return _view;
	}
	/**
	 * Field for property FirstBucket.
	 */
		public int firstBucket;
	/**
	 * Field for property LastBucket.
	 */
		public int lastBucket;
	/**
	 * Field for property BucketSize.
	 */
		public int bucketSize;
	/// <summary>
	/// Constructs a bucket calculator for a CategorySeriesView.
	/// </summary>

	public CategoryBucketCalculator(CategorySeriesView owner)
	{
		if (owner == null)
		{
			// The argument name reported is "view", not the name of the parameter.
			throw new ArgumentNullException("view");
		}

		setView(owner);

		// -1 marks that no buckets have been calculated yet.
		firstBucket = -1;
		lastBucket = lastBucket;
		bucketSize = 0;
	}

	public float[] getBucket(int bucketIndex)
	{
		return null;
	}

	/**
	* Returns the error bucket for a given bucket.
	* @param bucketIndex The bucket index.
	* @param values The values.
	* @return The minimums and the maximums for the bucket.
	*/

	@Override
	public float getBucketizerErrorBucket(int bucketindex, IFastItemColumn__1<Double> values)
	{
		return Float.NaN;
	}

	/**
	* Calculates the buckets for rendering the series data.
	* @param availableWidth The maximum width that can be used to render the values of the buckets.
	*/

	public void calculateBuckets(double availableWidth)
	{
		Rect window = (Rect)getView().getWindowRect();
		Rect vp = (Rect)getView().getViewport();

		CategoryAxisBaseImplementation ca = (CategoryAxisBaseImplementation)Caster.dynamicCast(getView().getCategoryModel().fetchXAxis(), CategoryAxisBaseImplementation.class);
		IFastItemsSource fast = getView().getCategoryModel().getFastItemsSource();

		// When there is nothing to show, only bucketSize is reset to 0, so firstBucket and
		// lastBucket keep their previous values.
		if (window.getIsEmpty() || vp.getIsEmpty() || ca == null || fast == null || fast.getCount() == 0)
		{
			bucketSize = 0;
			return;
		}

		ISortingAxis sa = (ISortingAxis)Caster.dynamicCast(ca, ISortingAxis.class);

		// Sorted axes map the viewport straight to item indexes, with one item per bucket.
		if (sa != null && sa.getSortedIndices() != null)
		{
			firstBucket = sa.getFirstVisibleIndex(window, vp);
			lastBucket = sa.getLastVisibleIndex(window, vp);
			bucketSize = 1;
		}
		else
		{
			double start = (double)ca.getUnscaledValue(vp._left, window, vp, CategoryMode.MODE0);
			start = (double)Math.floor(start);
			double end = (double)ca.getUnscaledValue(vp._right, window, vp, CategoryMode.MODE0);
			end = (double)Math.ceil(end);

			// On an inverted axis the left viewport edge maps to the higher index, so the edges
			// are swapped to keep start no greater than end.
			if (ca.getIsInverted())
			{
				end = (double)ca.getUnscaledValue(vp._left, window, vp, CategoryMode.MODE0);
				end = (double)Math.ceil(end);
				start = (double)ca.getUnscaledValue(vp._right, window, vp, CategoryMode.MODE0);
				start = (double)Math.floor(start);
			}

			// This is the number of items per pixel of available width, at least 1. For example,
			// 100 items drawn 50px wide in a 100px viewport give floor(101*50/100)=50.
			bucketSize = (int)Math.max(1, Math.floor((end - start + 1) * availableWidth / vp._width));

			// One bucket before the start is kept, clamped at 0, so the line segment entering the
			// view is still drawn.
			firstBucket = (int)Math.max(0.0, Math.floor(start / bucketSize) - 1);

			lastBucket = (int)Math.ceil(end / bucketSize);
		}
	}

	/**
	* Gets a float array representing a bucket.
	* @param bucketIndex The bucket index.
	* @return The float array.
	*/

	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		return this.getBucket(bucketIndex);
	}

	/**
	* Gets the bucket information.
	* @param firstBucketIndex The first bucket index.
	* @param lastBucketIndex The last bucket index.
	* @param bucketsSize The buckets size.
	* @param resolution The resolution.
	*/

	@Override
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucketIndex, ByRefParam<Integer> lastBucketIndex, ByRefParam<Integer> bucketsSize, ByRefParam<Double> resolution)
	{
		firstBucketIndex.value = firstBucket;
		lastBucketIndex.value = lastBucket;
		bucketsSize.value = bucketSize;
		resolution.value = getView().getCategoryModel().getResolution();
	}

	/// <summary>
	/// Request cacheing values.
	/// </summary>

	@Override
	public void cacheValues()
	{
		// Not currently implemented.
	}

	/// <summary>
	/// Request uncacheing values.
	/// </summary>

	@Override
	public void unCacheValues()
	{
		// Not currently implemented.
	}
}

/*
 * Turns the visible part of a bar series into bucket bounds that its view reads: calculateBuckets
 * sets bucketSize, firstBucket and lastBucket, and getBucket then pulls one bucket's values from
 * the model's value column.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.uicore.Rect;

/**
 * Buckets the bars of a bar series. Bars stand on the vertical category axis, so the visible
 * range and the bucket size come from the viewport height; a bucket of several bars shows the
 * value of largest magnitude.
 */
public class BarBucketCalculator extends CategoryBucketCalculator
{
	public BarBucketCalculator(BarSeriesView view)
	{
		super(view);
	}

	private BarSeriesImplementation getBarModel()
	{
		return (BarSeriesImplementation) getView().getCategoryModel();
	}

	@Override
	public void calculateBuckets(double availableHeight)
	{
		Rect window = getView().getWindowRect();
		Rect vp = getView().getViewport();
		CategoryYAxisImplementation yAxis = getBarModel().getYAxis();
		IFastItemsSource fast = getBarModel().getFastItemsSource();

		// Any missing input sets bucketSize to 0 and leaves firstBucket and lastBucket as the
		// previous call left them.
		if (window.getIsEmpty() || vp.getIsEmpty() || yAxis == null || fast == null || fast.getCount() == 0)
		{
			bucketSize = 0;
			return;
		}

		double a = yAxis.getUnscaledValue(vp._top, window, vp, CategoryMode.MODE0);
		double b = yAxis.getUnscaledValue(vp._bottom, window, vp, CategoryMode.MODE0);
		double start = Math.floor(Math.min(a, b));
		double end = Math.ceil(Math.max(a, b));

		// Example: categories 10 to 49 (40 rows) in a 400 px viewport with availableHeight 100
		// give floor(40*100/400) = 10 items per bucket, a first bucket of max(0, 1-1) = 0 and a
		// last bucket of ceil(49/10) = 5. The first bucket steps one below start's bucket but
		// never below 0.
		bucketSize = (int) Math.max(1, Math.floor((end - start + 1) * availableHeight / vp._height));
		firstBucket = (int) Math.max(0.0, Math.floor(start / bucketSize) - 1);
		lastBucket = (int) Math.ceil(end / bucketSize);
	}

	@Override
	public float[] getBucket(int bucketIndex)
	{
		return AnchoredCategorySeriesView.getValuesBucket(getBarModel().getValueColumn(), bucketIndex, bucketSize, true);
	}
}

/*
 * Reads the range model's low and high columns through its view and reduces one bucket of items to
 * its x midpoint and its overall range.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Buckets a range series: a bucket spans from the lowest low to the highest high of its items.
 */
public class RangeCategoryBucketCalculator extends CategoryBucketCalculator
{
	public RangeCategoryBucketCalculator(RangeCategorySeriesView view)
	{
		super(view);
	}

	/**
	 * {middle index, lowest value, highest value} of the items bucketIndex * bucketSize ..
	 * + bucketSize - 1; items with an unknown low or high are left out.
	 */
	@Override
	public float[] getBucket(int bucketIndex)
	{
		RangeCategorySeriesImplementation model = ((RangeCategorySeriesView)getView()).getRangeModel();
		IList__1<Double> lows = model.getLowColumn();
		IList__1<Double> highs = model.getHighColumn();
		// A missing column gives a count of 0 and so the all-NaN bucket.
		int count = lows == null || highs == null ? 0 : Math.min(lows.getCount(), highs.getCount());
		int size = Math.max(1, bucketSize);
		int first = bucketIndex * size;
		// With a bucket size of 3, index 1 and 5 items, the bucket covers items 3 and 4 and has x
		// 3.5.
		int last = Math.min(first + size - 1, count - 1);
		if (first < 0 || first > last)
			return new float[] { Float.NaN, Float.NaN, Float.NaN };

		double min = Double.NaN;
		double max = Double.NaN;
		for (int i = first; i <= last; i++)
		{
			Double low = lows.getItem(i);
			Double high = highs.getItem(i);
			if (low == null || high == null || Double.isNaN(low) || Double.isNaN(high))
				continue;
			// Each item's low and high are ordered first, so a pair given as 8 and 2 spans from 2
			// to 8.
			double bottom = Math.min(low, high);
			double top = Math.max(low, high);
			min = Double.isNaN(min) ? bottom : Math.min(min, bottom);
			max = Double.isNaN(max) ? top : Math.max(max, top);
		}
		return new float[] { (float)(0.5 * (first + last)), (float)min, (float)max };
	}
}

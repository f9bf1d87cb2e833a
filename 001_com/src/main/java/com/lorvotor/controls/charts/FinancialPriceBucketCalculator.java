/*
 * Reads the four price columns of the view's financial model and folds one bucket of items into a
 * single open-high-low-close symbol for the bucketizer.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemColumn__1;

/**
 * Buckets the price symbols of a financial price series: a bucket of several items becomes one
 * symbol {x, open, high, low, close} with the open of its first item, the highest high, the
 * lowest low and the close of its last item.
 */
public class FinancialPriceBucketCalculator extends FinancialBucketCalculator
{
	public FinancialPriceBucketCalculator(FinancialPriceSeriesView view)
	{
		super(view);
	}

	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		FinancialSeriesImplementation model = getView().getFinancialModel();
		IFastItemColumn__1<Double> open = model.getOpenColumn();
		IFastItemColumn__1<Double> high = model.getHighColumn();
		IFastItemColumn__1<Double> low = model.getLowColumn();
		IFastItemColumn__1<Double> close = model.getCloseColumn();
		int size = Math.max(1, getBucketSize());
		int first = bucketIndex * size;
		// Only items present in all four columns count; a missing column makes the count zero, so
		// every bucket comes back as NaN.
		int count = (open == null || high == null || low == null || close == null) ? 0
			: Math.min(Math.min(open.getCount(), high.getCount()), Math.min(low.getCount(), close.getCount()));
		// Example: size 3, bucket 1: items 3 to 5, x = 4; with only 5 items, last becomes 4 and x
		// = 3.5.
		int last = Math.min(first + size - 1, count - 1);
		if (first < 0 || first > last)
		{
			return new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN };
		}

		double highest = Double.NaN;
		double lowest = Double.NaN;
		for (int i = first; i <= last; i++)
		{
			double h = high.getItem(i);
			double l = low.getItem(i);
			// A NaN high or low never replaces a value already found, but a NaN at the start is
			// replaced by the next item's value.
			highest = (Double.isNaN(highest) || h > highest) ? h : highest;
			lowest = (Double.isNaN(lowest) || l < lowest) ? l : lowest;
		}
		return new float[] { (float) (0.5 * (first + last)), (float) (double) open.getItem(first), (float) highest, (float) lowest, (float) (double) close.getItem(last) };
	}
}

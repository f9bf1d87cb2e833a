/*
 * Reduces one bucket of the view's indicator column to its centre x and its lowest and highest
 * values, for the bucketizer.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.DoubleList;

/**
 * Buckets the values of an indicator: {x, lowest value, highest value} of the bucket's items.
 */
public class FinancialIndicatorBucketCalculator extends FinancialBucketCalculator
{
	private final FinancialIndicatorView _indicatorView;

	public FinancialIndicatorBucketCalculator(FinancialIndicatorView view)
	{
		super(view);
		_indicatorView = view;
	}

	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		DoubleList values = _indicatorView.getIndicatorModel().getIndicatorColumn();
		int count = values == null ? 0 : values.getCount();
		// A bucket size below one is raised to one, so every bucket covers at least one item.
		int size = Math.max(1, getBucketSize());
		int first = bucketIndex * size;
		// Example: size 4, bucket 2, 10 values: first 8, last min(11, 9) = 9, x 8.5.
		int last = Math.min(first + size - 1, count - 1);
		if (first < 0 || first > last)
		{
			return new float[] { Float.NaN, Float.NaN, Float.NaN };
		}

		double min = Double.NaN;
		double max = Double.NaN;
		for (int i = first; i <= last; i++)
		{
			double v = values.inner[i];
			// NaN values are skipped; an all-NaN bucket keeps NaN for both min and max.
			if (!Double.isNaN(v))
			{
				min = Double.isNaN(min) ? v : Math.min(min, v);
				max = Double.isNaN(max) ? v : Math.max(max, v);
			}
		}
		return new float[] { (float) (0.5 * (first + last)), (float) min, (float) max };
	}
}

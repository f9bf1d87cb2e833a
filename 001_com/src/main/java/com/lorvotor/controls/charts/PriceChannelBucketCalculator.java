/*
 * Turns one bucket index into the x midpoint and the channel range of that bucket's items, read
 * from the overlay model's top and bottom columns.
 */
package com.lorvotor.controls.charts;

/**
 * Buckets a price channel overlay: {x, lowest channel bottom, highest channel top} of the
 * bucket's items.
 */
public class PriceChannelBucketCalculator extends FinancialBucketCalculator
{
	private final PriceChannelOverlayView _channelView;

	public PriceChannelBucketCalculator(PriceChannelOverlayView view)
	{
		super(view);
		_channelView = view;
	}

	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		PriceChannelOverlayImplementation model = _channelView.getPriceChannelOverlayModel();
		// Only indices present in both columns are used.
		int count = Math.min(model.channelTopColumn.getCount(), model.channelBottomColumn.getCount());
		int size = Math.max(1, getBucketSize());
		int first = bucketIndex * size;
		// With a bucket size of 4, index 2 and 10 items, the bucket covers items 8 and 9 and has x
		// 8.5; an index past the data gives the all-NaN bucket.
		int last = Math.min(first + size - 1, count - 1);
		if (first < 0 || first > last)
			return new float[] { Float.NaN, Float.NaN, Float.NaN };

		double low = Double.NaN;
		double high = Double.NaN;
		for (int i = first; i <= last; i++)
		{
			double bottom = model.channelBottomColumn.inner[i];
			double top = model.channelTopColumn.inner[i];
			// NaN values are skipped; if every value is NaN, the bucket keeps NaN for that bound.
			if (!Double.isNaN(bottom))
				low = Double.isNaN(low) ? bottom : Math.min(low, bottom);
			if (!Double.isNaN(top))
				high = Double.isNaN(high) ? top : Math.max(high, top);
		}
		return new float[] { (float)(0.5 * (first + last)), (float)low, (float)high };
	}
}

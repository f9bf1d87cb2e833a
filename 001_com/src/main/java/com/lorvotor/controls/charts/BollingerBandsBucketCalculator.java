/*
 * Averages a bucket's items into one point: the mean of the average column and the mean of the
 * deviation column over the bucket's index range, with the bands at the mean plus or minus the
 * deviation times the model's multiplier.
 */
package com.lorvotor.controls.charts;

/**
 * Buckets the bands of a Bollinger bands overlay: {x, lower band, average, upper band} from the
 * average and deviation of the bucket's items.
 */
public class BollingerBandsBucketCalculator extends FinancialBucketCalculator
{
	private final BollingerBandsOverlayView _bandsView;

	public BollingerBandsBucketCalculator(BollingerBandsOverlayView view)
	{
		super(view);
		_bandsView = view;
	}

	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		BollingerBandsOverlayImplementation model = (BollingerBandsOverlayImplementation) _bandsView.getFinancialModel();
		int count = Math.min(model.averageColumn.getCount(), model.deviationColumn.getCount());
		int size = Math.max(1, getBucketSize());
		int first = bucketIndex * size;
		int last = Math.min(first + size - 1, count - 1);
		// A negative index, or a range that starts past the end of the shorter column, gives a
		// point of NaNs.
		if (first < 0 || first > last)
		{
			return new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN };
		}

		double average = 0;
		double deviation = 0;
		for (int i = first; i <= last; i++)
		{
			average += model.averageColumn.inner[i];
			deviation += model.deviationColumn.inner[i];
		}
		int n = last - first + 1;
		average /= n;
		deviation /= n;
		double multiplier = model.getMultiplier();
		// x is the bucket's middle index; for example, items 10 to 19 give 14.5.
		return new float[] { (float) (0.5 * (first + last)), (float) (average - deviation * multiplier), (float) average, (float) (average + deviation * multiplier) };
	}
}

/*
 * Supplies the range steps of CategoryFramePreparerBase: where the low and high values come from,
 * how they widen over a bucket, how they are scaled and where a marker goes. With a category x
 * axis the values come from the bucketizer; otherwise they come straight from the low and high
 * columns. Either way each pair is ordered as bottom, then top. Running values for a bucket live
 * in the RangeValuesHolder that getValues creates.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Fills CategoryFrames for range series. Buckets hold {x, low, high}; markers sit at the top
 * edge of the range.
 */
public class RangeCategoryFramePreparer extends CategoryFramePreparerBase
{
	private final RangeCategorySeriesImplementation _rangeHost;

	public RangeCategoryFramePreparer(ISupportsMarkers markersHost, RangeCategorySeriesView view, IHasHighLowValueCategory rangeHost, IIsCategoryBased categoryHost, CategoryBucketCalculator bucketizer)
	{
		super(categoryHost, markersHost, view, (ISupportsErrorBars)Caster.dynamicCast(categoryHost, ISupportsErrorBars.class), bucketizer);
		// Null when rangeHost is not a RangeCategorySeriesImplementation; getValues then leaves
		// the columns null, and the holder reports a count of 0.
		_rangeHost = (RangeCategorySeriesImplementation)Caster.dynamicCast(rangeHost, RangeCategorySeriesImplementation.class);
	}

	private static class RangeValuesHolder extends ValuesHolder
	{
		IList__1<Double> lows;
		IList__1<Double> highs;
		/**
		 * Running bottom and top of the current bucket.
		 */
		float bucketY0;
		float bucketY1;

		@Override
		public int getCount()
		{
			return lows == null || highs == null ? 0 : Math.min(lows.getCount(), highs.getCount());
		}
	}

	@Override
	protected ValuesHolder getValues(PreparationParams params)
	{
		RangeValuesHolder holder = new RangeValuesHolder();
		if (_rangeHost != null)
		{
			holder.lows = _rangeHost.getLowColumn();
			holder.highs = _rangeHost.getHighColumn();
		}
		return holder;
	}

	@Override
	protected void storeYValues(ValuesHolder values, int index, boolean firstBucket, boolean isCategoryX)
	{
		RangeValuesHolder holder = (RangeValuesHolder)values;
		float low;
		float high;
		if (isCategoryX)
		{
			float[] bucket = this.getBucketizingHost().getBucketizerBucket(index);
			low = bucket[1];
			high = bucket[2];
		}
		else
		{
			low = this.convertToBucket(holder.lows.getItem(index));
			high = this.convertToBucket(holder.highs.getItem(index));
		}
		// Ordered so that bottom holds the smaller value, whatever order the columns store them
		// in.
		float bottom = Math.min(low, high);
		float top = Math.max(low, high);
		// firstBucket writes the holder's temporary values; otherwise the bucket's running values
		// are reset to this item.
		if (firstBucket)
		{
			holder.setTempY0(bottom);
			holder.setTempY1(top);
		}
		else
		{
			holder.bucketY0 = bottom;
			holder.bucketY1 = top;
		}
	}

	@Override
	protected void minMaxYValues(ValuesHolder values, int index, boolean isCategoryX)
	{
		RangeValuesHolder holder = (RangeValuesHolder)values;
		if (index >= holder.getCount())
			return;
		// Stores through the temporary values and then widens the running range, so bucketY0 and
		// bucketY1 must already hold the bucket's start values.
		storeYValues(holder, index, true, isCategoryX);
		holder.bucketY0 = Math.min(holder.bucketY0, holder.getTempY0());
		holder.bucketY1 = Math.max(holder.bucketY1, holder.getTempY1());
	}

	@Override
	protected float[] getBucketSorting(double value, ValuesHolder values)
	{
		RangeValuesHolder holder = (RangeValuesHolder)values;
		return new float[] { this.convertToBucket(value), holder.bucketY0, holder.bucketY1 };
	}

	@Override
	protected void scaleBucketValues(PreparationParams params, float[] bucket, double offset, boolean categoryX, ScalerParams xParams, ScalerParams yParams)
	{
		// With a category x axis the bucket x is only offset, not scaled; otherwise the x scaler
		// maps it first, and both y values always go through the y scaler.
		if (categoryX)
			bucket[0] = (float)(bucket[0] + offset);
		else
			bucket[0] = (float)(params.getScaler().getScaledValue(bucket[0], xParams) + offset);
		bucket[1] = (float)params.getYScaler().getScaledValue(bucket[1], yParams);
		bucket[2] = (float)params.getYScaler().getScaledValue(bucket[2], yParams);
	}

	@Override
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionDetector, int itemIndex, int markerIndex, int bucketIndex)
	{
		double x = bucket[0];
		double y = Math.min(bucket[1], bucket[2]);
		int margin = 5;
		// An 11 by 11 box around the point; for x 50 and y 20 its left is 45 and its top is 15.
		Rect markerBounds = new Rect(x - margin, y - margin, 2 * margin + 1, 2 * margin + 1);
		// tryAdd is evaluated last, so a point with a NaN or infinite coordinate never reaches the
		// collision detector.
		if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && collisionDetector.tryAdd(markerBounds))
		{
			frame.markers.add(new Point(x, y));
			this.getMarkersHost().updateMarkerTemplate(markerIndex, itemIndex, bucketIndex);
			return true;
		}
		return false;
	}
}

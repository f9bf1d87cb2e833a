package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.uicore.Rect;

/// <summary>
/// Bucketizer class to give optimization for series on XamRadialChart.
/// </summary>
public abstract class RadialBucketCalculator implements IBucketizer
{
	/// <summary>
	/// Initializes a new instance of the <see cref="RadialBucketCalculator"/> class.
	/// </summary>
	/// <param name="view">The view.</param>
	public RadialBucketCalculator(RadialBaseView view)
	{
		this.setView(view);
	}


	/// <summary>
	/// Gets the view for which this calculator will be used.
	/// </summary>
	/// <value>The view.</value>
	private RadialBaseView _view;
	private RadialBaseView setView(RadialBaseView value)
	{
		return (_view = value);
	}
	protected RadialBaseView getView()
	{
		return _view;
	}


	/// <summary>
	/// Gets the index of the first bucket.
	/// </summary>
	/// <value>The index of the first bucket.</value>
	private int _firstBucket;
	private int setFirstBucket(int value)
	{
		return (_firstBucket = value);
	}
	public int getFirstBucket()
	{
		return _firstBucket;
	}


	/// <summary>
	/// Gets the index of the last bucket.
	/// </summary>
	/// <value>The index of the last bucket.</value>
	private int _lastBucket;
	private int setLastBucket(int value)
	{
		return (_lastBucket = value);
	}
	public int getLastBucket()
	{
		return _lastBucket;
	}


	/// <summary>
	/// Gets the size of the bucket.
	/// </summary>
	/// <value>The size of the bucket.</value>
	private int _bucketSize;
	public int setBucketSize(int value)
	{
		return (_bucketSize = value);
	}
	public int getBucketSize()
	{
		return _bucketSize;
	}


	/// <summary>
	/// Gets an array of the values for the bucket at <paramref name="bucketIndex"/>.
	/// Implements: <see cref="com.lorvotor.controls.charts.IBucketizer.getBucketizerBucket"/>
	/// </summary>
	/// <param name="bucketIndex">Index of the bucket.</param>
	/// <returns>The values of the bucket.</returns>
	public float[] getBucketizerBucket(int bucketIndex)
	{
		throw new NotImplementedException();
	}


	/// <summary>
	/// Gets the value of the error-bar for the bucket at <paramref name="bucketIndex"/>
	/// using <paramref name="valueColumn"/> for value lookups if needed.
	/// This method returns float.NaN when error-bars are not supported or no error-bar is needed for this bucket.
	/// Implements: <see cref="com.lorvotor.controls.charts.IBucketizer.getBucketizerErrorBucket"/>
	/// </summary>
	/// <param name="bucketIndex">Index of the bucket.</param>
	/// <param name="valueColumn">Used for value lookups on demand.</param>
	/// <returns>
	/// The error-bar value for the bucket; or float.NaN if no error-bar is needed.
	/// </returns>
	public float getBucketizerErrorBucket(int bucketIndex, IFastItemColumn__1<Double> valueColumn)
	{
		// Always returns NaN, so no bucket ever gets an error bar.
		return Float.NaN;
	}


	/// <summary>
	/// Gets index for the first bucket to create, the last bucket to create, and the size of those buckets (length of the array).
	/// Implements: <see cref="com.lorvotor.controls.charts.IBucketizer.getBucketizerBucketInfo"/>
	/// </summary>
	/// <param name="firstBucket">The first bucket.</param>
	/// <param name="lastBucket">The last bucket.</param>
	/// <param name="bucketSize">Size of the bucket.</param>
	/// <param name="floatWidth">Width of the float.</param>
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> floatWidth)
	{
		// Reports the values left by the last calculateBuckets call. floatWidth is the model's
		// resolution, not the bucket size.
		firstBucket.value = this.getFirstBucket();
		lastBucket.value = this.getLastBucket();
		bucketSize.value = this.getBucketSize();
		floatWidth.value = this.getView().getRadialModel().getResolution();
	}


	/// <summary>
	/// Calculates the buckets for the view.
	/// </summary>
	public void calculateBuckets(double scaleToBuckets)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		CategoryAngleAxisImplementation angleAxis = this.getView().getRadialModel().getAngleAxis();

		// An empty window or viewport, a missing angle axis, or no items sets the bucket size to 0
		// and returns early. The first and last buckets then keep their previous values.
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || angleAxis == null || this.getView().getRadialModel().getFastItemsSource() == null || this.getView().getRadialModel().getFastItemsSource().getCount() == 0)
		{
			this.setBucketSize(0);
			return;
		}

		// Flooring the minimum and ceiling the maximum widen the range to whole item indexes.
		double minimumViewable = Math.floor(angleAxis.getMinimumViewable(viewport, windowRect));
		double maximumViewable = Math.ceil(angleAxis.getMaximumViewable(viewport, windowRect));

		// On an inverted axis the viewable minimum and maximum swap roles.
		if (angleAxis.getIsInverted())
		{
			maximumViewable = Math.ceil(angleAxis.getMinimumViewable(viewport, windowRect));
			minimumViewable = Math.floor(angleAxis.getMaximumViewable(viewport, windowRect));
		}
		// When the visible arc crosses the start of the circle, the maximum falls below the
		// minimum. Adding the item count unwraps it: with 10 items, a minimum of 8 and a maximum
		// of 2 become 8 to 12.
		if (maximumViewable < minimumViewable)
			maximumViewable = angleAxis.cachedItemsCount + maximumViewable;
		// With no value axis, the radius extent scale falls back to 0.75.
		double scaleValue = .75;
		NumericRadiusAxisImplementation valueAxis = this.getView().getRadialModel().getValueAxis();
		if (valueAxis != null)
			scaleValue = valueAxis.getActualRadiusExtentScale();

		// get curve length
		double diameter = Math.min(viewport.getWidth(), viewport.getHeight());
		double radius = diameter / 2.0;
		radius *= scaleValue;
		double circumfrence = Math.PI * 2.0 * radius;

		// The bucket size is the number of items per pixel of circumference, never below 1. For
		// example, a 400x300 viewport gives a radius of 150 × 0.75 = 112.5 and a circumference of
		// about 706.9. With 2000 visible items and a scale of 1, 2000 / 706.9 ≈ 2.83, which gives
		// a size of 2.
		this.setBucketSize((int)Math.max(1.0, Math.floor((maximumViewable - minimumViewable + 1.0) * scaleToBuckets / circumfrence)));

		// One extra bucket is taken before the first, clamped at 0, and the last is rounded up.
		// With a minimum of 8, a maximum of 12 and a size of 2, the first bucket is 3 and the last
		// is 6.
		this.setFirstBucket((int)Math.max(0.0, Math.floor(minimumViewable / (double)this.getBucketSize()) - 1.0));
		this.setLastBucket((int)Math.ceil(maximumViewable / (double)this.getBucketSize()));
	}

	/// <summary>
	/// Notifies this model that the values have been cached in memory.
	/// Implements: <see cref="com.lorvotor.controls.charts.IBucketizer.cacheValues"/>
	/// </summary>
	public void cacheValues()
	{
	}


	/// <summary>
	/// Notifies this model that the values cached in memory are no longer needed.
	/// Implements: <see cref="com.lorvotor.controls.charts.IBucketizer.unCacheValues"/>
	/// </summary>
	public void unCacheValues()
	{
	}
}

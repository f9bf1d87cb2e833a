/*
 * Works out which range of x positions is visible for a financial series view and how many source
 * items each bucket groups, so the view can render at screen resolution. calculateBuckets fills
 * firstBucket, lastBucket and bucketSize from the view's window, viewport and x axis, and
 * getBucketizerBucketInfo then reads those fields back together with the model's resolution. Call
 * calculateBuckets before reading bucket info, because nothing else here updates the fields.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.uicore.Rect;

public class FinancialBucketCalculator implements IBucketizer
{
	private FinancialSeriesView _view;
	private FinancialSeriesView setView(FinancialSeriesView value)
	{
		_view = value;
		return value;
	}

	protected FinancialSeriesView getView()
	{
		return _view;
	}
	
	public FinancialBucketCalculator(FinancialSeriesView view)
	{
		// The view is required: every calculation reads the window, viewport and model through it.
		if (view == null)
			throw new ArgumentNullException("view");
	
		setView(view);
		
		// firstBucket starts at -1 and bucketSize at 0 until calculateBuckets runs.
		setFirstBucket(-1);
		setLastBucket(getLastBucket());
		setBucketSize(0);
	}
	
	public float[] getBucketizerBucket(int index)
	{
		return null;
	}

	public float getBucketizerErrorBucket(int index, IFastItemColumn__1<Double> values)
	{
		return Float.NaN;
	}

	private int _firstBucket;
	public int setFirstBucket(int value)
	{
		_firstBucket = value;
		return value;
	}

	public int getFirstBucket()
	{
		return _firstBucket;
	}

	private int _lastBucket;
	public int setLastBucket(int value)
	{
		_lastBucket = value;
		return value;
	}

	public int getLastBucket()
	{
		return _lastBucket;
	}

	private int _bucketSize;
	public int setBucketSize(int value)
	{
		_bucketSize = value;
		return value;
	}

	public int getBucketSize()
	{
		return _bucketSize;
	}

	/**
	 * Each ByRefParam acts as an out parameter; their earlier values are ignored and overwritten.
	 */
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
	{
		firstBucket.value = getFirstBucket();
		lastBucket.value = getLastBucket();
		bucketSize.value = getBucketSize();
		resolution.value = getView().getFinancialModel().getResolution();
	}

	public void calculateBuckets(double ratio)
	{
		Rect window = getView().getWindowRect();
		Rect viewport = getView().getViewport();
		// When the window or viewport is empty, or there is no x axis, bucketSize becomes 0 and
		// firstBucket and lastBucket keep whatever they held before.
		if (window.getIsEmpty() || viewport.getIsEmpty() ||
			getView().getFinancialModel().getXAxis() == null)
		{
			// we're not rendering
			setBucketSize(0);
			return;
		}
		
		boolean m_isXAxisInverted = false;
		if (getView().getFinancialModel().getXAxis() != null)
			m_isXAxisInverted = getView().getFinancialModel().getXAxis().getIsInverted();
	
		
		ScalerParams sp = new ScalerParams(window, viewport, m_isXAxisInverted);
		ISortingAxis xAxis = (ISortingAxis)Caster.dynamicCast(getView().getFinancialModel().getXAxis(), ISortingAxis.class);
			
		// A sorting axis with sorted indices works in index space, so each visible index is its
		// own bucket.
		if (xAxis != null && xAxis.getSortedIndices() != null)
		{
			setFirstBucket(xAxis.getFirstVisibleIndex(window, viewport));
			setLastBucket(xAxis.getLastVisibleIndex(window, viewport));
			setBucketSize(1);
		}
		else
		{
			double l = Math.floor(getView().getFinancialModel().getXAxis().getUnscaledValue(viewport._left, sp));
			double r = Math.ceil(getView().getFinancialModel().getXAxis().getUnscaledValue(viewport._right, sp));
	
			// On an inverted axis the viewport's left edge maps to the larger value, so the two
			// ends are read from swapped edges to keep l <= r.
			if (getView().getFinancialModel().getXAxis().getIsInverted())
			{
				r = Math.ceil(getView().getFinancialModel().getXAxis().getUnscaledValue(viewport._left, sp));
				l = Math.floor(getView().getFinancialModel().getXAxis().getUnscaledValue(viewport._right, sp));
			}
	
			// Example: l=0, r=999, ratio=1 and width=500 give floor(1000/500)=2, so firstBucket=0
			// and lastBucket=ceil(999/2)=500; with width=2000 the result is floor(0.5)=0, which is
			// raised to 1.
			setBucketSize((int)Math.max(1, Math.floor(ratio * (r - l + 1) / viewport._width )));
			setFirstBucket((int)Math.floor(l / getBucketSize()));
			setLastBucket((int)Math.ceil(r / getBucketSize()));
		}
	}

	public void cacheValues()
	{
	}
	
	public void unCacheValues()
	{
	}
}

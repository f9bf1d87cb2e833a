/*
 * A plain container of inputs for computing a trend line over part of a series: bucket size, first
 * and last bucket, an offset, a resolution, and the viewport and window rects. Setters assign and
 * return their argument without checks, and until set, numeric fields are 0 and rects are null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * The bucket range, resolution and rectangles a trend line is computed for.
 */
public class TrendResolutionParams
{
	private int _bucketSize;
	public int setBucketSize(int value)
	{
		return _bucketSize = value;
	}
	public int getBucketSize()
	{
		return _bucketSize;
	}

	private int _firstBucket;
	public int setFirstBucket(int value)
	{
		return _firstBucket = value;
	}
	public int getFirstBucket()
	{
		return _firstBucket;
	}

	/**
	 * Nothing here checks that the last bucket is not before the first, or that the bucket size is
	 * positive.
	 */
	private int _lastBucket;
	public int setLastBucket(int value)
	{
		return _lastBucket = value;
	}
	public int getLastBucket()
	{
		return _lastBucket;
	}

	private double _offset;
	public double setOffset(double value)
	{
		return _offset = value;
	}
	public double getOffset()
	{
		return _offset;
	}

	private double _resolution;
	public double setResolution(double value)
	{
		return _resolution = value;
	}
	public double getResolution()
	{
		return _resolution;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		return _viewport = value;
	}
	public Rect getViewport()
	{
		return _viewport;
	}

	private Rect _window;
	public Rect setWindow(Rect value)
	{
		return _window = value;
	}
	public Rect getWindow()
	{
		return _window;
	}
}

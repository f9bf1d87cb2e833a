/*
 * Bundles what a category frame preparer needs for one frame: the frame being filled, the x and y
 * scalers, the sorting axis, the bucket range and size, the resolution, the window and viewport
 * rectangles and the marker fidelity flag. The setters store and return their argument without
 * checks. The preparer must therefore fill every field it reads before use.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * The scalers, bucket range and rectangles a category frame preparer works with for one frame.
 */
public class PreparationParams
{
	private CategoryFrame _frame;
	public CategoryFrame setFrame(CategoryFrame value)
	{
		return _frame = value;
	}
	public CategoryFrame getFrame()
	{
		return _frame;
	}

	/**
	 * RangeCategoryFramePreparer.scaleBucketValues uses it for bucket x only when the x axis is
	 * not a category axis.
	 */
	private ICategoryScaler _scaler;
	public ICategoryScaler setScaler(ICategoryScaler value)
	{
		return _scaler = value;
	}
	public ICategoryScaler getScaler()
	{
		return _scaler;
	}

	/**
	 * RangeCategoryFramePreparer scales both the low and the high bucket value with it.
	 */
	private IScaler _yScaler;
	public IScaler setYScaler(IScaler value)
	{
		return _yScaler = value;
	}
	public IScaler getYScaler()
	{
		return _yScaler;
	}

	private ISortingAxis _sortingScaler;
	public ISortingAxis setSortingScaler(ISortingAxis value)
	{
		return _sortingScaler = value;
	}
	public ISortingAxis getSortingScaler()
	{
		return _sortingScaler;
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

	private int _lastBucket;
	public int setLastBucket(int value)
	{
		return _lastBucket = value;
	}
	public int getLastBucket()
	{
		return _lastBucket;
	}

	/**
	 * Stored as given; the bucket calculators in this package clamp their own bucket size to at
	 * least 1.
	 */
	private int _bucketSize;
	public int setBucketSize(int value)
	{
		return _bucketSize = value;
	}
	public int getBucketSize()
	{
		return _bucketSize;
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

	private Rect _windowRect;
	public Rect setWindowRect(Rect value)
	{
		return _windowRect = value;
	}
	public Rect getWindowRect()
	{
		return _windowRect;
	}

	private Rect _viewportRect;
	public Rect setViewportRect(Rect value)
	{
		return _viewportRect = value;
	}
	public Rect getViewportRect()
	{
		return _viewportRect;
	}

	private boolean _useHighMarkerFidelity;
	public boolean setUseHighMarkerFidelity(boolean value)
	{
		return _useHighMarkerFidelity = value;
	}
	public boolean getUseHighMarkerFidelity()
	{
		return _useHighMarkerFidelity;
	}

	private boolean _isFragment;
	public boolean getIsFragment()
	{
		return _isFragment;
	}
}

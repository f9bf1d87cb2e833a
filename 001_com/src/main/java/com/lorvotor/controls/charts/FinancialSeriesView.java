/*
 * Ties a financial model to one bucket calculator that is fixed for the life of the view. It also
 * records the version of the last frame it was told about: checkFrameDirty compares a frame
 * against that version, and updateFrameVersion stores it.
 */
package com.lorvotor.controls.charts;

/**
 * Base view of the financial series (price series, indicators, overlays): owns the bucket
 * calculator of the series and remembers which frame it drew last.
 */
public abstract class FinancialSeriesView extends SeriesView
{
	private final FinancialSeriesImplementation _financialModel;
	private final FinancialBucketCalculator _bucketCalculator;
	/**
	 * Stays -1 until updateFrameVersion runs, so a frame with any other version reads as dirty.
	 */
	private int _frameVersion = -1;

	public FinancialSeriesView(FinancialSeriesImplementation model)
	{
		super(model);
		_financialModel = model;
		_bucketCalculator = createBucketCalculator();
	}

	public FinancialSeriesImplementation getFinancialModel()
	{
		return _financialModel;
	}

	public FinancialBucketCalculator getBucketCalculator()
	{
		return _bucketCalculator;
	}

	/**
	 * Called from the constructor, before the subclass has initialised its own fields.
	 */
	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new FinancialBucketCalculator(this);
	}

	/**
	 * True when the frame is not the one this view drew last.
	 */
	public boolean checkFrameDirty(CategoryFrame frame)
	{
		return _frameVersion != frame.getFrameVersion();
	}

	public void updateFrameVersion(CategoryFrame frame)
	{
		_frameVersion = frame.getFrameVersion();
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.uicore.Rect;

/*
    prepares frames for category charts
 */
public abstract class CategoryFramePreparerBase extends FramePreparer {

	public CategoryFramePreparerBase(IIsCategoryBased categoryBasedHost)
	{
		this(categoryBasedHost,
			(ISupportsMarkers)Caster.<ISupportsMarkers>dynamicCast(categoryBasedHost, ISupportsMarkers.class),
			(IProvidesViewport)Caster.<IProvidesViewport>dynamicCast(categoryBasedHost, IProvidesViewport.class),
			(ISupportsErrorBars)Caster.<ISupportsErrorBars>dynamicCast(categoryBasedHost, ISupportsErrorBars.class),
			(IBucketizer)Caster.<IBucketizer>dynamicCast(categoryBasedHost, IBucketizer.class));
	}


	/**
	 * Initializes a new instance of CategoryFramePreparerBase class.
	 */
	public CategoryFramePreparerBase(IIsCategoryBased categoryBasedHost, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizer)
	{
		super(markersHost, viewportHost, errorBarsHost);
		this.setCategoryBasedHost(categoryBasedHost);
		this.setBucketizingHost(bucketizer);
	}

	private IBucketizer _bucketizingHost;

	/**
	 * Gets or sets bucketizer implementation of the series.
	 */
	public IBucketizer setBucketizingHost(IBucketizer value)
	{
		_bucketizingHost = value;
		return value;
	}
	public IBucketizer getBucketizingHost()
	{
		return _bucketizingHost;
	}

	/**
	 * Gets the interface which is implemented by the host series and provides
	 * category data.
	 */
	private IIsCategoryBased _categoryBasedHost;
	public IIsCategoryBased setCategoryBasedHost(IIsCategoryBased value)
	{
		_categoryBasedHost = value;
		return value;
	}
	public IIsCategoryBased getCategoryBasedHost()
	{
		return _categoryBasedHost;
	}


	protected abstract boolean prepareMarker(CategoryFrame targetFrame, float[] bucket, IDetectsCollisions collisionDetector, int bucketIndex, int markersOnPreparedFrame, int prevBucketIndex);


	private boolean _skipUnknowns;
	/**
	 * Indicates whether buckets with unknown values at the edges of the range are skipped.
	 */
	public boolean setSkipUnknowns(boolean value)
	{
		_skipUnknowns = value;
		return value;
	}
	public boolean getSkipUnknowns()
	{
		return _skipUnknowns;
	}

	/**
	 * Prepare all the infos we'll need to do the scaling for a frame.
	 * This returns null if we don't have what we need to do the
	 * processing or if there is nothing to be displayed.
	 * @param frame The frame to prepare.
	 */
	private PreparationParams getParams(Frame frame)
	{
		PreparationParams params = new PreparationParams();
		Rect viewportRect, windowRect;
		int firstBucketIndex, lastBucketIndex, bucketSize;

		params.setUseHighMarkerFidelity(this.getCategoryBasedHost().getUseHighMarkerFidelity());

		// get the Scaler and YScaler from the category host.
		params.setScaler(this.getCategoryBasedHost().getScaler());
		params.setYScaler(this.getCategoryBasedHost().getYScaler());

		// also get the scaler as an ISortingAxis. This will be null
		// if it is not an ISortingAxis.
		params.setSortingScaler((ISortingAxis)Caster.<ISortingAxis>dynamicCast(params.getScaler(), ISortingAxis.class));
		params.setFrame((CategoryFrame)Caster.<CategoryFrame>dynamicCast(frame, CategoryFrame.class));

		if (params.getFrame() == null || params.getScaler() == null || params.getYScaler() == null)
		{
			return null;
		}
		firstBucketIndex = 0;
		lastBucketIndex = 0;
		bucketSize = 0;
		double resolution = 0;

		ByRefParam<Integer> tempRef_firstBucketIndex = new ByRefParam<>(firstBucketIndex);
		ByRefParam<Integer> tempRef_lastBucketIndex = new ByRefParam<>(lastBucketIndex);
		ByRefParam<Integer> tempRef_bucketSize = new ByRefParam<>(bucketSize);
		ByRefParam<Double> tempRef_resolution = new ByRefParam<>(resolution);
		// The bucketizer writes its results through by-ref holders. The zero initial values are
		// only defaults.
		this.getBucketizingHost().getBucketizerBucketInfo(tempRef_firstBucketIndex, tempRef_lastBucketIndex, tempRef_bucketSize, tempRef_resolution);
		firstBucketIndex = tempRef_firstBucketIndex.value;
		lastBucketIndex = tempRef_lastBucketIndex.value;
		bucketSize = tempRef_bucketSize.value;
		resolution = tempRef_resolution.value;

		params.setFirstBucket(firstBucketIndex);
		params.setLastBucket(lastBucketIndex);
		params.setBucketSize(bucketSize);
		params.setResolution(resolution);

		// don't bother with it if we don't have any data.
		if (params.getLastBucket() < params.getFirstBucket())
		{
			return null;
		}

		// check out the Rects to see if we have anything to work with.
		windowRect = null; viewportRect = null;

		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<>(viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<>(windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		viewportRect = tempRef_viewportRect.value;
		windowRect = tempRef_windowRect.value;
		params.setWindowRect(windowRect);
		params.setViewportRect(viewportRect);

		// if either rect is empty, we can't do any work.
		return (params.getWindowRect() == Rect.getEmpty() || params.getViewportRect() == Rect.getEmpty()) ? null : params;
	}


	/**
	 * Returns an offset for a category range.
	 * @param scaler The scaler.
	 * @param windowRect The window rectangle.
	 * @param viewportRect The viewport rectangle.
	 */
	public double getOffset(ICategoryScaler scaler, Rect windowRect, Rect viewportRect)
	{
		// get the category mode for this series.
		CategoryMode categoryMode = this.getCategoryBasedHost().getCurrentCategoryMode();

		double offset = 0.0f;

		// Mode 0 is only honoured when the axis is also in mode 0. Otherwise the series is centred
		// like mode 1, half a category in. For example, a category size of 40 gives an offset of
		// 20.
		if (categoryMode == CategoryMode.MODE0 && scaler.getScalerCategoryMode() != CategoryMode.MODE0)
		{
			categoryMode = CategoryMode.MODE1;
		}

		switch (categoryMode)
		{
			case MODE0:
				offset = 0.0f;
				break;
			case MODE1:
				offset = 0.5f * scaler.getScalerCategorySize(windowRect, viewportRect);
				break;
			case MODE2:
				int currentMode2Index;
				currentMode2Index = this.getCategoryBasedHost().getCurrentMode2Index();
				offset = scaler.getScalerGroupCenter(currentMode2Index, windowRect, viewportRect);
				break;
		}

			// a category y axis flips the sign the other way round
			if (Caster.<CategoryYAxisImplementation>dynamicCast(scaler, CategoryYAxisImplementation.class) != null)
			{
				if (!scaler.getIsInverted())
				{
					offset = -offset;
				}
			}
			else
			{
				if (scaler.getIsInverted())
				{
					offset = -offset;
				}
			}


		return offset;
	}
	private double getOffset(PreparationParams params)
	{
		return this.getOffset(params.getScaler(), params.getWindowRect(), params.getViewportRect());
	}


	/**
	 * Prepares data in viewport units for rendering.
	 */
	@Override
	public void prepareFrame(Frame frame, SeriesView view)
	{
		// decode the input parameters
		PreparationParams params = this.getParams(frame);

		// get out if we don't want to go any further.
		if (params == null || this.getBucketizingHost() == null)
		{
			return;
		}

		// clear the buckets on the prepared frame.
		params.getFrame().buckets.clear();
		params.getFrame().errorBuckets.clear();
		params.getFrame().markers.clear();
		params.getFrame().trend.clear();
		params.getFrame().errorBars.clear();
		params.getFrame().errorBarSizes.clear();

		boolean displayMarkers = this.getMarkersHost().getShouldDisplayMarkers();
		boolean displayErrorBars = false;

		double offset = this.getOffset(params);

		// this is implemented in derived classes so we don't
		// need to care what type of values are stored.
		ValuesHolder values = this.getValues(params);

		// bail out if the sorted indices don't match the values count.
		if (params.getSortingScaler() != null && params.getSortingScaler().getSortedIndices().getCount() != values.getCount())
		{
			return;
		}

		// The date-time axis must compute its actual minimum and maximum before bucketizing.
		// Otherwise getUnscaledValueAt and the bucket info may use stale bounds.
		if (params.getSortingScaler() != null && Caster.<CategoryDateTimeXAxisImplementation>dynamicCast(params.getSortingScaler(), CategoryDateTimeXAxisImplementation.class) != null)
		{
			//Make sure we get the correct min and max before bucketizing
			((CategoryDateTimeXAxisImplementation)params.getSortingScaler()).initializeActualMinimumAndMaximum();
		}

		this.getBucketizingHost().cacheValues();

		// Skipping unknowns runs only after cacheValues, because storeYValues and
		// getBucketizerBucket read the cached values. The first and last bucket adjustments must
		// also finish before the trendline and data preparation, which iterate over that range.
		if (this.getSkipUnknowns() && params.getSortingScaler() != null && params.getSortingScaler().getSortedIndices().getCount() > 0)
		{
			storeYValues(values, params.getSortingScaler().getSortedIndices().inner[params.getFirstBucket()], true, params.getIsFragment());
			// Widens the range to the left, one sorted position at a time, until an item has both
			// y values known or position 0 is reached. This lets lines and areas connect to the
			// nearest known point outside the visible window.
			while (((Double.isNaN(values.getTempY0()) || Double.isNaN(values.getTempY1())) && params.getFirstBucket() > 0))
			{
				params.setFirstBucket(params.getFirstBucket() - 1);
				storeYValues(values, params.getSortingScaler().getSortedIndices().inner[params.getFirstBucket()], true, params.getIsFragment());
			}
			storeYValues(values, params.getSortingScaler().getSortedIndices().inner[params.getLastBucket()], true, params.getIsFragment());
			// Widens the range to the right over items whose y values are NaN, stopping at the
			// last sorted item (count - 1). The index is a position in the sorted indices, which
			// must hold exactly values.getCount() entries, as checked above.
			while (((Double.isNaN(values.getTempY0()) || Double.isNaN(values.getTempY1())) && params.getLastBucket() < values.getCount() - 1))
			{
				params.setLastBucket(params.getLastBucket() + 1);

				storeYValues(values, params.getSortingScaler().getSortedIndices().inner[params.getLastBucket()], true, params.getIsFragment());
			}
		}
		if (this.getSkipUnknowns() && params.getSortingScaler() == null)
		{
			float[] bucket;
			int bucketIndex = params.getFirstBucket();
			bucket = this.getBucketizingHost().getBucketizerBucket(bucketIndex);
			// This is the unsorted counterpart of the loop above. It steps whole buckets left
			// until bucket[1] and bucket[2] are both known or bucket 0 is reached.
			while (((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) && params.getFirstBucket() > 0))
			{
				params.setFirstBucket(params.getFirstBucket() - 1);
				bucketIndex = params.getFirstBucket();
				bucket = this.getBucketizingHost().getBucketizerBucket(bucketIndex);
			}
			bucketIndex = params.getLastBucket();
			bucket = this.getBucketizingHost().getBucketizerBucket(bucketIndex);
			// The bound is in buckets, not items. For example, 100 values with a bucket size of 10
			// allow lastBucket to grow up to 10, and a bucket size of 0 here would throw. The
			// getBucketizerBucket result is expected to hold the x value at [0] and the two y
			// values at [1] and [2].
			while (((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) && params.getLastBucket() < values.getCount() / params.getBucketSize()))
			{
				params.setLastBucket(params.getLastBucket() + 1);
				bucketIndex = params.getLastBucket();
				bucket = this.getBucketizingHost().getBucketizerBucket(bucketIndex);
			}
		}
		//End skip unknowns

		// do the trendline processing
		this.prepareTrendline(params, values, offset);


		int markersOnPreparedFrame = this.prepareData(params, values, offset, displayMarkers, displayErrorBars);

		// let the markers host know how many markers were prepared.
		this.getMarkersHost().updateMarkerCount(markersOnPreparedFrame);

		this.prepareErrorBars((CategoryFrame)Caster.<CategoryFrame>dynamicCast(frame, CategoryFrame.class), view);


		// This pairs with cacheValues above. It is skipped when the mismatch check returns early.
		this.getBucketizingHost().unCacheValues();
	}


	public float convertToBucket(double value)
	{
		return (float)value;
	}


	protected void prepareErrorBars(CategoryFrame frame, SeriesView host)
	{
	}


	protected int prepareData(PreparationParams params, ValuesHolder values, double offset, boolean displayMarkers, boolean displayErrorBars)
	{

		int markersOnPreparedFrame = 0;
		int bucketIndex = 0;
		boolean clusterFound = false;
		float[] clusterBucket = null;
		boolean addCluster = false;

		boolean sorting = params.getSortingScaler() != null;

		Rect windowRect = params.getWindowRect();
		Rect viewportRect = params.getViewportRect();
		// A value of 1 means the y scaler is a numeric axis that really is logarithmic. That axis
		// type is checked before it is cast.
		int initializeLogTransform = (Caster.<NumericAxisBaseImplementation>dynamicCast(params.getYScaler(), NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation)Caster.<NumericAxisBaseImplementation>dynamicCast(params.getYScaler(), NumericAxisBaseImplementation.class)).getIsReallyLogarithmic()) ?1 : 0;
		boolean preparedUseHighMarkerFidelity = params.getUseHighMarkerFidelity();
		IDetectsCollisions collisionDetector = this.getCategoryBasedHost().provideCollisionDetector();

		float areaSpace = 0;
		ScalerParams scalerParams = new ScalerParams(windowRect,viewportRect, params.getScaler().getIsInverted());
		ScalerParams yScalerParams = new ScalerParams(windowRect,viewportRect, params.getYScaler().getIsInverted());

		if (sorting)
		{
			// areaSpace is the unscaled width of one pixel. Sorted items closer together than this
			// are merged into one cluster bucket.
			areaSpace = convertToBucket(params.getScaler().getUnscaledValue(2, scalerParams) - params.getScaler().getUnscaledValue(1, scalerParams));

			// Only line and area style series get the extra cluster end bucket, so their outline
			// follows the cluster's first and last points.
			addCluster = isAreaOrLine();
		}

		// When sorting, sortingBucketize advances bucketIndex past all the items it merged. The
		// for loop's increment then moves on to the first unmerged item.
		for (bucketIndex = params.getFirstBucket(); bucketIndex <= params.getLastBucket(); bucketIndex++)
		{

			float[] mainBucket;
			if (!sorting)
			{
				mainBucket = this.getBucketizingHost().getBucketizerBucket(bucketIndex);
			}
			else
			{
					ByRefParam<Integer> tempRef_bucketIndex = new ByRefParam<>(bucketIndex);
					ByRefParam<Boolean> tempRef_clusterFound = new ByRefParam<>(clusterFound);
					ByRefParam<float[]> tempRef_clusterBucket = new ByRefParam<>(clusterBucket);
					float[] referenceTemp = this.sortingBucketize(params, tempRef_bucketIndex, values, areaSpace, tempRef_clusterFound, tempRef_clusterBucket, offset);
					bucketIndex = tempRef_bucketIndex.value;
					clusterFound = tempRef_clusterFound.value;
					clusterBucket = tempRef_clusterBucket.value;

					mainBucket = referenceTemp;
			}

			// On a logarithmic y axis, markers are only added where the first y value is above 0,
			// since the log of a value of 0 or less is undefined.
			boolean addMarker = initializeLogTransform == 0 || (initializeLogTransform != 0 && mainBucket[1] > 0);

			float initialIndex = mainBucket[0];
			// A NaN x marks a bucket that could not be produced, such as one with an item count
			// mismatch or no sorted indices. Such a bucket is skipped with no marker.
			if (Float.isNaN(mainBucket[0]))
			{
					continue;
			}

			this.scaleBucketValues(params, mainBucket, offset, sorting, scalerParams, yScalerParams);

			params.getFrame().buckets.add(mainBucket);

			if (clusterFound && addCluster && clusterBucket != null)
			{
				this.scaleBucketValues(params, clusterBucket, offset, sorting, scalerParams, yScalerParams);
				params.getFrame().buckets.add(clusterBucket);
			}

			if (displayMarkers && addMarker)
			{
				// The marker refers to the first item of the bucket, found by multiplying
				// bucketIndex by bucketSize. When sorting, this is mapped through the sorted
				// indices if it is in range.
				int markerOffset = bucketIndex * params.getBucketSize();
				int markerIndex = markerOffset;

				if (sorting && params.getSortingScaler().getSortedIndices() != null)
				{
					if (markerOffset >= 0 && markerOffset < params.getSortingScaler().getSortedIndices().getCount())
					{
						markerIndex = params.getSortingScaler().getSortedIndices().inner[markerOffset];
					}
				}

				float[] markerBucket = mainBucket;
				// with high marker fidelity the marker uses the exact y values of its item
				if (preparedUseHighMarkerFidelity && markerIndex < values.getCount())
				{
					markerBucket = new float[mainBucket.length];
					markerBucket[0] = initialIndex;

					storeYValues(values, markerIndex, true, params.getIsFragment());
					markerBucket[1] = values.getTempY0();
					markerBucket[2] = values.getTempY1();
					this.scaleBucketValues(params, markerBucket, offset, sorting, scalerParams, yScalerParams);
				}

				// The item index is clamped to the last valid value. The last parameter is the
				// position of the bucket just added to frame.buckets.
				if (this.prepareMarker(params.getFrame(), markerBucket, collisionDetector, Math.min(markerIndex, values.getCount() - 1), markersOnPreparedFrame, params.getFrame().buckets.getCount() - 1))
				{
					markersOnPreparedFrame++;
				}
			}
		}

		return markersOnPreparedFrame;
	}

	protected boolean isAreaOrLine()
	{
		return (Caster.<LineSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), LineSeriesImplementation.class) != null || Caster.<SplineSeriesBaseImplementation>dynamicCast(this.getCategoryBasedHost(), SplineSeriesBaseImplementation.class) != null || Caster.<AreaSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), AreaSeriesImplementation.class) != null || Caster.<StepLineSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), StepLineSeriesImplementation.class) != null || Caster.<StepAreaSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), StepAreaSeriesImplementation.class) != null || Caster.<RangeAreaSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), RangeAreaSeriesImplementation.class) != null);
	}


	protected abstract void storeYValues(ValuesHolder valueHolder, int index, boolean tryHigh, boolean details);


	protected abstract void minMaxYValues(ValuesHolder valuesHolder, int index, boolean details);


	/**
	 * Performs scaling of the viewport
	 * y-values and inserts them into the bucket.
	 */
	protected abstract float[] getBucketSorting(double initialIndex, ValuesHolder valuesHolder);


	protected float[] sortingBucketize(PreparationParams params, ByRefParam<Integer> bucketIndex, ValuesHolder valueHolder, float areaSpace, ByRefParam<Boolean> clusterFound, ByRefParam<float[]> clusterBucket, double offset)
	{
		// we need some defaults
		float[] bucket = new float[]{Float.NaN, Float.NaN, Float.NaN};
		clusterBucket.value = null;
		clusterFound.value = false;
		CategorySeriesImplementation cat = null;
		RangeCategorySeriesImplementation range = null;
		AnchoredCategorySeriesImplementation anchor = null;

		double initialIndex = Float.NaN;
		double startIndex = Float.NaN;
		double nextIndex = Float.NaN;
		int index = 0;

		cat = (CategorySeriesImplementation)Caster.<CategorySeriesImplementation>dynamicCast(this.getCategoryBasedHost(), CategorySeriesImplementation.class);
		range = (RangeCategorySeriesImplementation)Caster.<RangeCategorySeriesImplementation>dynamicCast(this.getCategoryBasedHost(), RangeCategorySeriesImplementation.class);
		anchor = (AnchoredCategorySeriesImplementation)Caster.<AnchoredCategorySeriesImplementation>dynamicCast(this.getCategoryBasedHost(), AnchoredCategorySeriesImplementation.class);

		// grab the rects from the params.
		Rect viewportRect = params.getViewportRect();
		Rect windowRect = params.getWindowRect();

		// need the scaler parameters in terms of these rects.
		ScalerParams scalerParams = new ScalerParams(windowRect,viewportRect, params.getScaler().getIsInverted());
		ScalerParams yScalerParams = new ScalerParams(windowRect,viewportRect, params.getYScaler().getIsInverted());

			boolean details = params.getIsFragment();

			if (params.getSortingScaler() == null || params.getSortingScaler().getSortedIndices() == null || params.getSortingScaler().getSortedIndices().getCount() == 0)
			{
				return bucket;
			}
			// If the items source holds fewer items than the sorted indices, the indices are
			// stale. A NaN x is returned so prepareData skips this bucket.
			if (cat != null && cat.getFastItemsSource() != null && cat.getFastItemsSource().getCount() < params.getSortingScaler().getSortedIndices().getCount())
			{
				//Dirty the index so someone notices
				bucket[0] = Float.NaN;

				return bucket;
			}

			index = params.getSortingScaler().getSortedIndices().inner[bucketIndex.value];
			initialIndex = params.getSortingScaler().getUnscaledValueAt(index);

			startIndex = initialIndex;

			// save the min and max values.
			storeYValues(valueHolder, index, false, details);

			// This gathers following sorted items into the current cluster while they stay within
			// areaSpace of the first x value and have known y values. On exit, bucketIndex points
			// at the last item merged.
			for (; bucketIndex.value < params.getLastBucket(); bucketIndex.value = bucketIndex.value + 1)
			{
				// get the unscaled value of the next index.
				index = params.getSortingScaler().getSortedIndices().inner[bucketIndex.value + 1];
				nextIndex = params.getSortingScaler().getUnscaledValueAt(index);
				// look up the y values of the next index.
				storeYValues(valueHolder, index, true, details);
				// if the next value is far enough away or unknown, we finish off this cluster.
				if ((nextIndex - initialIndex >= areaSpace) || Double.isNaN(valueHolder.getTempY0()) || Double.isNaN(valueHolder.getTempY1()))
				{
					// The end bucket sits at initialIndex + areaSpace, one pixel to the right of
					// the cluster start. It carries the y values of the last merged item.
					if (clusterFound.value)
					{
						index = params.getSortingScaler().getSortedIndices().inner[bucketIndex.value];

						// get the min and max at this bucketindex..
						storeYValues(valueHolder, index, true, details);

						// grab the y values to save.
						// grab the scaled x values as well.
						clusterBucket.value = new float[]{(float)params.getScaler().getScaledValue(initialIndex + areaSpace, scalerParams), valueHolder.getTempY0(), valueHolder.getTempY1()};
					}


					break;
				}
				else
				{
					// the first item of a cluster gets its own bucket for areas and lines.
					if (!clusterFound.value && this.isAreaOrLine())
					{
						// get the min and max at this bucketindex..
						storeYValues(valueHolder, params.getSortingScaler().getSortedIndices().inner[bucketIndex.value], true, details);
						// grab the y values to save.
						// grab the scaled x values as well.
						float[] startBucket = new float[]{(float)params.getScaler().getScaledValue(initialIndex, scalerParams), valueHolder.getTempY0(), valueHolder.getTempY1()};

						if (!Float.isNaN(startBucket[0]))
						{
							if (Float.isNaN(startBucket[1]) || Float.isNaN(startBucket[2]))
							{
								break;
							}

							this.scaleBucketValues(params, startBucket, offset, params.getSortingScaler() != null, scalerParams, yScalerParams);
							params.getFrame().buckets.add(startBucket);

								clusterFound.value = true;
						}
					}

					// accumulate the min and max of the clustered values.
					minMaxYValues(valueHolder, index, details);

				}
			}

			// we know everything there is to know between this index and the last cluster
			// in terms of min, max, and tempy, so we have it right here.
			double scaledIndex = Double.NaN;
			// If the sorting scaler returns NaN for the initial item, scaledIndex stays NaN, which
			// makes prepareData drop the bucket.
			if (!Double.isNaN(initialIndex))
			{
				scaledIndex = params.getScaler().getScaledValue(initialIndex, scalerParams);
			}
			return this.getBucketSorting(scaledIndex, valueHolder);
	}

	protected abstract void scaleBucketValues(PreparationParams params, float[] bucket, double offset, boolean sorting, ScalerParams scalerParams, ScalerParams yScalerParams);

	protected void prepareTrendline(PreparationParams params, ValuesHolder values, double offset)
	{
	}

	protected abstract ValuesHolder getValues(PreparationParams prepParams);

}

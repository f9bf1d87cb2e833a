/*
 * Builds the vertex buckets and markers for a cubic-spline category series. prepareFrame fits the
 * second-derivative coefficients (the U column) when they are missing or sized differently from
 * the value column and the bucket size is 1. It then walks the visible buckets, emitting each data
 * point plus segLimit0-1 interpolated points per interval in screen coordinates. When the x axis
 * sorts its items, prepareFrame fits on the sorted values and hands off to prepareDateTimeFrame.
 * prepareMarker places non-overlapping markers and binds them to data items, and the change
 * handlers null the coefficients so the next prepareFrame refits them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
 * The spline is NOT rendered by simple joining of data points with lines,
 * rather, a more complex fit algorithm is used that provides smoothing
 * and continuity of the first derivative across the curve.
 *
 * The implementation here is based on a cubic spline fit.
 *
 */
public abstract class SplineSeriesBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	/**
	 * Set in onViewCreated from the view built by createView.
	 */
	private SplineSeriesBaseView _splineBaseView;



	/**
	 * Creates a spline series view.
	 * @return SplineSeriesBaseView object.
	 */
	protected SeriesView createView()
	{
		return new SplineSeriesBaseView(this);
	}


	/**
	 * Assigns the view object to internal property.
	 *
	 * @param view
	 View object to set.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast assumes createView produced a SplineSeriesBaseView; any other view type throws
		// ClassCastException here.
		this.setSplineBaseView(((SplineSeriesBaseView)(view)));
	}

	public SplineSeriesBaseView setSplineBaseView(SplineSeriesBaseView value)
	{
		_splineBaseView = value;
		return value;
	}

	public SplineSeriesBaseView getSplineBaseView()
	{
		return _splineBaseView;
	}


	// ----- Spline fit calculation -----

	private double[] _uColumn;

	/**
	 * Coefficients of the cubic spline fit to the values to be plotted.
	 */
	protected double[] setUColumn(double[] value)
	{
		// Holds one second-derivative value per value-column entry, in the order the fit was done.
		// Null means prepareFrame must refit before drawing.
		_uColumn = value;
		return value;
	}
	protected double[] getUColumn()
	{
		return _uColumn;
	}

	/**
	 * Converts a double value to float so it can be used to represent screen coordinates.
	 */
	public float convertToSingle(double value)
	{
		// Narrowing loses precision, and magnitudes beyond float range become infinity.
		return (float)value;
	}


	/**
	 * Prepares to render the non-linear frame in the case when the
	 * spline series is bound to DateTime based x-values.
	 *
	 * @param frame
	 Frame being prepared
	 */
	public void prepareDateTimeFrame(CategoryFrame frame, com.lorvotor.system.uicore.Rect windowRect, com.lorvotor.system.uicore.Rect viewport, CategoryAxisBaseImplementation xAxis, NumericYAxisImplementation yAxis, CategorySeriesView view)
	{
		// The local holder lets the anonymous yf below read the axis after it is assigned.
		class DateTimeFrameContext
		{
			public ISortingAxis sortingXAxis;
		}
		DateTimeFrameContext context = new DateTimeFrameContext();

		context.sortingXAxis = ((ISortingAxis)com.lorvotor.Caster.dynamicCast(xAxis, ISortingAxis.class));
		// Without a sorting axis nothing is emitted and the marker count is left untouched.
		if (context.sortingXAxis == null)
		{
			return;
		}

		ScalerParams xparams = new ScalerParams(windowRect, viewport, xAxis.getIsInverted());
		ScalerParams yparams = new ScalerParams(windowRect, viewport, yAxis.getIsInverted());

		boolean shouldRenderMarkers = shouldDisplayMarkers();
		double xoff = getOffset(xAxis, windowRect, viewport);

		// The fit runs in index space, so neighbouring points are exactly 1 apart and h is 1.
		com.lorvotor.system.Func__2<Integer, Double> xf = new Func__2<Integer, Double>() {

			public Double invoke(Integer n)
			{
				return (double)(n);
			}
		};

		final Func__2<Integer, Double> xf1 = xf;

		com.lorvotor.system.Func__2<Integer, Double> yf = new Func__2<Integer, Double>() {

			public Double invoke(Integer n)
			{
				// Position n in sorted order maps to the value of the item with the n-th smallest
				// x.
				return ((Double)(SplineSeriesBaseImplementation.this.getValueColumn().getItem(context.sortingXAxis.getSortedIndices().inner[n])));
			}
		};

		final Func__2<Integer, Double> yf1 = yf;

		// Calculate the lower limit for segment packing
		int bucket1 = getCategoryView().getBucketCalculator().lastBucket;
		int bucket0 = getCategoryView().getBucketCalculator().firstBucket;
		// Points per interval: for example, a 600-pixel viewport showing buckets 10 to 40 gives
		// ceil(600 / 30) = 20 segments per interval.
		int segLimit0 = (int)(Math.ceil(viewport._width / (bucket1 - bucket0)));

		// Created fresh for each frame, so overlap is only checked among markers placed in this
		// frame.
		final CollisionAvoider collisionAvoider = new CollisionAvoider();

		int bs = getCategoryView().getBucketCalculator().bucketSize;
		// The curve is drawn only for unaggregated buckets, and only when the visible range is not
		// just bucket 0; otherwise all markers are hidden.
		if (bs == 1 && (bucket0 > 0 || bucket1 > 0))
		{
			// xi counts vertices added to the frame, and mxi counts markers actually placed.
			int xi = 0;
			int mxi = 0;
			for (int bi0 = bucket0; bi0 < (bucket1 + 1); bi0++)
			{
				int sourceIndex = bi0 * bs;
				// Maps the sorted position back to the item's index in the source, for binding the
				// marker; the guard keeps the lookup inside the index list.
				if (context.sortingXAxis != null && context.sortingXAxis.getSortedIndices() != null && sourceIndex >= 0 && sourceIndex < context.sortingXAxis.getSortedIndices().getCount())
				{
					sourceIndex = context.sortingXAxis.getSortedIndices().inner[sourceIndex];
				}
				// Each interval needs a following point. The last data position falls to the else
				// branch, which places a final marker and stops the loop.
				if (bi0 < (getValueColumn().getCount() - 1))
				{
					double x0 = xf1.invoke(bi0);
					double y0 = yf1.invoke(bi0);
					double x1 = xf1.invoke(bi0 + 1);
					double y1 = yf1.invoke(bi0 + 1);

					double h = x1 - x0;
					double u0 = getUColumn()[bi0];
					double u1 = getUColumn()[bi0 + 1];

					// The start x uses the axis's real unscaled value, so uneven gaps between
					// items show on screen even though the fit is in index space.
					double xs0 = xAxis.getScaledValue(context.sortingXAxis.getUnscaledValueAt(context.sortingXAxis.getSortedIndices().inner[bi0]), xparams) + xoff;
					double ys0 = yAxis.getScaledValue(y0, yparams);
					frame.buckets.add(new float[] { convertToSingle(xs0), convertToSingle(ys0), convertToSingle(ys0) });
					xi++;
					float[] markerPt = null;
					// xi0 - 1 is the index of this interval's start vertex; it is passed on as the
					// marker's closest bucket.
					int xi0 = xi;
					for (int seg = 1; seg < segLimit0; seg++)
					{
						double xs = x0 + h * seg / segLimit0;

						double t = (double)(seg) / (double)(segLimit0);

						double A = (x1 - xs) / h;
						double B = (xs - x0) / h;
						// Cubic-spline evaluation. For example, at the midpoint A = B = 0.5, so
						// each cubic term is 0.125 - 0.5 = -0.375, and ys = (y0 + y1)/2 -
						// 0.375·(u0 + u1)·h²/6.
						double ys = A * y0 + B * y1 + ((A * A * A - A) * u0 + (B * B * B - B) * u1) * (h * h) / 6.0;

						double x0_ = context.sortingXAxis.getUnscaledValueAt(context.sortingXAxis.getSortedIndices().inner[bi0]);
						double x1_ = context.sortingXAxis.getUnscaledValueAt(context.sortingXAxis.getSortedIndices().inner[bi0 + 1]);
						// Screen x is interpolated linearly between the real axis values at the
						// same fraction t, while y follows the spline over index.
						double xs_ = xAxis.getScaledValue(x0_ + (x1_ - x0_) * t, xparams) + xoff;
						double ys_ = yAxis.getScaledValue(ys, yparams);

						frame.buckets.add(new float[] { convertToSingle(xs_), convertToSingle(ys_), convertToSingle(ys_) });
						xi++;
					}

					if (shouldRenderMarkers)
					{
						markerPt = new float[] { convertToSingle(xs0), convertToSingle(ys0), convertToSingle(ys0) };
					}

					// The index is clamped to the last item, so a stale bucket range cannot read
					// past the items source.
					if (shouldRenderMarkers && this.prepareMarker(frame, markerPt, collisionAvoider, java.lang.Math.min(sourceIndex, this.getFastItemsSource().getCount() - 1), mxi, view, xi0 - 1))
					{
						mxi++;
					}
				}
				else
				{
					if (shouldRenderMarkers)
					{
						// At the final position the marker is taken from the most recently added
						// vertex.
						if (this.prepareMarker(frame, ((float[])Enumerable.last(new com.lorvotor.TypeInfo(float[].class), frame.buckets)), collisionAvoider, java.lang.Math.min(sourceIndex, this.getFastItemsSource().getCount() - 1), mxi, view, xi - 1))
						{
							mxi++;
						}
					}
					break;
				}
			}
			// Trims the marker pool to the number placed, hiding the rest.
			getCategoryView().getMarkers().setCount(mxi);
		}
		else
		{
			getCategoryView().getMarkers().setCount(0);
		}

	}


	/**
	 * Adds the calculated float parameters to the marker collection.
	 *
	 * @param frame
	 Frame being prepared
	 */
	public boolean prepareMarker(CategoryFrame frame, float[] markerPt, CollisionAvoider collisionAvoider, int sourceIndex, int index, CategorySeriesView view, int closestIndex)
	{
		double halfSize = 5;
		// Builds an 11-pixel square centred on the point (offset by 5 on each side) for collision
		// testing.
		double markerSize = 11;

		double xs = ((double)(markerPt[0]));
		double ys = ((double)(markerPt[1]));
		com.lorvotor.system.uicore.Rect markerRect = new com.lorvotor.system.uicore.Rect(xs - halfSize, ys - halfSize, markerSize, markerSize);
		// NaN points and markers overlapping an already placed one are rejected. Returning false
		// keeps the caller's marker index, so the slot is reused by the next candidate.
		if (!java.lang.Double.isNaN(xs) && !java.lang.Double.isNaN(ys) && collisionAvoider.tryAdd(markerRect))
		{
			frame.markers.add(new com.lorvotor.system.Point(xs, ys));
			Marker marker = ((Marker)(view.getMarkers().getItem(index)));
			DataContext dc = ((DataContext)com.lorvotor.Caster.dynamicCast(marker.getContent(), DataContext.class));
			// Binds the marker's data context to the source item so the marker shows that item,
			// and records the vertex index it belongs to.
			dc.setItem(this.getFastItemsSource().getItem(sourceIndex));
			marker.setMarkerBucket(closestIndex);
			return true;
		}
		return false;
	}





	/**
	 * Prepares the frame for rendering.
	 *
	 * @param frame
	 Frame being prepared
	 */
	public void prepareFrame(CategoryFrame frame, CategorySeriesView _view)
	{
		// The holder lets the replacement yf below capture the sorted view created later in this
		// method.
		class PrepareFrameContext
		{
			public SafeSortedReadOnlyDoubleCollection sorted;
		}
		PrepareFrameContext context = new PrepareFrameContext();

		// The base pass is used only to check for more than one bucket and a nonzero bucket size;
		// its buckets and markers are then cleared and rebuilt.
		super.prepareFrame(frame, _view);

		if (frame.buckets.getCount() <= 1)
		{
			return;
		}
		if (_view.getBucketCalculator().bucketSize == 0)
		{
			return;
		}
		com.lorvotor.system.uicore.Rect windowRect = _view.getWindowRect();
		com.lorvotor.system.uicore.Rect viewport = _view.getViewport();
		CategoryAxisBaseImplementation xAxis = getCachedXAxis();
		NumericYAxisImplementation yAxis = getCachedYAxis();

		ScalerParams xparams = new ScalerParams(windowRect, viewport, xAxis.getIsInverted());
		ScalerParams yparams = new ScalerParams(windowRect, viewport, yAxis.getIsInverted());

		frame.buckets.clear();
		frame.markers.clear();
		boolean shouldRenderMarkers = shouldDisplayMarkers();
		ISortingAxis sortingXAxis = ((ISortingAxis)com.lorvotor.Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class));
		// If the sorted index list is out of step with the item count, the frame is left empty.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
		{
			return;
		}
		double xoff = getOffset(xAxis, windowRect, viewport);

		com.lorvotor.system.Func__2<Integer, Double> xf = new Func__2<Integer, Double>() {

			public Double invoke(Integer n)
			{
				return (double)(n);
			}
		};

		final Func__2<Integer, Double> xf1 = xf;

		com.lorvotor.system.Func__2<Integer, Double> yf = new Func__2<Integer, Double>() {

			public Double invoke(Integer n)
			{
				// By default values are read in data order.
				return ((Double)(SplineSeriesBaseImplementation.this.getValueColumn().getItem(n)));
			}
		};

		Func__2<Integer, Double> yf1 = yf;

		int bsize = _view.getBucketCalculator().bucketSize;

		// Calculate coefficients for splines.
		if ((this.getUColumn() == null || (this.getUColumn().length) != this.getValueColumn().getCount()) && bsize == 1)
		{
			double ddy1 = java.lang.Double.NaN;
			// Both end conditions take the same value: NaN for NATURAL, 0.0 otherwise.
			if (this.getSplineType() == SplineType.NATURAL)
			{
				ddy1 = java.lang.Double.NaN;
			}
			else
			{
				ddy1 = 0.0;
			}

			double ddyn = ddy1;
			if ((getCachedXAxis() != null) && (com.lorvotor.Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class) != null) && ((((ISortingAxis)com.lorvotor.Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class)).getSortedIndices() != null)))
			{
				// With a sorting axis the fit runs on values reordered by the sorted indices,
				// matching the order prepareDateTimeFrame walks.
				context.sorted = new com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection(getValueColumn(), com.lorvotor.ListCaster.toIListInt(((ISortingAxis)com.lorvotor.Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class)).getSortedIndices()));

				yf1 = new Func__2<Integer, Double>() {

				public Double invoke(Integer n)
				{
					return context.sorted.getItem(n);
				}
			};
			}

			this.setUColumn(com.lorvotor.controls.charts.util.Numeric.safeCubicSplineFit(getValueColumn().getCount(), xf1, yf1, ddy1, ddyn));
		}

		// Create rendering segments of the line.
		int bucket1 = _view.getBucketCalculator().lastBucket;
		int bucket0 = _view.getBucketCalculator().firstBucket;
		// Same per-interval point count as in prepareDateTimeFrame.
		int segLimit0 = (int)(Math.ceil(viewport._width / (bucket1 - bucket0)));

		final CollisionAvoider collisionAvoider = new CollisionAvoider();

		// The sorted path is taken only after the fit above, so the date-time frame always has
		// coefficients when bucket size is 1.
		if (sortingXAxis != null)
		{
			prepareDateTimeFrame(frame, windowRect, viewport, xAxis, yAxis, _view);
			return;
		}
		AnchoredCategorySeriesView ancView = ((AnchoredCategorySeriesView)_view);
		// cacheValues and unCacheValues bracket the loop, which exits only by break so the second
		// call is reached.
		ancView.cacheValues();
		int xi = 0;
		int xi0 = 0;
		int mxi = 0;
		for (int bi0 = bucket0; bi0 <= bucket1; bi0++)
		{
			float[] markerPt = null;
			if (bsize == 1)
			{
				// The last data position has no following point: a marker goes on the last vertex
				// and the walk stops.
				if (bi0 >= (getValueColumn().getCount() - 1))
				{
					if (shouldRenderMarkers)
					{
						if (this.prepareMarker(frame, ((float[])frame.buckets.inner[frame.buckets.getCount() - 1]), collisionAvoider, java.lang.Math.min(bi0 * bsize, this.getFastItemsSource().getCount() - 1), mxi, _view, xi - 1))
						{
							mxi++;
						}
					}
					break;
				}
				double x0 = xf1.invoke(bi0);
				double y0 = yf1.invoke(bi0);
				double x1 = xf1.invoke(bi0 + 1);
				double y1 = yf1.invoke(bi0 + 1);

				double h = x1 - x0;
				double u0 = getUColumn()[bi0];
				double u1 = getUColumn()[bi0 + 1];

				// In the unsorted case the index itself is the axis value being scaled.
				double xs0 = xAxis.getScaledValue(x0, xparams) + xoff;
				double ys0 = yAxis.getScaledValue(y0, yparams);
				frame.buckets.add(new float[] { convertToSingle(xs0), convertToSingle(ys0), convertToSingle(ys0) });
				xi++;
				xi0 = xi;
				for (int seg = 1; seg < segLimit0; seg++)
				{
					double xs = x0 + h * seg / segLimit0;

					double A = (x1 - xs) / h;
					double B = (xs - x0) / h;
					double ys = A * y0 + B * y1 + ((A * A * A - A) * u0 + (B * B * B - B) * u1) * (h * h) / 6.0;

					double xs_ = xAxis.getScaledValue(xs, xparams) + xoff;
					double ys_ = yAxis.getScaledValue(ys, yparams);

					frame.buckets.add(new float[] { convertToSingle(xs_), convertToSingle(ys_), convertToSingle(ys_) });
					xi++;

				}

				if (shouldRenderMarkers)
				{
					// The marker uses the bucket's own point converted to screen space, not a
					// spline sample.
					markerPt = _view.getBucketCalculator().getBucket(bi0);
					markerPt[0] = convertToSingle((xAxis.getScaledValue(markerPt[0], xparams) + xoff));
					markerPt[1] = convertToSingle(yAxis.getScaledValue(markerPt[1], yparams));
					markerPt[2] = convertToSingle(yAxis.getScaledValue(markerPt[2], yparams));
				}
			}
			else
			{
				// Aggregated buckets are drawn point to point without spline samples. Buckets with
				// NaN x are not added, and prepareMarker rejects them as well.
				markerPt = _view.getBucketCalculator().getBucket(bi0);
				if (!java.lang.Float.isNaN(markerPt[0]))
				{
					markerPt[0] = convertToSingle((xAxis.getScaledValue(markerPt[0], xparams) + xoff));
					markerPt[1] = convertToSingle(yAxis.getScaledValue(markerPt[1], yparams));
					markerPt[2] = convertToSingle(yAxis.getScaledValue(markerPt[2], yparams));
					frame.buckets.add(markerPt);
					xi++;
				}
			}
			// In the aggregated branch xi0 stays 0, so the closest bucket passed is -1.
			if (shouldRenderMarkers && this.prepareMarker(frame, markerPt, collisionAvoider, java.lang.Math.min(bi0 * bsize, this.getFastItemsSource().getCount() - 1), mxi, _view, xi0 - 1))
			{
				mxi++;
			}
		}
		ancView.unCacheValues();
		// Hides markers beyond those placed in this pass.
		_view.getMarkers().setCount(mxi);
	}


	/**
	 * Calculates the value for spline series at argument t.
	 *
	 * @param t
	 Argument value
	 * @return Dependent spline value
	 */
	private double calculateSplineValue(double t, double x0, double y0, double x1, double y1, double u0, double u1)
	{
		// Here x0 and x1 are bar indices and t is the fraction between them. For example, with h =
		// 1 and t = 0.25, A = 0.75 and B = 0.25.
		double h = x1 - x0;
		double xs = x0 + h * t;
		double A = (x1 - xs) / h;
		double B = (xs - x0) / h;
		return (double)(A * y0 + B * y1 + ((A * A * A - A) * u0 + (B * B * B - B) * u1) * (h * h) / 6.0);
	}


	/**
	 * Calculates and returns the interpolated value of the series at argument t.
	 *
	 * @param t
	 Relative index argument [0..1] (for fractional bar index)
	 * @param values
	 Data column being animated
	 * @param t0
	 Data index of item at index 0
	 * @param t1
	 Data index of item at index 1
	 * @param tBar0
	 Relative index of the bar before argument t
	 * @param tBar1
	 Relative index of the bar after argument t
	 * @param s
	 Relative value [0..1] (for fractional bar value)
	 * @param skipGaps
	 Specifies whether missing values next to argument t are skipped
	 * @return Calculated interpolated value
	 */
	protected double getInterpolatedSeriesValue(double t, IList__1<Double> values, int t0, int t1, int tBar0, int tBar1, double s, boolean skipGaps)
	{
		double entryValue0 = java.lang.Double.NaN;
		// Indices outside the values list leave the entry as NaN.
		if (t0 >= 0 && t0 < values.getCount())
		{
			entryValue0 = values.getItem(t0);
		}
		double entryValue1 = java.lang.Double.NaN;
		if (t1 >= 0 && t1 < values.getCount())
		{
			entryValue1 = values.getItem(t1);
		}
		// At the first bar the value of item 1 is returned without interpolation; at the last bar
		// the value of item 0 is returned.
		if (tBar1 == 0)
		{
			return entryValue1;
		}
		else if (tBar0 == (values.getCount() - 1))
		{
			return entryValue0;
		}
		// Without gap skipping, a missing neighbour makes the curve hold the present value over
		// the half of the interval nearest it.
		if (java.lang.Double.isNaN(entryValue1) && s != 0 && t <= 0.5 && !skipGaps)
		{
			return entryValue0;
		}
		if (java.lang.Double.isNaN(entryValue0) && s != 0 && t >= 0.5 && !skipGaps)
		{
			return entryValue1;
		}
		int t0Cur = tBar0;
		int t1Cur = tBar1;
		double entryValue0Cur = entryValue0;
		double entryValue1Cur = entryValue1;
		double u0 = java.lang.Double.NaN;
		double u1 = java.lang.Double.NaN;
		// Missing coefficients leave u as NaN, and NaN times any factor, zero included, is NaN, so
		// the result becomes NaN.
		if (this.getUColumn() != null && tBar0 >= 0 && tBar0 < this.getUColumn().length)
		{
			u0 = this.getUColumn()[tBar0];
		}
		if (this.getUColumn() != null && tBar1 >= 0 && tBar1 < this.getUColumn().length)
		{
			u1 = this.getUColumn()[tBar1];
		}
		return calculateSplineValue(t, t0Cur, entryValue0Cur, t1Cur, entryValue1Cur, u0, u1);
	}


	public double getOffset( CategoryAxisBaseImplementation xAxis,  com.lorvotor.system.uicore.Rect windowRect,  com.lorvotor.system.uicore.Rect viewport)
	{
		// MODE0 gives no shift, MODE1 half a category (for example 20 for a category 40 pixels
		// wide), and MODE2 the centre of this series' group; inverted axes negate the shift.
		CategoryMode preferredMode = preferredCategoryMode(xAxis);

		// If a series that would like to be anchored uses inconvertible category mode, it must be rendered in mode 1
		if (preferredMode == CategoryMode.MODE0 && xAxis.getCategoryMode() != CategoryMode.MODE0)
		{
			preferredMode = CategoryMode.MODE1;
		}
		double xoff = 0;
		switch (preferredMode)
		{
			case MODE0:
				xoff = 0.0;
				break;
			case MODE1:
				xoff = 0.5 * xAxis.getCategorySize(windowRect, viewport);
				break;
			case MODE2:
				xoff = xAxis.getGroupCenter(this.getIndex(), windowRect, viewport);
				break;


		}
		if (xAxis.getIsInverted())
		{
			xoff = -xoff;
		}
		return xoff;
	}


	/**
	 * Gets or sets a value of SplineType, indicating the type of the spline curve used.
	 */
	public SplineType setSplineType(SplineType value)
	{
		setValue(SplineSeriesBaseImplementation.splineTypeProperty, value);
		return value;
	}
	public SplineType getSplineType()
	{
		return (SplineType)getValue(SplineSeriesBaseImplementation.splineTypeProperty);
	}

	private static final String SplineTypePropertyName = "SplineType";
	/**
	 * Defaults to NATURAL. On change, a property-changed notification is raised under the name
	 * propertyUpdatedOverride matches.
	 */
	public static DependencyProperty splineTypeProperty = DependencyProperty.register(SplineTypePropertyName, SplineType.class, SplineSeriesBaseImplementation.class, new PropertyMetadata(SplineType.NATURAL, new PropertyChangedCallback() {

		public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e)
		{
			((SplineSeriesBaseImplementation)com.lorvotor.Caster.dynamicCast(d, SplineSeriesBaseImplementation.class)).raisePropertyChanged(SplineTypePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	protected void splineFitMustBeRecalculated()
	{
		// A null column fails the check in prepareFrame, forcing a refit on the next frame.
		this.setUColumn(null);
	}


	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		{
			String switchStmt75 = propertyName;
			// Changes to the value column or items source clear the fit before the base handler
			// runs.
			if ("ValueColumn".equals(switchStmt75) || "FastItemsSource".equals(switchStmt75))
			{
				splineFitMustBeRecalculated();
			}

		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		{
			String switchStmt76 = propertyName;
			if (SplineTypePropertyName.equals(switchStmt76))
			{
				// A spline type change clears the fit, redraws the series and flags the thumbnail
				// as changed.
				splineFitMustBeRecalculated();
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
			}

		}
	}


	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int startIndex, int endIndex, String propertyName)
	{
		// Any data change invalidates the coefficients before the base implementation processes
		// it.
		splineFitMustBeRecalculated();
		super.dataUpdatedOverride(action, startIndex, endIndex, propertyName);
	}

}

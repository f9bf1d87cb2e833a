/*
 * Computes a price channel from the high and low columns and turns it into screen buckets for
 * drawing. A change to the high column, low column or period marks the overlay invalid;
 * prepareFrame then rebuilds channelTopColumn and channelBottomColumn through validateOverlay,
 * clusters or bucketizes them into [x, low, high] float triples and scales those to pixels.
 * renderFrame hands the buckets to PriceChannelOverlayView as index accessor functions and applies
 * category styling. The value and index lookups read the same two channel columns through a
 * RangeValueList.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.MathUtil;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/** 
 * The model for a PriceChannelOverlay.
 */
public class PriceChannelOverlayImplementation extends FinancialOverlayImplementation {
	public static final String PeriodPropertyName = "Period";

	/**
	 * Defaults to 14; each change passes its old and new values on to raisePropertyChanged under
	 * the Period name.
	 */
	public static DependencyProperty periodProperty = DependencyProperty.register(PeriodPropertyName, Integer.class, PriceChannelOverlayImplementation.class, new PropertyMetadata(14, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((PriceChannelOverlayImplementation)Caster.dynamicCast(d, PriceChannelOverlayImplementation.class)).raisePropertyChanged(PeriodPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Returns the value it was given, not the value read back from the property.
	 */
	public int setPeriod(int value) {
		setValue(periodProperty, value);
		return value;
	}

	public int getPeriod() {
		return (int)getValue(periodProperty);
	}

	/**
	 * Per-item channel top and bottom, rebuilt by validateOverlay and sized to the shorter of the
	 * high and low columns.
	 */
	public DoubleList channelTopColumn = new DoubleList();
	public DoubleList channelBottomColumn = new DoubleList();

	public PriceChannelOverlayImplementation() {
		this.setDefaultStyleKey(PriceChannelOverlayImplementation.class);
		this.previousFrame = new CategoryFrame(3);
		this.transitionFrame = new CategoryFrame(3);
		this.currentFrame = new CategoryFrame(3);
	}

	/**
	 * High and low column changes invalidate the channel before the base handler runs; a period
	 * change invalidates it after the base handler and also requests a re-render.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		if (propertyName != null) {
			switch (propertyName)
			{
				case "HighColumn" :
				case "LowColumn" :
					setOverlayValid(false);
					break;
			}
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName != null) {
			switch (propertyName)
			{
				case PriceChannelOverlayImplementation.PeriodPropertyName :
					setOverlayValid(false);
					renderSeries(false);
					break;
			}
		}
	}

	public boolean validateSeries(Rect windowRect, Rect viewport, SeriesView view) {
		boolean validateSeries = super.validateSeries(windowRect, viewport, view);
		// Without both columns there is nothing to compute, so the series is reported invalid even
		// when the base check passes.
		if (this.getHighColumn() == null || this.getLowColumn() == null) {
			validateSeries = false;
		}

		return validateSeries;
	}

	/**
	 * For each item i the top is the largest non-NaN high and the bottom the smallest non-NaN low
	 * over items i down to i - min(period, i) + 1, so the window includes the current item and is
	 * shorter near the start; always returns true.
	 */
	protected boolean validateOverlay() {
		this.channelTopColumn.clear();
		this.channelBottomColumn.clear();

		// Clamped to 0 through the item count; a period of 0 leaves every window after item 0
		// empty.
		int period = (int)MathUtil.clamp(getPeriod(), 0.0, getFastItemsSource().getCount());

		// Only items present in both columns get channel values.
		int min = Math.min(getHighColumn().getCount(), getLowColumn().getCount());

		IList__1<Double> highs = makeReadOnlyAndEnsureSorted(getHighColumn());

		IList__1<Double> lows = makeReadOnlyAndEnsureSorted(getLowColumn());

		for (int i = 0; i < min; i++) {
			int periodIter = Math.min(period, i);

			// Start values that any real price replaces; if the window is empty or all NaN they
			// remain, and once converted to float they become infinities.
			double channelTop = -Double.MAX_VALUE;

			double channelBottom = Double.MAX_VALUE;

			// Example with highs 5, 7, 6, 9 and period 2: item 1 looks at item 1 only (7), item 2
			// at items 2 and 1 (7), item 3 at items 3 and 2 (9).
			for (int j = 0; j < periodIter; j++) {
				if (!Double.isNaN(highs.getItem(i - j))) {
					channelTop = Math.max(channelTop, highs.getItem(i - j));
				}

				if (!Double.isNaN(lows.getItem(i - j))) {
					channelBottom = Math.min(channelBottom, lows.getItem(i - j));
				}
			}

			// Item 0 always has an empty window, so it takes its own high and low directly, even
			// when they are NaN.
			if (i == 0) {
				channelBottom = lows.getItem(0);
				channelTop = highs.getItem(0);
			}

			this.channelTopColumn.add(channelTop);
			this.channelBottomColumn.add(channelBottom);
		}

		return true;
	}

	/**
	 * Narrowing cast; doubles beyond float range, such as the plus or minus Double.MAX_VALUE start
	 * values, become infinities.
	 */
	private float convertToSingle(double d) {
		return (float)d;
	}

	/**
	 * Fills categoryFrame.buckets with float triples [x pixel, low pixel, high pixel] for the
	 * visible buckets, recomputing the channel first when it is invalid.
	 */
	public void prepareFrame(CategoryFrame categoryFrame, FinancialSeriesView view) {
		super.prepareFrame(categoryFrame, view);

		Rect windowRect = view.getWindowRect();

		Rect viewport = view.getViewport();

		ScalerParams scalerParamsX = new ScalerParams(windowRect, viewport, getXAxis().getIsInverted());

		ScalerParams scalerParamsY = new ScalerParams(windowRect, viewport, getYAxis().getIsInverted());

		CategoryAxisBaseImplementation xAxis = getXAxis();

		NumericYAxisImplementation yAxis = getYAxis();

		// Cleared first so that the early return below leaves an empty frame rather than stale
		// buckets.
		categoryFrame.buckets.clear();
		categoryFrame.markers.clear();
		categoryFrame.trend.clear();

		double unscaledValue = 0;

		double start = 0;

		ISortingAxis axis = (ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class);

		// a sorting axis must have a sorted index for every item
		if (axis != null) {
			if (axis.getSortedIndices().getCount() != getFastItemsSource().getCount()) {
				return ;
			}
		}

		double offset = getOffset(windowRect, viewport);

		// The channel columns are rebuilt lazily here, so they are current before any bucket reads
		// them.
		if (!getOverlayValid()) {
			this.setOverlayValid(this.validateOverlay());
		}

		// Difference between the axis's unscaled values at 2 and 1; on a sorting axis, items
		// closer than this to a cluster's first item merge into that cluster.
		float min = convertToSingle(getXAxis().getUnscaledValue(2, scalerParamsX) - getXAxis().getUnscaledValue(1, scalerParamsX));

		for (int i = view.getBucketCalculator().getFirstBucket();i <= view.getBucketCalculator().getLastBucket();i++) {
			float[] bucket;

			if (axis != null) {
				// The bucket index is mapped through the sorted indices for x, while the channel
				// values are read at the bucket index itself.
				unscaledValue = axis.getUnscaledValueAt(axis.getSortedIndices().inner[i]);

				float rangeHigh = convertToSingle(this.channelTopColumn.inner[i]);

				float rangeLow = convertToSingle(this.channelBottomColumn.inner[i]);

				float rangeHighCluster = rangeHigh;

				float rangeLowCluster = rangeLow;

				double clusterStartX = unscaledValue;

				// unscaledValue stays at the cluster's first x, so each following item is compared
				// with the start, not its neighbour; the merged bucket keeps the highest top and
				// lowest bottom. Example with min 1 and x values 10, 10.5, 11.2: the first two
				// merge and 11.2 starts a new cluster.
				while (i < view.getBucketCalculator().getLastBucket() && !(axis.getUnscaledValueAt(axis.getSortedIndices().inner[i + 1]) - unscaledValue > min)) {
					i = i + 1;
					rangeHighCluster = Math.max(rangeHighCluster, convertToSingle(this.channelTopColumn.inner[i]));
					rangeLowCluster = Math.min(rangeLowCluster, convertToSingle(this.channelBottomColumn.inner[i]));
				}

				// An infinite value comes from an empty or all-NaN window; the NaN x makes the
				// check below drop this bucket.
				if (Float.isInfinite(rangeLowCluster) || Float.isInfinite(rangeHighCluster)) {
					bucket = new float[] { Float.NaN, Float.NaN, Float.NaN };
				} else {
					unscaledValue = Double.NaN;
					if (!Double.isNaN(clusterStartX)) {
						// Scaled here, so for sorting axes only the offset is added below.
						unscaledValue = (double)getXAxis().getScaledValue(clusterStartX, scalerParamsX);
					}

					bucket = new float[] {
						convertToSingle(unscaledValue),
						rangeLowCluster,
						rangeHighCluster
					};
				}
			} else {
				// Bucketizer buckets carry an unscaled x, which is scaled below.
				bucket = view.getBucketCalculator().getBucketizerBucket(i);
			}

			start = Math.max((double)1, min);

			// Buckets with a NaN x are dropped, as are those where i times max(1, min) falls below
			// the ignore-first count.
			if (!Float.isNaN(bucket[0]) && i * start >= getIgnoreFirst()) {
				if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
					bucket[0] = (float)(bucket[0] + offset);
				} else {
					bucket[0] = (float)(xAxis.getScaledValue(bucket[0], scalerParamsX) + offset);
				}

				// Low and high go through the y axis scaler; only x receives the offset.
				bucket[1] = (float)(yAxis.getScaledValue(bucket[1], scalerParamsY));

				bucket[2] = (float)(yAxis.getScaledValue(bucket[2], scalerParamsY));

				categoryFrame.buckets.add(bucket);
			}
		}
	}

	public void clearRendering(boolean xChanged, SeriesView view) {
		super.clearRendering(xChanged, view);

		// The cast throws if view is some other type; the null check only covers a null view.
		PriceChannelOverlayView ptView = (PriceChannelOverlayView)view;

		if (ptView != null) {
			ptView.clearRendering();
		}
	}

	/**
	 * Redraws the channel shapes only when the frame is dirty, but applies category style and
	 * shape appearance on every call.
	 */
	public void renderFrame(CategoryFrame frame, final FinancialSeriesView view) {
		// Holder that lets the anonymous accessor classes below read the frame and count through
		// one final local.
		class RenderFrameState {
			public CategoryFrame frame;

			public int count;
		}
		final RenderFrameState state = new RenderFrameState();

		state.frame = frame;

		super.renderFrame(state.frame, view);

		PriceChannelOverlayView ptView = (PriceChannelOverlayView)Caster.dynamicCast(view, PriceChannelOverlayView.class);

		if (ptView == null) {
			return ;
		}

		if (view.checkFrameDirty(state.frame)) {
			ptView.clearRendering();

			state.count = state.frame.buckets.getCount();

			// The lower edge reads buckets forward and the upper edge in reverse, so the fill
			// polygon runs along the bottom and comes back along the top, closing the channel;
			// with 3 buckets, upper index 0 reads bucket 2.
			Func__2<Integer, Double> forwardX = new Func__2<Integer, Double>() {
				public Double invoke(Integer a) {
					return (double)state.frame.buckets.inner[a][0];
				}
			};

			Func__2<Integer, Double> reverseX = new Func__2<Integer, Double>() {
				public Double invoke(Integer a) {
					return (double)state.frame.buckets.inner[state.count - 1 - a][0];
				}
			};

			Func__2<Integer, Double> lowerY = new Func__2<Integer, Double>() {
				public Double invoke(Integer a) {
					return (double)state.frame.buckets.inner[a][1];
				}
			};

			Func__2<Integer, Double> upperY = new Func__2<Integer, Double>() {
				public Double invoke(Integer b) {
					return (double)state.frame.buckets.inner[state.count - 1 - b][2];
				}
			};

			ptView.renderChannel(state.count, forwardX, reverseX, lowerY, upperY);

			view.updateFrameVersion(state.frame);
		}

		renderManager.initCategoryRenderSettings(this,
			this.shouldOverrideCategoryStyle(),
			getXAxis(),
			new GetCategoryItemsHandler() {
				public Object[] invoke(int i, int j) {
					return getCategoryItems(i, j);
				}
			},
			this.getBucketSize(view),
			this.getFirstBucket(view));

		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();

		List__1 buckets = state.frame.buckets;

		int startIndex = -1;

		int count = this.getFastItemsSource().getCount();

		// The style override runs only when the render manager supplies override arguments.
		boolean styleOverride = args != null;

		if (styleOverride) {
			ScalerParams scalerParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted());

			performCategoryStyleOverride(buckets,
				startIndex,
				count,
				getXAxis(),
				scalerParams,
				view.getIsThumbnailView());
		}

		Polyline line0 = ptView.getLine0();

		Polyline line1 = ptView.getLine1();

		Polygon polygon = ptView.getFillArea();

		renderManager.setCategoryShapeAppearance(line0, true, false, true, true);

		renderManager.setCategoryShapeAppearance(line1, true, false, true, true);

		renderManager.setCategoryShapeAppearance(polygon, false, true, false, false);

		// Fill opacity is the render opacity times the area fill opacity, for example 0.8 × 0.5 =
		// 0.4.
		polygon.setOpacity(renderManager.actualRenderOpacity * (double)this.getActualAreaFillOpacity());
	}

	protected SeriesView createView() {
		return new PriceChannelOverlayView(this);
	}

	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);

		// Stores null when the view is not a PriceChannelOverlayView.
		setPriceChannelOverlayView((PriceChannelOverlayView)Caster.dynamicCast(view, PriceChannelOverlayView.class));
	}

	private PriceChannelOverlayView _priceChannelOverlayView;

	private PriceChannelOverlayView setPriceChannelOverlayView(PriceChannelOverlayView value) {
		_priceChannelOverlayView = value;

		return value;
	}

	private PriceChannelOverlayView getPriceChannelOverlayView() {
		return _priceChannelOverlayView;
	}

	/**
	 * Looks up a channel value near a point, using the same window rect, viewport and offset for
	 * the x mapping; NaN when the series has no viewer.
	 */
	public double getSeriesValue(Point pt, boolean exactUnsortedItemOnly, boolean returnExactValueOnly) {
		if (this.getSeriesViewer() == null) {
			return Double.NaN;
		}

		ScalerParams scalerParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), getXAxis().getIsInverted());

		double offset = this.getOffset(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());

		return this.getSeriesValueHelper(new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)),
			pt,
			this.getXAxis(),
			scalerParams,
			offset,
			new Func__2<Point, Double>() {
				public Double invoke(Point point) {
					return getExactUnsortedItemIndex(point);
				}
			}, exactUnsortedItemOnly, returnExactValueOnly);
	}

	/**
	 * Searches the channel columns rather than the raw prices, falling back to the base lookup
	 * when either column is null.
	 */
	public int getNextOrExactIndex(Point pt, boolean returnNext) {
		if (this.channelTopColumn == null || this.channelBottomColumn == null) {
			return super.getNextOrExactIndex(pt, returnNext);
		} else {
			return this.getNextOrExactIndexHelper(pt, returnNext, this.getXAxis(),
				new Func__2<Point, Double>() {
					public Double invoke(Point pt) {
						return getExactUnsortedItemIndex(pt);
					}
				},
				new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)));
		}
	}

	/**
	 * Same as getNextOrExactIndex, searching in the other direction.
	 */
	public int getPreviousOrExactIndex(Point pt, boolean returnPrevious) {
		if (this.channelTopColumn == null || this.channelBottomColumn == null) {
			return super.getPreviousOrExactIndex(pt, returnPrevious);
		} else {
			return this.getPreviousOrExactIndexHelper(pt, returnPrevious, this.getXAxis(),
				new Func__2<Point, Double>() {
					public Double invoke(Point pt) {
						return getExactUnsortedItemIndex(pt);
					}
				},
				new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)));
		}
	}
}

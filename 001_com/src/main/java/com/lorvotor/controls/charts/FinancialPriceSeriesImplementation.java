/*
 * Turns open, high, low and close price columns into candlestick or OHLC drawings, with an
 * optional trend line over the typical price. When data or properties change, the update overrides
 * recalculate buckets, refresh the trend line manager and re-render. prepareFrame fills a
 * CategoryFrame with scaled buckets laid out as [x, open, high, low, close] plus trend points.
 * renderFrame then draws those buckets either as one Path per bucket, when category style
 * overrides exist, or as shared positive and negative geometry groups. The
 * FinancialPriceSeriesView cached by onViewCreated is the shared state almost every method reads,
 * so it must be set before updates or renders arrive.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class FinancialPriceSeriesImplementation
		extends
			FinancialSeriesImplementation {
	// Minimum half-width of a price symbol
	private static final double MIN_WIDTH = 3.0;

	 /**
	  * Supplies the view type that onViewCreated casts to; returning any other SeriesView type
	  * would make that cast throw ClassCastException.
	  */
	 @Override
	protected SeriesView createView() {
		return new FinancialPriceSeriesView(this);
	}

	 /**
	  * Caches the created view after the base class has handled it, so later calls can reach the
	  * bucket calculator, trend line manager and shape pool without casting each time.
	  */
	 @Override
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		this.setFinancialPriceView((FinancialPriceSeriesView)view);
	}

	/**
	 * Null until onViewCreated runs; dataUpdatedOverride, propertyUpdatedOverride, item,
	 * updateIndexedProperties and exportVisualDataOverride all dereference it without a null
	 * check.
	 */
	private FinancialPriceSeriesView _financialPriceView;

	/**
	 * Returns the argument it was given, which matches the setter style of the dependency property
	 * accessors below.
	 */
	public FinancialPriceSeriesView setFinancialPriceView(FinancialPriceSeriesView value) {
		this._financialPriceView = value;return value;
	}

	public FinancialPriceSeriesView getFinancialPriceView() {
		return this._financialPriceView;
	}
	/**
	 * All three category frames are allocated here with the same argument, so prepareFrame and
	 * renderFrame can fill and read them without a null check.
	 */
	public FinancialPriceSeriesImplementation() {
		this.setDefaultStyleKey(FinancialPriceSeriesImplementation.class);
		this.previousFrame = new CategoryFrame(5);
		this.transitionFrame = new CategoryFrame(5);
		this.currentFrame = new CategoryFrame(5);
	}
	/**
	 * Every property callback in this class casts the owner with Caster.dynamicCast and forwards
	 * the name and old and new values to raisePropertyChanged, which leads to
	 * propertyUpdatedOverride for the reactions.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty
			.register(
					"TrendLineType",
					TrendLineType.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(TrendLineType.NONE,
							new PropertyChangedCallback() {
								public void invoke(DependencyObject o,
										DependencyPropertyChangedEventArgs e) {
									((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
											.raisePropertyChanged(
													"TrendLineType",
													e.getOldValue(),
													e.getNewValue());
								}
							}));

	 /**
	  * Returns the value passed in, not the value read back from the property store.
	  */
	 public TrendLineType setTrendLineType(TrendLineType value) {
		 setValue(trendLineTypeProperty, value); 
		 return value;
		 }

	 public TrendLineType getTrendLineType() {
		 return (TrendLineType) getValue(trendLineTypeProperty); }
	public static DependencyProperty trendLineBrushProperty = DependencyProperty
			.register(
					"TrendLineBrush",
					Brush.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(null, new PropertyChangedCallback() {
						public void invoke(DependencyObject o,
								DependencyPropertyChangedEventArgs e) {
							((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
									.raisePropertyChanged("TrendLineBrush",
											e.getOldValue(), e.getNewValue());
						}
					}));

	public Brush setTrendLineBrush(Brush value) {
		setValue(trendLineBrushProperty, value);
		return value;
	}

	public Brush getTrendLineBrush() {
		return (Brush) getValue(trendLineBrushProperty);
	}
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty
			.register(
					"ActualTrendLineBrush",
					Brush.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(null, new PropertyChangedCallback() {
						public void invoke(DependencyObject o,
								DependencyPropertyChangedEventArgs e) {
							((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
									.raisePropertyChanged(
											"ActualTrendLineBrush",
											e.getOldValue(), e.getNewValue());
						}
					}));

	public Brush setActualTrendLineBrush(Brush value) {
		setValue(actualTrendLineBrushProperty, value);
		return value;
	}

	public Brush getActualTrendLineBrush() { 
		return (Brush) getValue(actualTrendLineBrushProperty);
	}

	/**
	 * The default thickness is converted through DeviceUtils.toPixelUnits once, when the class
	 * loads, not separately for each series.
	 */
	public static  DependencyProperty trendLineThicknessProperty = DependencyProperty
			.register(
					"TrendLineThickness",
					Double.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(DeviceUtils.toPixelUnits(1.5),
							new PropertyChangedCallback() {
								public void invoke(DependencyObject o,
										DependencyPropertyChangedEventArgs e) {
									((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
											.raisePropertyChanged(
													"TrendLineThickness",
													e.getOldValue(),
													e.getNewValue());
								}
							}));

	public double setTrendLineThickness(double value) { 
		setValue(trendLineThicknessProperty, value);
		return value;
	}

	public double getTrendLineThickness() { 
		return ((Double) getValue(trendLineThicknessProperty)).doubleValue();
	}
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty
			.register(
					"TrendLineDashCap",
					PenLineCap.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(PenLineCap.FLAT,
							new PropertyChangedCallback() {
								public void invoke(DependencyObject o,
										DependencyPropertyChangedEventArgs e) {
									((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
											.raisePropertyChanged(
													"TrendLineDashCap",
													e.getOldValue(),
													e.getNewValue());
								}
							}));

	public PenLineCap setTrendLineDashCap(PenLineCap value) { 
		setValue(trendLineDashCapProperty, value);
		return value;
	}

	public PenLineCap getTrendLineDashCap() {
		return (PenLineCap) getValue(trendLineDashCapProperty);
	}
	/**
	 * Unlike the other trend line properties, this metadata gives no default value, so the getter
	 * may return null until a dash array is set.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty
			.register(
					"TrendLineDashArray",
					DoubleCollection.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(new PropertyChangedCallback() {
						public void invoke(DependencyObject o,
								DependencyPropertyChangedEventArgs e) {
							((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
									.raisePropertyChanged(
											"TrendLineDashArray",
											e.getOldValue(), e.getNewValue());
						}
					}));

	public DoubleCollection setTrendLineDashArray(DoubleCollection value) { 
		setValue(trendLineDashArrayProperty, value);
		return value;
	}

	public DoubleCollection getTrendLineDashArray() {
		return (DoubleCollection) getValue(trendLineDashArrayProperty);
	}

	/**
	 * The period, 7 by default, is passed unchanged to the trend line manager's prepareLine in
	 * prepareFrame.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty
			.register(
					"TrendLinePeriod",
					Integer.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(7, new PropertyChangedCallback() {
						public void invoke(DependencyObject o,
								DependencyPropertyChangedEventArgs e) {
							((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
									.raisePropertyChanged("TrendLinePeriod",
											e.getOldValue(), e.getNewValue());
						}
					}));

	public int setTrendLinePeriod(int value) { 
		setValue(trendLinePeriodProperty, Integer.valueOf(value));
		return value;
	}

	public int getTrendLinePeriod() { 
		return ((Integer) getValue(trendLinePeriodProperty)).intValue();
	}
	/**
	 * Stored as a boxed Integer with a default of 1001; the getter unboxes it, so the value is
	 * never null there.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty
			.register(
					"TrendLineZIndex",
					Integer.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(1001, new PropertyChangedCallback() {
						public void invoke(DependencyObject o,
								DependencyPropertyChangedEventArgs e) {
							((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
									.raisePropertyChanged("TrendLineZIndex",
											e.getOldValue(), e.getNewValue());
						}
					}));

	public int setTrendLineZIndex(int value) { 
		setValue(trendLineZIndexProperty, Integer.valueOf(value));
		return value;
	}

	public int getTrendLineZIndex() { 
		return ((Integer) getValue(trendLineZIndexProperty)).intValue();
	}
	/**
	 * Reacts to item source changes in a fixed order: the sorting axis is told first, then buckets
	 * are recalculated, then the trend line manager gets the same change description, then the Y
	 * range is refreshed, and finally the series renders.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action,
			int index, int count, String propName) {
		if (getXAxis() != null && (Caster.dynamicCast(getXAxis(), ISortingAxis.class)) != null) {
			((ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class)).notifyDataChanged();
		}
		// Buckets are recalculated at the current resolution before the trend line manager sees
		// the change and before rendering, so neither works from bucket bounds that no longer
		// match the data.
		this.getFinancialPriceView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.getFinancialPriceView().getTrendLineManager().dataUpdated(action,
				index, count, propName);

		// The Y range is refreshed before renderSeries, so the redraw is scaled to the new high
		// and low extremes.
		if (this.getYAxis() != null)
			this.getYAxis().updateRange();
		this.renderSeries(true);
	}
	public static final String DisplayTypePropertyName = "DisplayType";

	/**
	 * Candlestick is the default; renderSeparate and renderCombinedGrouping branch on this value
	 * and draw nothing for any other type.
	 */
	public static DependencyProperty displayTypeProperty = DependencyProperty
			.register(
					"DisplayType",
					PriceDisplayType.class,
					FinancialPriceSeriesImplementation.class,
					new PropertyMetadata(PriceDisplayType.CANDLESTICK,
							new PropertyChangedCallback() {
								public void invoke(DependencyObject o,
										DependencyPropertyChangedEventArgs e) {
									((FinancialPriceSeriesImplementation) Caster.dynamicCast(o, FinancialPriceSeriesImplementation.class))
											.raisePropertyChanged(
													"DisplayType",
													e.getOldValue(),
													e.getNewValue());
								}
							}));

	public PriceDisplayType setDisplayType(PriceDisplayType value) {
		setValue(displayTypeProperty, value); 
		return value;
	}

	public PriceDisplayType getDisplayType() { 
		return (PriceDisplayType) getValue(displayTypeProperty); 
	}
	/**
	 * The X axis reaction runs before the base class so that the trend line manager matches the
	 * new axis before the manager itself handles the same property change further down.
	 */
	protected void propertyUpdatedOverride(Object source, String propertyName,
			Object oldValue, Object newValue) {

		switch (propertyName == null ? "" : propertyName)
		{
			// selectTrendlineManager is called only for an X axis change; the null check on the
			// manager further down covers the case where it yields none.
			case "XAxis":
				this.getFinancialPriceView().selectTrendlineManager();
				break;
			default:
				break;
		}

		super.propertyUpdatedOverride(source, propertyName, oldValue, newValue);

		// When the trend line manager reports that the change concerns it, the series is
		// re-rendered with false and the thumbnail is told its appearance changed.
		if (this.getFinancialPriceView().getTrendLineManager() != null && this.getFinancialPriceView().getTrendLineManager().propertyUpdated(source, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}

		switch (propertyName == null ? "" : propertyName)
		{
			case "DisplayType":


				// Without a root canvas nothing has been rendered yet, so only the thumbnail is
				// notified.
				if (this.getRootCanvas() != null)
				{
					this.updatePathBrushes();

					// The version is bumped before renderFrame because renderSeparate rebuilds
					// Path geometry only for a frame the view reports as dirty; without it a
					// display type switch could leave old shapes in place.
					this.currentFrame.incrementFrameVersion();
					this.renderFrame(this.currentFrame, this.getFinancialPriceView());

				}

				this.notifyThumbnailAppearanceChanged();
				break;

			// A new trend brush goes through updateIndexedProperties, which in this class updates
			// the trend line brush only for a series whose index is non-negative.
			case "TrendLineBrush":
				this.updateIndexedProperties();
				break;
			case "TrendLineType":
				this.notifyThumbnailAppearanceChanged();
				break;
			default:
				break;
		}
	}

	/**
	 * Brushes are refreshed on the main view and, when one exists, on the thumbnail view, so both
	 * show the same positive and negative colors.
	 */
	private void updatePathBrushes() {
		this.getFinancialPriceView().updatePathBrushes();

		if (this.getThumbnailView() != null)
		{
			((FinancialPriceSeriesView)this.getThumbnailView()).updatePathBrushes();
		}
	}
	/**
	 * Reports a range only for this series' Y axis: from the low column's minimum to the high
	 * column's maximum. For example, lows bottoming at 10 and highs peaking at 50 give 10 to 50.
	 * Any other axis, a missing column or a NaN extreme gives null.
	 */
	public AxisRange getRange(AxisImplementation axisImp) {
		if (axisImp != null)
		{
			if (axisImp == this.getYAxis())
			{
				if (this.getLowColumn() != null && !Double.isNaN(((Double)this.getLowColumn().getMinimum()).doubleValue())
						&& this.getHighColumn() != null && !Double.isNaN(((Double)this.getHighColumn().getMaximum()).doubleValue()))
				{
					return new AxisRange(((Double)this.getLowColumn().getMinimum()).doubleValue(), ((Double)this.getHighColumn().getMaximum()).doubleValue());
				}
			}
		}

		return null;
	}
	/**
	 * Moves the window so the item's bucket is in view and reports whether the item was found. The
	 * return value depends only on the index, so it is true even when the window rect or viewport
	 * is null and no window notification is sent.
	 */
	public boolean scrollIntoView(Object item) {
		int index = this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		// Scaling against a unit rect turns index and price values into the same 0 to 1 space that
		// the window rect uses.
		Rect unitRect = new Rect(0, 0, 1, 1);
	
		if (index >= 0 && windowRect != null && viewport != null)
		{
			if (this.getXAxis() != null)
			{
				ScalerParams xParams = new ScalerParams(unitRect, unitRect, this.getXAxis().getIsInverted());
	
				double xVal = this.getXAxis().getScaledValue(index, xParams);
	
				// A point in the outer tenth of the window is pushed 40% of a width inward before
				// centering. For example, with left 0.0 and width 0.5, xVal 0.02 is below 0.05,
				// becomes 0.22, and setX places left at 0.22 - 0.25 = -0.03.
				if (xVal < windowRect._left + 0.1 * windowRect._width)
				{
					xVal += 0.4 * windowRect._width;
				}
	
				if (xVal > windowRect._right - 0.1 * windowRect._width)
				{
					xVal -= 0.4 * windowRect._width;
				}
	
				// Centers the window horizontally on xVal; only the X position changes here, not
				// the width.
				windowRect.setX(xVal - 0.5 * windowRect._width);
			}
	
			// The index is checked against both columns' counts, so getItem is never called past
			// the end of a shorter column.
			if (this.getYAxis() != null && this.getLowColumn() != null && this.getHighColumn() != null
				&& index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
			{
				ScalerParams yParams = new ScalerParams(unitRect, unitRect, this.getYAxis().getIsInverted());
	
				double lowVal = this.getYAxis().getScaledValue(((Double)this.getLowColumn().getItem(index)).doubleValue(), yParams);
				double highVal = this.getYAxis().getScaledValue(((Double)this.getHighColumn().getItem(index)).doubleValue(), yParams);
	
				if (!Double.isNaN(lowVal) && !Double.isNaN(highVal))
				{
					double lowHighDiff = Math.abs(lowVal - highVal);
	
					// When the window is shorter than the low-high span, it is resized to exactly
					// that span and placed at the smaller of the two scaled values, so the whole
					// price range fits.
					if (windowRect._height < lowHighDiff)
					{
						windowRect.setHeight(lowHighDiff);
						windowRect.setY(Math.min(lowVal, highVal));
					}
					else
					{
						// Otherwise the window keeps its height and is centered on the low value,
						// with the same 10% and 40% inward nudge used for X.
						double yVal = lowVal;
	
						if (yVal < windowRect._top + 0.1 * windowRect._height)
						{
							yVal += 0.4 * windowRect._height;
						}
	
						if (yVal > windowRect._bottom - 0.1 * windowRect._height)
						{
							yVal -= 0.4 * windowRect._height;
						}
	
						windowRect.setY(yVal - 0.5 * windowRect._height);
					}
				}
			}
			// The adjusted rect goes to the sync link only when the index and both rects were
			// valid.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}
	
		if (index >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Adds to the base checks the rule that all four price columns must exist; the base result is
	 * kept when they do.
	 */
	public boolean validateSeries(Rect windowRect, Rect viewportRect,
			SeriesView view) {
		boolean validateSeries = super.validateSeries(windowRect, viewportRect,
				view);

		if (this.getOpenColumn() == null || this.getCloseColumn() == null || this.getHighColumn() == null || this.getLowColumn() == null)
		{
			// We need all 4
			validateSeries = false;
		}

		return validateSeries;
	}

	/**
	 * A plain narrowing cast: NaN stays NaN, and magnitudes beyond float range become infinity.
	 */
	private float convertToSingle(double value) {
		return (float)value;
	}

	/**
	 * Locals of prepareFrame shared with its anonymous callbacks.
	 *
	 */
	class PrepareFrameState {
		public Rect viewportRect;
		public ScalerParams xParams;
		public ScalerParams yParams;
		public double offset;
		public FinancialSeriesView view;
	}

	/**
	 * Fills the frame with buckets of five floats, [x, open, high, low, close], in pixel space,
	 * and with trend points when a trend type is set. The cleared buckets, markers and trend lists
	 * are left empty if the sorting axis is out of step with the data.
	 */
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view) {

		final PrepareFrameState state = new PrepareFrameState();
		state.view = view;

		super.prepareFrame(frame, state.view);

		Rect windowRect = state.view.getWindowRect();

		state.viewportRect = state.view.getViewport();

		final CategoryAxisBaseImplementation xAxis = this.getXAxis();
		final NumericYAxisImplementation yAxis = this.getYAxis();

		state.xParams = new ScalerParams(windowRect, state.viewportRect, ((AxisImplementation)xAxis).getIsInverted());
		state.yParams = new ScalerParams(windowRect, state.viewportRect, yAxis.getIsInverted());
		// The lists are cleared before the early return below, so a bailed frame renders as empty
		// and shows no stale buckets.
		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();

		state.offset = 0;
		ISortingAxis sortingAxis;
		sortingAxis = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);

		// bail because of collection change
		if (sortingAxis != null && sortingAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
		{
			// The frame stays empty until the sorting axis' sorted indices again match the item
			// count, which keeps the index lookups in the loop below within the source.
			return;
		}

		// The offset is added to each bucket's scaled X below and also given to the trend line
		// through its resolution parameters, so both line up.
		state.offset = this.getOffset(windowRect, state.viewportRect);

		FinancialPriceSeriesView view1 = (FinancialPriceSeriesView)Caster.dynamicCast(state.view, FinancialPriceSeriesView.class);
		// Typical price trend line
		if (this.getTrendLineType() != TrendLineType.NONE)
		{
			// Copies the typical price column into a plain double array, one slot per item in the
			// source, in the column's enumeration order.
			double[] typDbl;
			typDbl = new double[this.getFastItemsSource().getCount()];
			int i = 0;

			IEnumerator__1 enumerator = this.getTypicalColumn().getEnumerator();
			while (enumerator.moveNext())
			{
				double converted = ((Double)enumerator.getCurrent()).doubleValue();
				typDbl[i++] = converted;
			}

			// The two functions map index and price values through the same scaler params as the
			// buckets, so trend points share the frame's coordinates.
			this.getFinancialPriceView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(), ArrayCaster.toIListDouble(typDbl), this.getTrendLinePeriod(),
				new Func__2<Double, Double> ()
				{
					public Double invoke(Double x1)
					{
						return FinancialPriceSeriesImplementation.this.getXAxis().getScaledValue(x1.doubleValue(), state.xParams);
					}
				}
				,
				new Func__2<Double, Double> ()
				{
					public Double invoke(Double x1)
					{
						return FinancialPriceSeriesImplementation.this.getYAxis().getScaledValue(x1.doubleValue(), state.yParams);
					}
				}
				, new Object()
				{
					// Builds the resolution parameters inline from the bucket calculator's current
					// size, first and last bucket, plus offset, resolution and viewport.
					public TrendResolutionParams invoke()
					{
						TrendResolutionParams trendResolutionParams = new TrendResolutionParams();
						trendResolutionParams.setBucketSize(state.view.getBucketCalculator().getBucketSize());
						trendResolutionParams.setFirstBucket(state.view.getBucketCalculator().getFirstBucket());
						trendResolutionParams.setLastBucket(state.view.getBucketCalculator().getLastBucket());
						trendResolutionParams.setOffset(state.offset);
						trendResolutionParams.setResolution(FinancialPriceSeriesImplementation.this.getResolution());
						trendResolutionParams.setViewport(state.viewportRect);

						return trendResolutionParams;
					}
				}
				.invoke()
			);
		}

		// Epsilon is the unscaled distance between pixels 1 and 2, about one pixel in axis units.
		// Sorted rows whose X differs from a bucket's first X by no more than this are merged into
		// one bucket.
		float epsilon = convertToSingle(xAxis.getUnscaledValue(2, state.xParams) - xAxis.getUnscaledValue(1, state.xParams));
		// The loop bounds come from the bucket calculator; in the sorting branch the inner loop
		// advances i as well, so one iteration can consume several sorted positions.
		for (int i = state.view.getBucketCalculator().getFirstBucket(); i <= state.view.getBucketCalculator().getLastBucket(); i++)
		{
			float[] bucket;

			if (sortingAxis != null)
			{
				// Positions in the sorted order map back to source rows, so the prices below are
				// read from the row that belongs at this X.
				int rowIndex = sortingAxis.getSortedIndices().inner[i];

				// Gather four prices
				double xCoordinate = sortingAxis.getUnscaledValueAt(rowIndex);
				float open = convertToSingle(((Double)this.getOpenColumn().getItem(rowIndex)).doubleValue());
				float high = convertToSingle(((Double)this.getHighColumn().getItem(rowIndex)).doubleValue());
				float low = convertToSingle(((Double)this.getLowColumn().getItem(rowIndex)).doubleValue());
				float close = convertToSingle(((Double)this.getCloseColumn().getItem(rowIndex)).doubleValue());

				double firstx = xCoordinate;
				// Folding keeps the first row's open, widens high and low, and takes the last
				// row's close. For example, rows (open 10, high 12, low 9, close 11) and (open 11,
				// high 14, low 10, close 13) within epsilon become 10, 14, 9, 13.
				while (i < state.view.getBucketCalculator().getLastBucket())
				{
					rowIndex = sortingAxis.getSortedIndices().inner[i + 1];
					xCoordinate = sortingAxis.getUnscaledValueAt(rowIndex);

					// The first row beyond epsilon ends the group without being consumed; the
					// outer loop's i++ makes it the start of the next bucket.
					if ((xCoordinate - firstx) > epsilon)
					{
						break;
					}

					// Still within bounds, so fold the inner values in
					i++;
					high = Math.max(high, convertToSingle(((Double)this.getHighColumn().getItem(rowIndex)).doubleValue()));
					low = Math.min(low, convertToSingle(((Double)this.getLowColumn().getItem(rowIndex)).doubleValue()));
					close = convertToSingle(((Double)this.getCloseColumn().getItem(rowIndex)).doubleValue());
				}

				// A NaN first X stays NaN, and the NaN check after the branch then drops the whole
				// bucket.
				double scaledX = Double.NaN;
				if (!Double.isNaN(firstx))
				{
					scaledX = xAxis.getScaledValue(firstx, state.xParams);
				}

				// In this branch X is already in pixels, which is why the code after the branch
				// only adds the offset for a sorting axis.
				bucket = new float[] {convertToSingle(scaledX), open, high, low, close};
			}
			else
			{
				// The bucketizer's bucket uses the same five-float layout, but with an unscaled X
				// that the code after the branch scales.
				bucket = state.view.getBucketCalculator().getBucketizerBucket(i);
			}

			// Buckets with a NaN X are not added, so the renderers never see them; NaN prices are
			// filtered later in the renderers instead.
			if (!Float.isNaN(bucket[0]))
			{
				// The sorting axis test is repeated on the live X axis, matching the branch above
				// that decided whether X was already scaled.
				if (this.getXAxis() != null && ((Caster.dynamicCast(this.getXAxis(), ISortingAxis.class)) != null))
				{
					bucket[0] = (float)(bucket[0] + state.offset);
				}
				else
				{
					bucket[0] = (float)(xAxis.getScaledValue(bucket[0], state.xParams) + state.offset);
				}

				// All four prices are scaled in place, so the frame holds pixel coordinates only.
				bucket[1] = (float)yAxis.getScaledValue(bucket[1], state.yParams);
				bucket[2] = (float)yAxis.getScaledValue(bucket[2], state.yParams);
				bucket[3] = (float)yAxis.getScaledValue(bucket[3], state.yParams);
				bucket[4] = (float)yAxis.getScaledValue(bucket[4], state.yParams);

				frame.buckets.add(bucket);
			}
		}
	}

	/**
	 * Also clears price symbols and trend points; the shape pool is emptied only when clearShapes
	 * is true. The view must be a FinancialPriceSeriesView, since the cast result is used without
	 * a null check.
	 */
	public void clearRendering(boolean clearShapes, SeriesView view) {
		super.clearRendering(clearShapes, view);

		FinancialPriceSeriesView view1 = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);


		view1.clearPriceSymbols();



		if (clearShapes)
		{
			// Setting the count to zero drops every pooled Path, and renderSeparate repopulates
			// the pool by index.
			view1.getShapes().setCount(0);
		}

		if (view1.getTrendLineManager() != null)
		{
			view1.getTrendLineManager().clearPoints();
		}
	}

	/**
	 * Always true for this series.
	 */
	protected boolean getHasIndividualElements() {
		return true;
	}

	/**
	 * Holds the current bucket's coordinates as fields so the anonymous LineSegment builders in
	 * renderSeparate can read values that change on each iteration; low stays a local because none
	 * of them reads it.
	 */
	class RenderSeparateState {
		public double left;
		public double center;
		public double right;
		public double open;
		public double high;
		public double close;
	}

	/**
	 * Draws the frame that prepareFrame filled. The trend line is rasterized first, then category
	 * style overrides decide between one Path per bucket and the shared geometry groups. Without
	 * both axes nothing past the base render happens.
	 */
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view) {
		super.renderFrame(frame, view);

		if (this.getXAxis() == null || this.getYAxis() == null)
		{
			return;
		}

		// The dirty check also records the frame's version on the view, so a later render of an
		// unchanged frame skips geometry rebuilding in renderSeparate.
		boolean frameDirty = false;
		if (view.checkFrameDirty(frame))
		{
			frameDirty = true;
			view.updateFrameVersion(frame);
		}
		// Render settings are initialized before the override check below, since
		// hasCategoryOverrides is read from the render manager afterwards.
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler()
		{
			public Object[] invoke(int i, int j)
			{
				return FinancialPriceSeriesImplementation.this.getCategoryItems(i, j);
			}
		}
		,
		this.getBucketSize(view), this.getFirstBucket(view));
		boolean hasCategoryOverrides = this.renderManager.getCategoryOverrideArgs() != null;

		FinancialPriceSeriesView view1 = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);

		// Grouped symbols and trend points are cleared and separate mode is switched off on every
		// render; renderSeparate switches it back on when overrides apply.
		view1.clearGroupedPriceSymbols();
		view1.setSeparateMode(false);
		if (view1.getTrendLineManager() != null)
		{
			view1.getTrendLineManager().clearPoints();
		}

		// The trend manager is used here without the null check above, so a trend type other than
		// NONE needs a manager to exist.
		if (this.getTrendLineType() != TrendLineType.NONE)
		{
			view1.getTrendLineManager().rasterizeTrendLine(frame.trend);
		}

		// With overrides each bucket needs its own Path to carry its own style; otherwise the pool
		// is emptied and all buckets go into two shared groups.
		if (hasCategoryOverrides)
		{
			renderSeparate(frame, view, frameDirty);
		}
		else
		{
			view1.getShapes().setCount(0);
			this.renderCombinedGrouping(frame, view);
		}
	}

	/**
	 * Draws each valid bucket into its own pooled Path, sets that Path's fill from the bucket's
	 * direction and any category style override, and trims the pool to the number used.
	 */
	private void renderSeparate(CategoryFrame frame, FinancialSeriesView view, boolean frameDirty) {

		final RenderSeparateState renderSeparateState = new RenderSeparateState();
		final PriceDisplayType displayType = this.getDisplayType();
		double size = this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport());
		// The group size is halved to a half-width on each side of center, with MIN_WIDTH as the
		// lower bound.
		size = Math.max(size / 2, MIN_WIDTH);

		FinancialPriceSeriesView view1 = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);

		view1.setSeparateMode(true);

		int currentColIndex = 0;
		List__1<float[]> buckets = frame.buckets;

		final CategoryAxisBaseImplementation xAxis = this.getXAxis();
		int count = this.getFastItemsSource().getCount();
		final ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), ((AxisImplementation)xAxis).getIsInverted());

		Brush actualBrush = this.getActualBrush();

		// A null negative brush falls back to the actual brush, so negative buckets then look like
		// positive ones.
		Brush negativeBrush = this.getNegativeBrush();
		if (negativeBrush == null)
		{
			negativeBrush = actualBrush;
		}


		for (int i = 0; i < buckets.getCount(); i++)
		{




			// Each field is read straight from the bucket's float array in [x, open, high, low,
			// close] order; left and right sit one half-width either side of X.
			renderSeparateState.left = ((float[][])buckets.inner)[i][0] - size;
			renderSeparateState.center = ((float[][])buckets.inner)[i][0];
			renderSeparateState.right = ((float[][])buckets.inner)[i][0] + size;
			renderSeparateState.open = ((float[][])buckets.inner)[i][1];
			renderSeparateState.high = ((float[][])buckets.inner)[i][2];
			double low = ((float[][])buckets.inner)[i][3];
			renderSeparateState.close = ((float[][])buckets.inner)[i][4];
			// Buckets with any NaN price are skipped without taking a Path, so the pool stays
			// dense and the trim after the loop removes only unused entries.
			if (Double.isNaN(renderSeparateState.open) || Double.isNaN(renderSeparateState.high)
					|| Double.isNaN(low) || Double.isNaN(renderSeparateState.close))
			{
				continue;
			}

			// Paths are taken from the pool by a running counter, not by bucket index, because
			// skipped buckets do not use a slot.
			Path p = (Path)view1.getShapes().getItem(currentColIndex);
			currentColIndex++;

			// Negative if open < close, positive otherwise.
			boolean isNegative = (renderSeparateState.open < renderSeparateState.close);

			// A new geometry is built on every iteration, but it is assigned to the Path only when
			// the frame is dirty, so clean frames keep their existing geometry.
			final PathGeometry data = new PathGeometry();

			// Rebuild the geometry only when the frame changed
			if (frameDirty)
			{
				switch (displayType)
				{
					case CANDLESTICK:
						{

								// After this swap open is never below close, so the low wick
								// attaches at open and the high wick at close for both directions.
								if (isNegative)
								{
									double temp = renderSeparateState.open;
									renderSeparateState.open = renderSeparateState.close;
									renderSeparateState.close = temp;
								}

								// The first figure is the lower wick, from low up to open at the
								// center X.
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(new Point( renderSeparateState.center, low));
								pathFigure.getSegments().add(new Object()
								{ public LineSegment invoke()
									{
											LineSegment s = new LineSegment();
											s.setPoint( new Point(renderSeparateState.center, renderSeparateState.open));
											return s;
									}
								}.invoke());

								// The second figure is the body outline traced as a closed loop:
								// left-close, right-close, right-open, left-open and back to
								// left-close.
								PathFigure pathFigure2 = new PathFigure();
								pathFigure2.setStartPoint(new Point(renderSeparateState.left, renderSeparateState.close));
								pathFigure2.getSegments().add(new Object()
								{ public LineSegment invoke()
									{
											LineSegment s = new LineSegment();
											s.setPoint( new Point(renderSeparateState.right, renderSeparateState.close));
											return s;
									}
								}.invoke());
								pathFigure2.getSegments().add(new Object()
								{ public LineSegment invoke()
									{
											LineSegment s = new LineSegment();
											s.setPoint(new Point(renderSeparateState.right, renderSeparateState.open));
											return s;
									}
								}.invoke());
								pathFigure2.getSegments().add(new Object()
								{ public LineSegment invoke()
									{
											LineSegment s = new LineSegment();
											s.setPoint(new Point(renderSeparateState.left, renderSeparateState.open));
											return s;
									}
								}.invoke());
								pathFigure2.getSegments().add(new Object()
								{ public LineSegment invoke()
									{
											LineSegment s = new LineSegment();
											s.setPoint(new Point(renderSeparateState.left, renderSeparateState.close));
											return s;
									}
								}.invoke());

								// The third figure is the upper wick from close to high; with the
								// swap above it always starts at the body edge opposite the lower
								// wick.
								PathFigure pathFigure3 = new PathFigure();
								pathFigure3.setStartPoint(new Point(renderSeparateState.center, renderSeparateState.close));
								pathFigure3.getSegments().add(new Object()
								{public LineSegment invoke()
									{
										LineSegment s = new LineSegment();
										s.setPoint(new Point(renderSeparateState.center, renderSeparateState.high));
										return s;
									}
								}.invoke());

								data.getFigures().add(pathFigure);
								data.getFigures().add(pathFigure2);
								data.getFigures().add(pathFigure3);

							break;
						}
					case OHLC:
						{

								// OHLC uses three open figures: an open tick to the left, the
								// low-high bar at center, and a close tick to the right, without
								// swapping open and close.
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(new Point(renderSeparateState.left, renderSeparateState.open));
								pathFigure.getSegments().add( new Object()
								{ public LineSegment invoke()
									{
										LineSegment ls = new LineSegment();
										ls.setPoint(new Point(renderSeparateState.center, renderSeparateState.open));
										return ls;
									}
                                    }.invoke());

								PathFigure pathFigure2 = new PathFigure();
								pathFigure2.setStartPoint(new Point(renderSeparateState.center, low));
								pathFigure2.getSegments().add(new Object()
								{public LineSegment invoke()
									{
										LineSegment ls = new LineSegment();
										ls.setPoint(new Point(renderSeparateState.center, renderSeparateState.high));
										return ls;
									}
								}.invoke());

								PathFigure pathFigure3 = new PathFigure();
								pathFigure3.setStartPoint(new Point(renderSeparateState.center, renderSeparateState.close));
								pathFigure3.getSegments().add(new Object()
								{ public LineSegment invoke()
									{
									LineSegment ls = new LineSegment();
									ls.setPoint(new Point(renderSeparateState.right, renderSeparateState.close));
									return ls;
									}
								}.invoke());

								data.getFigures().add(pathFigure);
								data.getFigures().add(pathFigure2);
								data.getFigures().add(pathFigure3);

							break;
						}
				}
			}

			// The base fill is chosen before performCategoryStyleOverride, so the override sees
			// the fill of this bucket's direction as its starting point.
			if (isNegative)
			{
				this.renderManager.initialRenderFill = negativeBrush;
				this.renderManager.actualRenderFill = negativeBrush;
				this.renderManager.actualNegativeShape = true;
			}
			else
			{
				this.renderManager.initialRenderFill = actualBrush;
				this.renderManager.actualRenderFill = actualBrush;
				this.renderManager.actualNegativeShape = false;
			}

			this.performCategoryStyleOverride(buckets, i, count, xAxis, xParams, view.getIsThumbnailView());

			// Apply unique appearances to geometry storage
			if (displayType == PriceDisplayType.OHLC)
			{
				// OHLC and candlestick differ here only in the first flag passed to
				// setCategoryShapeAppearance.
				this.renderManager.setCategoryShapeAppearance(p, true, false, false, false);
			}
			else
			{
				this.renderManager.setCategoryShapeAppearance(p, false, false, false, false);
			}

			// Geometry is assigned only for dirty frames; appearance is reapplied on every render,
			// so style changes still show without a geometry rebuild.
			if (frameDirty)
			{
				p.setData(data);
			}
		}

		// Drop the shapes that were not used in this frame
		view1.getShapes().setCount(currentColIndex);

		// Runs after the pool trim, once all per-bucket Paths for this frame have been set.
		view1.frameRendered();
	}

	/**
	 * Same role as RenderSeparateState for renderCombinedGrouping, but low is a field because the
	 * anonymous line builders read it.
	 */
	class RenderCombinedGroupingState {
		public double left;
		public double center;
		public double right;
		public double open;
		public double high;
		public double low;
		public double close;
	}

	/**
	 * Adds each valid bucket's lines and rectangle to one of two shared groups chosen by
	 * direction, so all buckets need only two styles and no per-bucket Paths.
	 */
	private void renderCombinedGrouping(CategoryFrame frame, FinancialSeriesView view) {


		final RenderCombinedGroupingState renderCombinedGroupingState = new RenderCombinedGroupingState();
		final PriceDisplayType displayType = this.getDisplayType();
		double size = this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport());
		size = Math.max(size / 2, MIN_WIDTH);

		FinancialPriceSeriesView view1 = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
		// Both groups come from the view; this method only appends children to them, as
		// renderFrame clears grouped symbols beforehand.
		final GeometryGroup positiveStyle = view1.getPositiveGroup();
		final GeometryGroup negativeStyle = view1.getNegativeGroup();

		List__1<float[]> buckets = frame.buckets;
		for (int i = 0; i < buckets.getCount(); i++)
		{
			renderCombinedGroupingState.left = ((float[][])buckets.inner)[i][0] - size;
			renderCombinedGroupingState.center = ((float[][])buckets.inner)[i][0];
			renderCombinedGroupingState.right = ((float[][])buckets.inner)[i][0] + size;
			renderCombinedGroupingState.open = ((float[][])buckets.inner)[i][1];
			renderCombinedGroupingState.high = ((float[][])buckets.inner)[i][2];
			renderCombinedGroupingState.low = ((float[][])buckets.inner)[i][3];
			renderCombinedGroupingState.close = ((float[][])buckets.inner)[i][4];

			if (Double.isNaN(renderCombinedGroupingState.open) || Double.isNaN(renderCombinedGroupingState.high)
					|| Double.isNaN(renderCombinedGroupingState.low) || Double.isNaN(renderCombinedGroupingState.close))
			{
				continue;
			}

			// Negative if open < close, positive otherwise.
			boolean isNegative = (renderCombinedGroupingState.open < renderCombinedGroupingState.close);

			// The direction alone picks the group, so color comes from the group rather than from
			// each geometry.
			GeometryGroup targetGroup = isNegative ? negativeStyle : positiveStyle;

			switch (displayType)
			{
				case CANDLESTICK:
					{
						// Switch open and close if this candle stick is negative
						if (isNegative)
						{
							double tmp = renderCombinedGroupingState.open;
							renderCombinedGroupingState.open = renderCombinedGroupingState.close;
							renderCombinedGroupingState.close = tmp;
						}

						// Low-open line
						targetGroup.getChildren().add(new Object()
						{ public LineGeometry invoke()
							{
								LineGeometry line = new LineGeometry();
								line.setStartPoint(new Point(renderCombinedGroupingState.center, renderCombinedGroupingState.low));
								line.setEndPoint(new Point ( renderCombinedGroupingState.center, renderCombinedGroupingState.open));
								return line;
							}
						}.invoke());

						// Filled rectangle
						targetGroup.getChildren().add(new Object()
						{ public RectangleGeometry invoke()
							{
								RectangleGeometry obj = new RectangleGeometry();
								// Open is never below close after the swap, so the height is not
								// negative. For example, open 100 and close 120 swap to 120 and
								// 100, giving a rectangle at y 100 with height 20 and width 2
								// times the half-width.
								Rect rectangle =  new Rect( (renderCombinedGroupingState.left), renderCombinedGroupingState.close, (renderCombinedGroupingState.right - renderCombinedGroupingState.left), (renderCombinedGroupingState.open - renderCombinedGroupingState.close));
								obj.setRect(rectangle);
								return obj;
							}
						}.invoke());

						// Close-high line
						targetGroup.getChildren().add(new Object()
						{public LineGeometry invoke()
							{
								LineGeometry line = new LineGeometry();
								line.setStartPoint( new Point( renderCombinedGroupingState.center, renderCombinedGroupingState.close));
								line.setEndPoint( new Point(renderCombinedGroupingState.center, renderCombinedGroupingState.high));
								return line;
							}
						}.invoke());
						break;
					}
				// OHLC adds three lines per bucket: an open tick ending at center, a low-high bar,
				// and a close tick starting at center.
				case OHLC:
					{

						// Open-left line
						targetGroup.getChildren().add(new Object()
						{public LineGeometry invoke()
							{
							LineGeometry line = new LineGeometry();
							line.setStartPoint(new Point( renderCombinedGroupingState.left, renderCombinedGroupingState.open));
							line.setEndPoint( new Point( renderCombinedGroupingState.center, renderCombinedGroupingState.open));
							return line;
							}
						}.invoke());

						// High-low line
						targetGroup.getChildren().add(new Object()
						{public LineGeometry invoke()
							{
							LineGeometry line = new LineGeometry();
							line.setStartPoint( new Point(renderCombinedGroupingState.center, renderCombinedGroupingState.low));
							line.setEndPoint( new Point(renderCombinedGroupingState.center, renderCombinedGroupingState.high));
							return line;
							}
						}.invoke());

						// Close-right line
						targetGroup.getChildren().add(new Object()
						{public LineGeometry invoke()
							{
							LineGeometry line = new LineGeometry();
							line.setStartPoint( new Point(renderCombinedGroupingState.center, renderCombinedGroupingState.close));
							line.setEndPoint( new Point (renderCombinedGroupingState.right, renderCombinedGroupingState.close));
							return line;
							}
						}.invoke());
						break;
					}
				// Any other display type adds no geometry for the bucket.
				default:
					break;
			}
		}
	}

	/**
	 * Hits on the trend polyline map to no data item; any other element goes to the base lookup.
	 */
	public Object item(Object item, Point point) {

		if (item == this.getFinancialPriceView().getTrendLineManager().getTrendPolyline())
		{
			return null;
		}
		else
		{
			return super.item(item, point);
		}
	}
	/**
	 * The trend brush is updated only after the base update, and only for a series whose index is
	 * non-negative.
	 */
	protected void updateIndexedProperties() {
		super.updateIndexedProperties();

		if (this.getIndex() < 0)
		{
			return;
		}

		this.getFinancialPriceView().updateTrendlineBrush();
	}

	/**
	 * Adds the trend polyline to the exported shapes under the name trendLine with the tag Trend,
	 * after the base class has exported its own shapes.
	 */
	protected void exportVisualDataOverride(SeriesVisualData data) {
		super.exportVisualDataOverride(data);

		PolyLineVisualData polyLineData = new PolyLineVisualData("trendLine", this.getFinancialPriceView().getTrendLineManager().getTrendPolyline());
		polyLineData.getTags().add("Trend");
		data.getShapes().add(polyLineData);
	}
}

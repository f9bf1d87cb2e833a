/*
 * Computes a Bollinger Bands overlay from the typical price column: a moving average and a
 * standard deviation over Period items, with band edges at average minus and plus Multiplier times
 * deviation. Changing Period, Multiplier or a property the typical price is based on marks the
 * overlay invalid. prepareFrame then recomputes averageColumn, deviationColumn and the band
 * extents that getRange reports to the y-axis. prepareFrame also fills the frame with four-float
 * buckets (x, then three y values) in pixel space. renderFrame passes those buckets to
 * BollingerBandsOverlayView as index accessors and then applies category styling to the resulting
 * shapes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.util.SafeEnumerable;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

public class BollingerBandsOverlayImplementation extends FinancialOverlayImplementation
{
	public static final String PeriodPropertyName = "Period";
	/**
	 * Registered with a default of 14. The callback re-raises the change under PeriodPropertyName,
	 * which is the name propertyUpdatedOverride matches on.
	 */
	public static DependencyProperty periodProperty = DependencyProperty.register(PeriodPropertyName, Integer.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(Integer.valueOf(14), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args)
		{
			BollingerBandsOverlayImplementation bbom = (BollingerBandsOverlayImplementation) Caster.dynamicCast(d, BollingerBandsOverlayImplementation.class);
			bbom.raisePropertyChanged(PeriodPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	public static final String MultiplierPropertyName = "Multiplier";
	/**
	 * Registered with a default of 2.0, so by default the bands sit two deviations from the
	 * average.
	 */
	public static DependencyProperty multiplierProperty = DependencyProperty.register(MultiplierPropertyName, Double.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args)
		{
			BollingerBandsOverlayImplementation bbom = (BollingerBandsOverlayImplementation) Caster.dynamicCast(d, BollingerBandsOverlayImplementation.class);
			bbom.raisePropertyChanged(MultiplierPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Holds one moving-average value per item, rebuilt by validateOverlay. prepareFrame and the
	 * hit-testing helpers read it by item index, alongside deviationColumn at the same index.
	 */
	public DoubleList averageColumn = new DoubleList();
	public DoubleList deviationColumn = new DoubleList();

	public BollingerBandsOverlayImplementation()
	{
		this.setDefaultStyleKey(BollingerBandsOverlayImplementation.class);

		// Each frame uses four values per bucket: x, lower band, middle band and upper band.
		this.previousFrame = new CategoryFrame(4);
		this.transitionFrame = new CategoryFrame(4);
		this.currentFrame = new CategoryFrame(4);
	}

	public int setPeriod(int value)
	{
		this.setValue(periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return (Integer)this.getValue(periodProperty);
	}

	public double setMultiplier(double value)
	{
		this.setValue(multiplierProperty, value);
		return value;
	}

	public double getMultiplier()
	{
		return (Double)this.getValue(multiplierProperty);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Invalidates when the changed property is one the typical price is derived from, before
		// the base class handles the change.
		if (this.fetchTypicalBasedOn().contains(propertyName))
		{
			this.setOverlayValid(false);
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// Period changes both columns, and Multiplier changes the band extents. Marking the
		// overlay invalid makes the next prepareFrame call validateOverlay, and
		// renderSeries(false) asks for that redraw.
		if (PeriodPropertyName.equals(propertyName))
		{
			this.setOverlayValid(false);
			this.renderSeries(false);
		}
		else if (MultiplierPropertyName.equals(propertyName))
		{
			this.setOverlayValid(false);
			this.renderSeries(false);
		}
	}

	@Override
	protected boolean validateOverlay()
	{
		// The columns are rebuilt from index 0 on every validation, so stale values from an
		// earlier period never remain.
		this.averageColumn.clear();
		this.deviationColumn.clear();
		// Both sequences read the same typical column with the same period, so their values line
		// up item for item.
		IEnumerator__1 te = SeriesImplementation.sMA(new SafeEnumerable(this.getTypicalColumn()), this.getPeriod()).getEnumerator();
		IEnumerator__1 de = SeriesImplementation.sTDEV(new SafeEnumerable(this.getTypicalColumn()), this.getPeriod()).getEnumerator();

		// The extents start at opposite extremes so the first band pair replaces both. With no
		// pairs they stay inverted, and getRange returns that inverted range.
		this._minBandWidth = Double.MAX_VALUE;
		this._maxBandWidth = -Double.MAX_VALUE;
		boolean tav = true;
		boolean dav = true;
		double m = this.getMultiplier();

		// Runs until both enumerators are exhausted. Each pass appends at most one value to each
		// column.
		while (tav || dav)
		{
			if (te.moveNext())
			{
				this.averageColumn.add((Double) te.getCurrent());
			}
			else
			{
				tav = false;
			}

			if (de.moveNext())
			{
				this.deviationColumn.add((Double) de.getCurrent());
			}
			else
			{
				dav = false;
			}

			// Extents only count passes where both an average and a deviation were produced. For
			// example, average 50, deviation 3 and multiplier 2 give 44 and 56, and min and max
			// keep the lowest lower and highest upper edge seen.
			if (tav && dav)
			{
				this._minBandWidth = Math.min(this._minBandWidth, (Double) te.getCurrent() - (Double) de.getCurrent() * m);
				this._maxBandWidth = Math.max(this._maxBandWidth, (Double) te.getCurrent() + (Double) de.getCurrent() * m);
			}
		}
		return true;
	}

	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// Returns no range until the columns, the axis and an item source all exist.
		if (this.averageColumn == null || this.deviationColumn == null || axis == null || this.getFastItemsSource() == null)
		{
			return null;
		}

		// Only the y-axis gets a range, taken from the band extents; any other axis gets null.
		if (axis == this.getYAxis())
		{
			double min = this._minBandWidth;
			double max = this._maxBandWidth;
			return new AxisRange(min, max);
		}

		return null;
	}

	/**
	 * Mutable holder so the anonymous accessors in renderFrame can read the frame and a count
	 * assigned after they are declared.
	 */
	class RenderFrameState
	{
		public CategoryFrame frame;
		public int count;
	}

	//region _minBandWidth

	/**
	 * Stores the min value used to render the bands.
	 */
	private double _minBandWidth;

	//endregion

	//region _maxBandWidth

	/**
	 * Stores the max value used to render the bands.
	 */
	private double _maxBandWidth;

	//endregion

	//region bollingerBandsView

	/**
	 * Stores the current instance of the bollinger bands view.
	 */
	private BollingerBandsOverlayView _bollingerBandsView;

	private BollingerBandsOverlayView setBollingerBandsView(BollingerBandsOverlayView value)
	{
		_bollingerBandsView = value;
		return value;
	}

	private BollingerBandsOverlayView getBollingerBandsView()
	{
		return _bollingerBandsView;
	}

	//endregion

	private float convertToSingle(double value)
	{
		// Narrows to float, as the frame buckets store floats; precision beyond float is lost.
		return (float) value;
	}

	@Override
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		super.prepareFrame(frame, view);

		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();

		CategoryAxisBaseImplementation xaxis = this.getXAxis();
		NumericYAxisImplementation yaxis = this.getYAxis();

		ScalerParams xParams = new ScalerParams(windowRect, viewport, xaxis.getIsInverted());
		ScalerParams yParams = new ScalerParams(windowRect, viewport, yaxis.getIsInverted());

		// Clears the frame before any exit, so an early return leaves an empty frame rather than
		// stale buckets.
		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		ISortingAxis sortingAxis = (ISortingAxis) Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
		// When a sorting axis has a different number of sorted indices than there are items, the
		// indices cannot be paired with the columns, so nothing is drawn.
		if (sortingAxis != null && sortingAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
		{
			return;
		}
		double xoffset = this.getOffset(windowRect, viewport);
		// Revalidation is lazy and happens here. The y-axis range is updated afterwards so it
		// picks up the new band extents from getRange.
		if (!this.getOverlayValid())
		{
			this.setOverlayValid(this.validateOverlay());
			if (this.getYAxis() != null)
			{
				this.getYAxis().updateRange(true);
			}
		}
		// Gives the unscaled x distance between adjacent categories. The sorting path uses it to
		// merge nearby items, and the ignore-first check uses it as a step.
		float interval = convertToSingle(this.getXAxis().getUnscaledValue(2, xParams) - this.getXAxis().getUnscaledValue(1, xParams));
		for (int i = view.getBucketCalculator().getFirstBucket(); i <= view.getBucketCalculator().getLastBucket(); ++i)
		{
			float[] bucket;
			if (sortingAxis != null)
			{
				// On a sorting axis, x comes from the sorted position, while the band values are
				// read from the columns at the same loop index i.
				double xvalue = sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[i]);
				float avgPrice = convertToSingle(this.averageColumn.inner[i]);
				float deviation = convertToSingle(this.deviationColumn.inner[i]);
				int count = 1;
				// Folds following items into this bucket while their x is no more than one
				// interval past the first item's x. For example, x values 10, 10.5 and 11 with
				// interval 1 all merge, giving count 3, and the summed average and deviation are
				// each divided by 3.
				while (i < view.getBucketCalculator().getLastBucket() && !(sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[i + 1]) - xvalue > interval))
				{
					i++;
					avgPrice += convertToSingle(this.averageColumn.inner[i]);
					deviation += convertToSingle(this.deviationColumn.inner[i]);
					count++;
				}
				avgPrice /= count;
				deviation /= count;

				// Band edges come from the merged values. Average 50, deviation 3 and multiplier 2
				// give buckets 44, 50 and 56.
				float lowerBand = convertToSingle(avgPrice - deviation * this.getMultiplier());
				float avg = convertToSingle(avgPrice);
				float upperBand = convertToSingle(avgPrice + deviation * this.getMultiplier());
				// A NaN x is kept as NaN, so the bucket is dropped by the check below.
				double scaledValue = Double.NaN;
				if (!Double.isNaN(xvalue))
				{
					scaledValue = (this.getXAxis()).getScaledValue(xvalue, xParams);
				}
				bucket = new float[] {
					convertToSingle(scaledValue), lowerBand, avg, upperBand
				};
			}
			else
			{
				bucket = view.getBucketCalculator().getBucketizerBucket(i);
			}

			// Uses an interval of at least 1, so an interval of 0.4 counts as 1. With ignoreFirst
			// 14, bucket 5 (5 × 1 = 5) is skipped and bucket 14 is kept.
			double actualInterval = Math.max(1, interval);
			if (!Float.isNaN(bucket[0]) && i * actualInterval >= this.getIgnoreFirst())
			{
				// Sorting-axis buckets already hold a scaled x and only need the offset. Other
				// buckets still hold an unscaled x that must be scaled first.
				if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
				{
					bucket[0] = (float)(bucket[0] + xoffset);
				}
				else
				{
					bucket[0] = (float)((xaxis).getScaledValue(bucket[0], xParams) + xoffset);
				}
				// Converts the three band values from data units to pixel positions on the y-axis.
				bucket[1] = (float)(yaxis).getScaledValue(bucket[1], yParams);
				bucket[2] = (float)(yaxis).getScaledValue(bucket[2], yParams);
				bucket[3] = (float)(yaxis).getScaledValue(bucket[3], yParams);
				frame.buckets.add(bucket);
			}
		}
	}

	@Override
	public void clearRendering(boolean clearAll, SeriesView view)
	{
		super.clearRendering(clearAll, view);
		// A plain cast is used, so a non-matching view throws, while a null view is only skipped.
		BollingerBandsOverlayView seriesView = (BollingerBandsOverlayView)view;
		if (seriesView != null) seriesView.clearRendering();
	}

	//region Hit Checking

	@Override
	public double getSeriesValue(Point upoint, boolean purePointLocation, boolean preventScaleUsage)
	{
		// Falls back to the base lookup until averageColumn exists; otherwise hit values come from
		// the middle band.
		if (this.averageColumn == null)
		{
			return super.getSeriesValue(upoint, purePointLocation, preventScaleUsage);
		}

		double xoffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
		ScalerParams sParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
		sParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();

		// The callback supplies getExactUnsortedItemIndex so the helper can map a point to an item
		// index.
		return this.getSeriesValueHelper(ListCaster.toIListDouble(this.averageColumn), upoint, this.getXAxis(), sParams, xoffset, new Func__2<Point, Double>(){
			public Double invoke(Point p) {
				return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(p);
			}
		}, purePointLocation, preventScaleUsage);
	}

	@Override
	public int getPreviousOrExactIndex(Point upoint, boolean checkExact)
	{
		if (this.averageColumn == null)
		{
			return super.getPreviousOrExactIndex(upoint, checkExact);
		}

		return this.getPreviousOrExactIndexHelper(upoint, checkExact, this.getXAxis(), new Func__2<Point, Double>(){
			public Double invoke(Point p) {
				return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(p);
			}
		}, ListCaster.toIListDouble(this.averageColumn));
	}

	@Override
	public int getNextOrExactIndex(Point upoint, boolean checkExact)
	{
		if (this.averageColumn == null)
		{
			return super.getNextOrExactIndex(upoint, checkExact);
		}

		return this.getNextOrExactIndexHelper(upoint, checkExact, this.getXAxis(), new Func__2<Point, Double>()
		{
			public Double invoke(Point p)
			{
				return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(p);
			}
		}, ListCaster.toIListDouble(this.averageColumn));
	}

	@Override
	public boolean validateSeries(Rect windowRect, Rect viewport, SeriesView seriesView)
	{
		// The series is valid only if the base check passes and every property the typical price
		// is based on validates.
		boolean result = super.validateSeries(windowRect, viewport, seriesView);
		if (!this.validateBasedOn(this.fetchTypicalBasedOn()))
		{
			result = false;
		}
		return result;
	}

	//endregion

	@Override
	public void renderFrame(final CategoryFrame frame, FinancialSeriesView view)
	{
		final RenderFrameState state = new RenderFrameState();
		state.frame = frame;

		super.renderFrame(state.frame, view);

		BollingerBandsOverlayView seriesView = (BollingerBandsOverlayView) Caster.dynamicCast(view, BollingerBandsOverlayView.class);

		// Shapes are rebuilt only when the frame is dirty. clearRendering comes first because
		// renderBands appends to the existing point lists.
		if (view.checkFrameDirty(state.frame))
		{
			seriesView.clearRendering();

			state.count = state.frame.buckets.getCount();

			Func__2<Integer, Double> xForward = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[i][0];
				}
			};

			// Reads buckets from the end: with count 3, index 0 returns bucket 2's x. It pairs
			// with f2 so the upper band runs backwards.
			Func__2<Integer, Double> xReverse = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[state.count - 1 - i][0];
				}
			};

			Func__2<Integer, Double> f = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[i][1];
				}
			};

			Func__2<Integer, Double> f1 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[i][2];
				}
			};

			Func__2<Integer, Double> f2 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[state.count - 1 - i][3];
				}
			};

			// Lower and middle bands are passed forward, and the upper band is passed with the
			// reversed x accessor.
			seriesView.renderBands(state.count, xForward, xReverse, f, f1, f2);

			view.updateFrameVersion(state.frame);
		}

		// Category styling runs on every call, whether or not the shapes were rebuilt.
		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler()
		{
			public Object[] invoke(int startIndex, int offset)
			{
				return BollingerBandsOverlayImplementation.this.getCategoryItems(startIndex, offset);
			}
		}, this.getBucketSize(view), this.getFirstBucket(view));

		AssigningCategoryStyleEventArgs overrideArgs = renderManager.getCategoryOverrideArgs();

		CategoryFrame targetFrame = state.frame;
		// -1 and the item count span the whole item range for the style override.
		int firstItem = -1;
		int lastItem = this.getFastItemsSource().getCount();

		if (overrideArgs != null)
		{
			ScalerParams sParams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());
			this.performCategoryStyleOverride(targetFrame.buckets, firstItem, lastItem, this.getXAxis(),
					sParams, view.getIsThumbnailView());
		}

		Polyline polyline0 = seriesView.getLine0();
		Polyline polyline1 = seriesView.getLine1();
		Polyline polyline2 = seriesView.getLine2();
		Polygon polygon = seriesView.getFillArea();
		renderManager.setCategoryShapeAppearance(polyline1, true, false, true, true);

		// Clearing both dash arrays after the middle line is styled keeps its dash setting off the
		// lower and upper lines.
		renderManager.initialRenderDashArray = null;
		renderManager.actualRenderDashArray = null;

		renderManager.setCategoryShapeAppearance(polyline0, true, false, false, true);
		renderManager.setCategoryShapeAppearance(polyline2, true, false, false, true);

		renderManager.setCategoryShapeAppearance(polygon, false, true, false, false);
		// The fill is fainter than the lines; render opacity 0.8 with area fill opacity 0.5 gives
		// 0.4.
		polygon.setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
	}

	@Override
	protected SeriesView createView()
	{
		return new BollingerBandsOverlayView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps a typed reference to the view created by createView.
		this.setBollingerBandsView((BollingerBandsOverlayView) Caster.dynamicCast(view, BollingerBandsOverlayView.class));
	}

}

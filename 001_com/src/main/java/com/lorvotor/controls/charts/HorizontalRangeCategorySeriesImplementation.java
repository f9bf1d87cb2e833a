/*
 * A range category series laid out against a category X axis and a numeric Y axis. Its lookups for
 * next and previous index, distance, value and position all delegate to base-class helpers. Each
 * lookup passes getExactUnsortedItemIndex as the pixel-to-index function, together with either the
 * high and low columns combined in a RangeValueList or one of the two columns alone. Offsets come
 * from the range frame preparer for the X axis. Axis dependency properties raise property-changed
 * notifications, and propertyUpdatedOverride reacts to them by re-registering the axes,
 * recalculating buckets and re-rendering.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
 * Provides base implementations for common aspects of horizontal series.
 */
public abstract class HorizontalRangeCategorySeriesImplementation extends RangeCategorySeriesImplementation
{
	/**
	 * Sends the X axis and both range columns, wrapped as one RangeValueList, to the next-index
	 * helper.
	 */
	@Override
	public int getNextOrExactIndex(Point point, final boolean exact)
	{
		return getNextOrExactIndexHelper(
			point,
			exact,
			this.getXAxis(),
			new Func__2<Point, Double>()
			{
				
				// Pixel-to-index callback; the index comes back as a boxed Double.
				public Double invoke(Point pixelPoint)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
					}
			},
			new RangeValueList(this.getHighColumn(), this.getLowColumn()));
	}
	/**
	 * Takes the same inputs as getNextOrExactIndex but sends them to the previous-index helper.
	 */
	@Override
	public int getPreviousOrExactIndex(Point point, final boolean exact)
	{
		return this.getPreviousOrExactIndexHelper(
			point,
			exact,
			this.getXAxis(),
			new Func__2<Point, Double>()
			{
				
				public Double invoke(Point pixelPoint)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
					}
			},
			new RangeValueList(this.getHighColumn(), this.getLowColumn()));
	}

	@Override
	protected double getDistanceToIndex(Point comparePoint, int index, AxisImplementation indexAxis, ScalerParams indexScalerParams, double offset)
	{
		final AxisImplementation xAxis = indexAxis;
		// Infinity is larger than any finite distance, so a series without an axis can never be
		// the closer one.
		if (xAxis == null)
		{
			return Double.POSITIVE_INFINITY;
		}

		// The item count is read from the X axis's cached count.
		int count = this.getXAxis().cachedItemsCount;

		return this.getDistanceToIndexHelper(
			comparePoint,
			index,
			this.getXAxis(),
			indexScalerParams,
			offset,
			count,
			new Func__2<Point, Double>()
			{
				
				public Double invoke(Point pixelPoint)
				{
					return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
				}
			});
	}

	@Override
	public double getSeriesValue(Point realPoint, boolean nearest, boolean bonusNearestSeries)
	{
		// Without a viewer there is no window rect to scale with, so the result is NaN.
		if (this.getSeriesViewer() == null)
		{
			return Double.NaN;
		}

		// Scaling uses the viewer's actual window rect, the view's viewport and the X axis
		// inversion.
		ScalerParams indexScalerParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
		// The category offset is computed from the same window rect and viewport as the scaler
		// parameters.
		double offset = this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
		// Value lookup over both columns together; the low and high variants below pass a single
		// column instead.
		return this.getSeriesValueHelper(
			new RangeValueList(this.getHighColumn(), this.getLowColumn()),
			realPoint,
			this.getXAxis(),
			indexScalerParams,
			offset,
			new Func__2<Point, Double>()
			{
				
				public Double invoke(Point pixelPoint)
				{
					return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
				}
			},
			nearest,
			bonusNearestSeries);
	}

	@Override
	public double getSeriesLowValue(Point realPoint, boolean nearest, boolean bonusNearestSeries)
	{
		if (this.getSeriesViewer() == null)
		{
			return Double.NaN;
		}

		ScalerParams indexScalerParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
		double offset = this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
		// Only the low column is searched.
		return this.getSeriesValueHelper(
			this.getLowColumn(),
			realPoint,
			this.getXAxis(),
			indexScalerParams,
			offset,
			new Func__2<Point, Double>()
			{
				
				public Double invoke(Point pixelPoint)
				{
					return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
				}
			},
			nearest,
			bonusNearestSeries);
	}

	@Override
	public double getSeriesHighValue(Point realPoint, boolean nearest, boolean bonusNearestSeries)
	{
		if (this.getSeriesViewer() == null)
		{
			return Double.NaN;
		}

		ScalerParams indexScalerParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
		double offset = this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
		// Only the high column is searched.
		return this.getSeriesValueHelper(
			this.getHighColumn(),
			realPoint,
			this.getXAxis(),
			indexScalerParams,
			offset,
			new Func__2<Point, Double>()
			{
				
				public Double invoke(Point pixelPoint)
				{
					return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
				}
			},
			nearest,
			bonusNearestSeries);
	}

	/**
	 * Unlike getSeriesValue, the offset here uses the view's window rect rather than the viewer's
	 * actual window rect. The helper receives the high-value getter and index finders that search
	 * only the high column.
	 */
	@Override
	public Point getSeriesHighValuePosition(final Point realPoint, final boolean nearest, final boolean bonusNearestSeries)
	{
		return this.getSeriesValuePositionHelper(
			realPoint,
			nearest,
			bonusNearestSeries,
			this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getView().getWindowRect(), this.getView().getViewport()),
			this.getYAxis(),
			this.getXAxis(),
			new Func__4<Point, Boolean, Boolean, Double>()
			{
				public Double invoke(Point p0, Boolean p1, Boolean p2)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getSeriesHighValue(p0, p1, p2);
					}
			},
			new Func__3<Point, Boolean, Integer>()
			{
				public Integer invoke(Point p0, Boolean p1)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getPreviousOrExactIndexHelper(p0, p1, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), new Func__2<Point, Double>()
							{
								
								public Double invoke(Point pixelPoint)
									{
										return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
									}
							}, HorizontalRangeCategorySeriesImplementation.this.getHighColumn());
					}
			},
			new Func__3<Point, Boolean, Integer>()
			{
				public Integer invoke(Point p0, Boolean p1)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getNextOrExactIndexHelper(p0, p1, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), new Func__2<Point, Double>()
							{
								
								public Double invoke(Point pixelPoint)
									{
										return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
									}
							}, HorizontalRangeCategorySeriesImplementation.this.getHighColumn());
					}
			});
	}

	@Override
	public Point getSeriesLowValuePosition(final Point realPoint, final boolean nearest, final boolean bonusNearestSeries)
	{
		// Low-column counterpart of getSeriesHighValuePosition, wired to getSeriesLowValue and
		// index finders over the low column.
		return this.getSeriesValuePositionHelper(
			realPoint,
			nearest,
			bonusNearestSeries,
			this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getView().getWindowRect(), this.getView().getViewport()),
			this.getYAxis(),
			this.getXAxis(),
			new Func__4<Point, Boolean, Boolean, Double>()
			{
				public Double invoke(Point p0, Boolean p1, Boolean p2)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getSeriesLowValue(p0, p1, p2);
					}
			},
			new Func__3<Point, Boolean, Integer>()
			{
				public Integer invoke(Point p0, Boolean p1)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getPreviousOrExactIndexHelper(p0, p1, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), new Func__2<Point, Double>()
							{
								
								public Double invoke(Point pixelPoint)
									{
										return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
									}
							}, HorizontalRangeCategorySeriesImplementation.this.getLowColumn());
					}
			},
			new Func__3<Point, Boolean, Integer>()
			{
				public Integer invoke(Point p0, Boolean p1)
					{
						return HorizontalRangeCategorySeriesImplementation.this.getNextOrExactIndexHelper(p0, p1, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), new Func__2<Point, Double>()
							{
								
								public Double invoke(Point pixelPoint)
									{
										return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(pixelPoint);
									}
							}, HorizontalRangeCategorySeriesImplementation.this.getLowColumn());
					}
			});
	}

	@Override
	public Point getSeriesValuePosition(Point realPoint, boolean nearest, boolean bonusNearestSeries)
	{
		// Passes null for all three callbacks, unlike the high and low variants.
		return this.getSeriesValuePositionHelper(
			realPoint,
			nearest,
			bonusNearestSeries,
			this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getView().getWindowRect(), this.getView().getViewport()),
			this.getYAxis(),
			this.getXAxis(),
			null,
			null,
			null);
	}

	@Override
	public AxisImplementation fetchXAxis()
	{
		return this.getXAxis();
	}

	@Override
	public AxisImplementation fetchYAxis()
	{
		return this.getYAxis();
	}

	/**
	 * Marks the series as a range series carrying a high and a low value per item.
	 */
	@Override
	public boolean getIsRange()
	{
		return true;
	}

	@Override
	public double getOffsetValue()
	{
		// The same offset the position methods compute.
		return this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getView().getWindowRect(), this.getView().getViewport());
	}

	@Override
	public double getCategoryWidth()
	{
		// Category width is taken from the X axis for the view's current window rect and viewport.
		return this.getXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}
	
	@Override
	public boolean updateNumericAxisRange()
	{
		// Only the numeric Y axis range is updated; the result is true only when that axis exists
		// and its updateRange returns true.
		if (this.getYAxis() != null)
		{
			if (this.getYAxis().updateRange())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * This method is used to alert that the property with the given name has changed.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Base handling runs before the axis-specific work below.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Needed because a switch on a null String throws NullPointerException.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case XAxisPropertyName:
			{
				// The old axis is deregistered before the new one is registered, so the series
				// moves over to the new axis.
				this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
				registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));

				// Buckets are recalculated before rendering, so the render uses the new axis.
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

				this.renderSeries(false);

				this.notifyThumbnailAppearanceChanged();
				break;
			}
			case YAxisPropertyName:
			{
				this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
				registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));

				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

				// A Y axis change also refreshes the numeric range before rendering, which the X
				// axis case does not do.
				this.updateNumericAxisRange();

				this.renderSeries(false);

				this.notifyThumbnailAppearanceChanged();
				break;
			}
		}
	}
	
	/**
	 * Used both to register the property and as a switch label, so it must stay a compile-time
	 * constant.
	 */
	public static final String XAxisPropertyName = "XAxis";

	/**
	 * Identifies the XAxis dependency property
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalRangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		// Forwards the old and new values under the same name that the XAxis case of the switch
		// matches.
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalRangeCategorySeriesImplementation)Caster.dynamicCast(d, HorizontalRangeCategorySeriesImplementation.class)).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Sets the value of the XAxis property
	 *
	 * Sets the X (horizontal) axis instance associated with this series.
	 *
	 */
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		// Stored through the dependency property so that its change callback can run; the argument
		// is returned unchanged.
		this.setValue(xAxisProperty, value);
		return value;
	}

	/**
	 * Gets the value of the XAxis property
	 *
	 * Gets the X (horizontal) axis instance associated with this series.
	 *
	 */
	public CategoryAxisBaseImplementation getXAxis()
	{
		// The property was registered with type CategoryAxisBaseImplementation and a default of
		// null, so this returns null until an axis is set.
		return ((CategoryAxisBaseImplementation)(this.getValue(xAxisProperty)));
	}
	
	public static final String YAxisPropertyName = "YAxis";

	/**
	 * Identifies the YAxis dependency property
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalRangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		// Forwards the change under the name matched by the YAxis case of the switch.
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalRangeCategorySeriesImplementation)Caster.dynamicCast(d, HorizontalRangeCategorySeriesImplementation.class)).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Sets the value of the YAxis property
	 *
	 * Sets the Y (vertical) axis instance associated with this series.
	 *
	 */
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		// Stored through the dependency property so that its change callback can run.
		this.setValue(yAxisProperty, value);
		return value;
	}

	/**
	 * Gets the value of the YAxis property
	 *
	 * Gets the Y (vertical) axis instance associated with this series.
	 *
	 */
	public NumericYAxisImplementation getYAxis()
	{
		// Returns null until a numeric Y axis has been set.
		return ((NumericYAxisImplementation)(this.getValue(yAxisProperty)));
	}
}

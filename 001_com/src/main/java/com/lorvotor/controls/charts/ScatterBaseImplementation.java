/*
 * Implements shared behaviour for scatter-style series. Two numeric columns, registered on the
 * fast items source from the X and Y member paths, are scaled through numeric X and Y axes into
 * points, and those points drive markers, a trend line and error bars. Drawing runs in two phases:
 * prepareFrame fills a ScatterFrame with scaled data, then renderFrame pushes that frame into a
 * ScatterBaseView. renderSeriesOverride chooses between animating, by rotating previousFrame,
 * transitionFrame and currentFrame, and drawing at once. Property changes go through
 * propertyUpdatedOverride and data changes through dataUpdatedOverride. Viewport and window rects
 * are cached for one render pass so every getViewInfo call in that pass sees the same rects.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.ErrorBarCalculatorReference;
import com.lorvotor.ErrorBarCalculatorType;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.HashPool__2;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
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
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
 * Abstract base for scatter series; it also supplies the axes that error bars measure against
 * through ISupportsErrorBars.
 */
public abstract class ScatterBaseImplementation extends MarkerSeriesImplementation implements ISupportsErrorBars  
{
	/**
	 * Typed reference to the view created by createView, stored in onViewCreated so later code can
	 * reach the trend-line and marker managers without casting each time.
	 */
	private ScatterBaseView _scatterView;
	public ScatterBaseView getScatterView()
	{
		return _scatterView;
	}
	public ScatterBaseView setScatterView(ScatterBaseView value)
	{
		_scatterView = value;
		return value;
	}
	@Override
	protected SeriesView createView() 
	{
		// The cast is always valid because ScatterBaseView is a SeriesView; onViewCreated relies
		// on this when it casts the view back.
		return (SeriesView)new ScatterBaseView(this);
	}
	@Override
	public void onViewCreated(SeriesView newView) 
	{
		// The base wiring runs first, then the typed reference is kept so getScatterView returns
		// the same object as getView.
		super.onViewCreated(newView);
		this.setScatterView((ScatterBaseView) newView);
	}
	@Override
	public boolean getIsScatter()
	{
		return true;
	}
	/**
	 * Snapshot of both axes, their inverted flags and, from prepareFrame, the items source.
	 * prepareFrame and renderFrame replace it, and calculateCachedPoints, prepareErrorBars and
	 * getMarkerLocations read it, so one of those two methods must run before the readers.
	 */
	private ScatterAxisInfoCache _axisInfoCache;
	public ScatterBaseImplementation()
	{
 		// The thumbnail frame starts non-null so renderThumbnail can render it even when
 		// preparation is skipped on the first pass.
 		setThumbnailFrame(new ScatterFrame());
		// Empty rects mean "no cache", so getViewInfo reads the live view until cacheViewInfo
		// fills them during a render pass.
		_cachedWindowRect = Rect.getEmpty();
		_cachedViewportRect = Rect.getEmpty();
	}
	public ScatterAxisInfoCache getAxisInfoCache()
	{
		return _axisInfoCache;
	}
	public ScatterAxisInfoCache setAxisInfoCache(ScatterAxisInfoCache value)
	{
		_axisInfoCache = value;
		return value;
	}
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * The change callback only re-raises the change by name; axis registration and re-rendering
	 * happen in propertyUpdatedOverride under XAxisPropertyName.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(XAxisPropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	
	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation)this.getValue(xAxisProperty);
	}
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(xAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)this.getValue(yAxisProperty);
	}
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		this.setValue(yAxisProperty, value);
		return value;
	}
	public static final String YAxisPropertyName = "YAxis";
	/**
	 * Handled like XAxis: the callback re-raises the change, and propertyUpdatedOverride moves the
	 * series registration from the old axis to the new one.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(YAxisPropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	public static final String XMemberPathPropertyName = "XMemberPath";
	/**
	 * Field path read into the X column; when a fast items source is set, changing it re-registers
	 * the column in propertyUpdatedOverride.
	 */
	public static DependencyProperty xMemberPathProperty = DependencyProperty.register(XMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(XMemberPathPropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	
	public String getXMemberPath()
	{
		return (String)this.getValue(xMemberPathProperty);
	}
	public String setXMemberPath(String value)
	{
		this.setValue(xMemberPathProperty, value);
		return value;
	}
	/**
	 * Registered column of X values; it is not a dependency property, but its setter raises
	 * XColumn changes so the trend line and axis range react through the same switch.
	 */
	private IFastItemColumn__1<Double> xColumn;
	public static final String XColumnPropertyName = "XColumn";
	
	public IFastItemColumn__1<Double> getXColumn()
	{
		return xColumn;
	}
	/**
	 * Compares by reference and raises only on a real change, so assigning the same column twice
	 * does not reset the trend line or update the range again.
	 */
	private void setXColumn(IFastItemColumn__1<Double> value)
	{
		if (this.xColumn != value)
		{
			IFastItemColumn__1<Double> oldValue = getXColumn();
			this.xColumn = value;
			
			// Reads the new value through the getter after assignment, so listeners receive
			// exactly the stored column.
			this.raisePropertyChanged(XColumnPropertyName, oldValue, getXColumn());
		}
	}
	public static final String YMemberPathPropertyName = "YMemberPath";
	/**
	 * Handled like XMemberPath, but for the Y column registered on the fast items source.
	 */
	public static DependencyProperty yMemberPathProperty = DependencyProperty.register(YMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(YMemberPathPropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	
	public String getYMemberPath()
	{
		return (String)this.getValue(yMemberPathProperty);
	}
	public String setYMemberPath(String value)
	{
		this.setValue(yMemberPathProperty, value);
		return value;
	}
	private IFastItemColumn__1<Double> yColumn;
	public static final String YColumnPropertyName = "YColumn";
	
	public IFastItemColumn__1<Double> getYColumn()
	{
		return yColumn;
	}
	/**
	 * Same guard as setXColumn; a real change raises YColumn, which resets the trend line and
	 * updates the Y axis range.
	 */
	private void setYColumn(IFastItemColumn__1<Double> value)
	{
		if (this.yColumn != value)
		{
			IFastItemColumn__1<Double> oldValue = getYColumn();
			this.yColumn = value;
			
			this.raisePropertyChanged(YColumnPropertyName, oldValue, getYColumn());
		}
	}
	/**
	 * Defaults to NONE. Besides this callback, every property change also reaches the trend line
	 * manager at the top of propertyUpdatedOverride, which decides whether the line needs
	 * redrawing.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, ScatterBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLineType", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)this.getValue(trendLineTypeProperty);
	}
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		this.setValue(trendLineTypeProperty, value);
		return value;
	}
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLineBrush", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public Brush getTrendLineBrush()
	{
		return (Brush)this.getValue(trendLineBrushProperty);
	}
	public Brush setTrendLineBrush(Brush value)
	{
		this.setValue(trendLineBrushProperty, value);
		return value;
	}
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("ActualTrendLineBrush", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public Brush getActualTrendLineBrush()
	{
		return (Brush)this.getValue(actualTrendLineBrushProperty);
	}
	public Brush setActualTrendLineBrush(Brush value)
	{
		this.setValue(actualTrendLineBrushProperty, value);
		return value;
	}
	/**
	 * The default thickness is converted to pixel units once, when the class is loaded, through
	 * DeviceUtils.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, ScatterBaseImplementation.class, new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.5)), new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLineThickness", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public double getTrendLineThickness()
	{
		return (Double)this.getValue(trendLineThicknessProperty);
	}
	public double setTrendLineThickness(double value)
	{
		this.setValue(trendLineThicknessProperty, value);
		return value;
	}
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, ScatterBaseImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLineDashCap", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public PenLineCap getTrendLineDashCap()
	{
		return (PenLineCap)this.getValue(trendLineDashCapProperty);
	}
	public PenLineCap setTrendLineDashCap(PenLineCap value)
	{
		this.setValue(trendLineDashCapProperty, value);
		return value;
	}
	/**
	 * Registered with only a change callback, so no default collection is given here.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, ScatterBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLineDashArray", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public DoubleCollection getTrendLineDashArray()
	{
		return (DoubleCollection)this.getValue(trendLineDashArrayProperty);
	}
	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		this.setValue(trendLineDashArrayProperty, value);
		return value;
	}
	/**
	 * Defaults to 7 and is passed as the period argument to the trend line manager's prepareLine.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(Integer.valueOf(7), new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLinePeriod", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public int getTrendLinePeriod()
	{
		return (Integer)this.getValue(trendLinePeriodProperty);
	}
	public int setTrendLinePeriod(int value)
	{
		this.setValue(trendLinePeriodProperty, value);
		return value;
	}
	public static final String MarkerCollisionAvoidancePropertyName = "MarkerCollisionAvoidance";
	/**
	 * Defaults to NONE; a change re-renders the series and notifies thumbnail listeners, in the
	 * same case as MaximumMarkers.
	 */
	public static DependencyProperty markerCollisionAvoidanceProperty = DependencyProperty.register(MarkerCollisionAvoidancePropertyName, CollisionAvoidanceType.class, ScatterBaseImplementation.class, new PropertyMetadata(CollisionAvoidanceType.NONE, new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(MarkerCollisionAvoidancePropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	
	public CollisionAvoidanceType getMarkerCollisionAvoidance()
	{
		return (CollisionAvoidanceType)this.getValue(markerCollisionAvoidanceProperty);
	}
	public CollisionAvoidanceType setMarkerCollisionAvoidance(CollisionAvoidanceType value)
	{
		this.setValue(markerCollisionAvoidanceProperty, value);
		return value;
	}
	/**
	 * Error bars measure against the series' own axes, so both getters return the X and Y axes
	 * without any copy.
	 */
	@Override
	public AxisImplementation getGetErrorBarsXAxis()
	{
		return getXAxis();
	}
	@Override
	public AxisImplementation getGetErrorBarsYAxis()
	{
		return getYAxis();
	}
	/**
	 * Defaults to 1001; here it is only stored, and its change is re-raised under the name
	 * "TrendLineZIndex".
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(Integer.valueOf(1001), new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged("TrendLineZIndex", args.getOldValue(), args.getNewValue());
			}
		}));
	
	public int getTrendLineZIndex()
	{
		return (Integer)this.getValue(trendLineZIndexProperty);
	}
	public int setTrendLineZIndex(int value)
	{
		this.setValue(trendLineZIndexProperty, value);
		return value;
	}
	public static final String MaximumMarkersPropertyName = "MaximumMarkers";
	/**
	 * Defaults to 400. Above this item count, cached points are not computed, line points are not
	 * rebuilt, and renderSeriesOverride turns animation off.
	 */
	public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(Integer.valueOf(400), new PropertyChangedCallback()  
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(MaximumMarkersPropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	
	public int getMaximumMarkers()
	{
		return (Integer)this.getValue(maximumMarkersProperty);
	}
	public int setMaximumMarkers(int value)
	{
		this.setValue(maximumMarkersProperty, value);
		return value;
	}
	/**
	 * After base invalidation, each present axis redraws without animation; a missing axis is
	 * skipped.
	 */
	@Override
	public void invalidateAxes()
	{
		super.invalidateAxes();
		
		if (getXAxis() != null)
			getXAxis().renderAxis(false);
		
		if (getYAxis() != null)
			getYAxis().renderAxis(false);
		
	}
	private static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";
	/**
	 * When a settings object is assigned, propertyUpdatedOverride hands it a back reference to
	 * this series before re-rendering.
	 */
	public static DependencyProperty errorBarSettingsProperty = DependencyProperty.register(ErrorBarSettingsPropertyName, ScatterErrorBarSettings.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
		{
			@Override
			public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args)
			{
				((ScatterBaseImplementation) Caster.dynamicCast(source, ScatterBaseImplementation.class)).raisePropertyChanged(ErrorBarSettingsPropertyName, args.getOldValue(), args.getNewValue());
			}
		}));
	
	
	public ScatterErrorBarSettings getErrorBarSettings()
	{
		return (ScatterErrorBarSettings) getValue(errorBarSettingsProperty);
	
	}
	
	public ScatterErrorBarSettings setErrorBarSettings(ScatterErrorBarSettings value)	
	{
		setValue(errorBarSettingsProperty, value);
		return value;
	}
	/**
	 * Rects captured by cacheViewInfo for one render pass; they are empty outside a pass.
	 */
	private Rect _cachedViewportRect;
	private Rect _cachedWindowRect;
	/**
	 * Starting frame of an animation; renderSeriesOverride also reuses it as the buffer for the
	 * next target frame.
	 */
	public ScatterFrame previousFrame;
	/**
	 * Interpolated frame written on each TransitionProgress tick between previousFrame and
	 * currentFrame.
	 */
	public ScatterFrame transitionFrame;
	/**
	 * Target frame that prepareFrame fills; it is drawn directly when no animation runs or when
	 * the progress reaches 1.
	 */
	public ScatterFrame currentFrame;
	
	/**
	* Attempts to update this series property when its properties are changed.
	*/
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The base class handles its own properties first, so the cases below only add
		// scatter-specific reactions.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		
		// Every change, whatever its name, goes to the trend line manager; it returns true when
		// the line must be redrawn.
		if (getScatterView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			renderSeries(false);
			notifyThumbnailAppearanceChanged();
		}
		
		// Switching on a null String throws NullPointerException in Java, so an unnamed change
		// stops after the trend line check.
		if (propertyName == null)
			return;
		
		switch (propertyName)
		{
			case "FastItemsSource":
				// Columns are deregistered from the old source before the references are cleared;
				// each setter then raises XColumn or YColumn, which resets the trend line.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)oldValue).deregisterColumn(getXColumn());
					((IFastItemsSource)oldValue).deregisterColumn(getYColumn());
					setXColumn(null);
					setYColumn(null);
				}
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					// New columns come from the current member paths, so paths set before the
					// source still take effect.
					setXColumn(registerDoubleColumn(getXMemberPath()));
					setYColumn(registerDoubleColumn(getYMemberPath()));
				}
				
				// && binds tighter than ||, so each clause pairs one axis null test with that
				// axis's own updateRange call; the series renders directly when a clause is true.
				if (getYAxis() != null && !getYAxis().updateRange() || 
					getXAxis() != null && !getXAxis().updateRange())
				{
					renderSeries(false);
				}
				break;
			case ScatterBaseImplementation.XAxisPropertyName:
				// The series moves its registration from the old axis to the new one, so only the
				// current axis consults it for range data.
				if (oldValue != null)
				{
					((AxisImplementation)oldValue).deregisterSeries(this);
				}
				if (newValue != null)
				{
					((AxisImplementation)newValue).registerSeries(this);
				}
				
				// Removing the axis also renders: validateSeries then fails on the null axis, and
				// the render pass clears what was drawn.
				if (getXAxis() != null && !getXAxis().updateRange() || newValue == null && oldValue != null)
				{
					renderSeries(false);
				}
				notifyThumbnailAppearanceChanged();
				break;
			case ScatterBaseImplementation.YAxisPropertyName:
				if (oldValue != null)
				{
					((AxisImplementation)oldValue).deregisterSeries(this);
				}
				if (newValue != null)
				{
					((AxisImplementation)newValue).registerSeries(this);
				}
				
				// Same rule as for the X axis: render when the new axis reports false from
				// updateRange, or when the axis was removed.
				if (getYAxis() != null && !getYAxis().updateRange() || newValue == null && oldValue != null)
				{
					renderSeries(false);
				}
				notifyThumbnailAppearanceChanged();
				break;
			case ScatterBaseImplementation.XMemberPathPropertyName:
				// With no source, nothing is registered; the FastItemsSource case reads the path
				// again when a source arrives.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(getXColumn());
					setXColumn(registerDoubleColumn(getXMemberPath()));
				}
				
				break;
			case ScatterBaseImplementation.XColumnPropertyName:
				// The trend line holds data derived from the old column, so it is reset before the
				// axis range is updated.
				getScatterView().getTrendLineManager().reset();
				if (getXAxis() != null && !getXAxis().updateRange())
				{
					renderSeries(false);
				}
				break;
			case ScatterBaseImplementation.YMemberPathPropertyName:
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(getYColumn());
					setYColumn(registerDoubleColumn(getYMemberPath()));
				}
				
				break;
			case ScatterBaseImplementation.YColumnPropertyName:
				// Same as the X column: reset the trend line, then re-render if the Y axis reports
				// false from updateRange.
				getScatterView().getTrendLineManager().reset();
				if (getYAxis() != null && !getYAxis().updateRange())
				{
					renderSeries(false);
				}
				break;
			case ScatterBaseImplementation.MarkerCollisionAvoidancePropertyName:
			// Both cases fall through to one handler, because either one changes which markers are
			// shown.
			case ScatterBaseImplementation.MaximumMarkersPropertyName:
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
			case "TransitionProgress":
				// Each animation tick writes the blend of previousFrame and currentFrame at the
				// current progress into transitionFrame.
				transitionFrame.interpolate((float)getTransitionProgress(), previousFrame, currentFrame);
				cacheViewInfo();
				// The finally block clears the cached rects even when the validity check returns
				// early or rendering throws.
				try
				{
					if (this.clearAndAbortIfInvalid(this.getView()))
						return;
					// Rounding to five decimals treats values near 1 as finished: 0.999996 gives
					// 99999.6, rounds to 100000 and equals 1, so currentFrame is drawn exactly;
					// 0.99999 stays below 1 and draws transitionFrame.
					if (Math.round(getTransitionProgress() * 100000) / 100000.0 == 1)
					{
						renderFrame(currentFrame, getScatterView());
					}
					else
					{
						renderFrame(transitionFrame, getScatterView());
					}
				}
				finally
				{
					unCacheViewInfo();
				}
				
				break;
			case "TrendLineBrush":
				// updateIndexedProperties ends by refreshing the trend line brush on the scatter
				// view.
				updateIndexedProperties();
				break;
			case ScatterBaseImplementation.ErrorBarSettingsPropertyName:
				if (getErrorBarSettings() != null)
				{
					getErrorBarSettings().setSeries(this);
				}
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
			case "TrendLineType":
				// Only thumbnail listeners are told here; redrawing the main trend line is left to
				// the trend line manager check at the top.
				notifyThumbnailAppearanceChanged();
				break;
		}
	}
	/**
	 * Emptying both rects ends the pass and makes getViewInfo read the live view again.
	 */
	private void unCacheViewInfo()
	{
		_cachedViewportRect = Rect.getEmpty();
		_cachedWindowRect = Rect.getEmpty();
	}
	
	private class cacheViewInfo_Rect_Rect 
	{
		public void invoke() 
		{
			// The fields are wrapped so getViewInfo can write its out-parameters; since the fields
			// are normally empty at this point, getViewInfo returns the live view's rects, which
			// are then stored.
			ByRefParam<Rect> viewportRect = new ByRefParam<Rect>(_cachedViewportRect);
			ByRefParam<Rect> windowRect = new ByRefParam<Rect>(_cachedWindowRect);
		
			getViewInfo(viewportRect, windowRect);
		
			_cachedViewportRect = viewportRect.value;
			_cachedWindowRect = windowRect.value;
		}
	}
	private void cacheViewInfo()
	{
			new cacheViewInfo_Rect_Rect ().invoke();
	
	}
	
	/**
	 * Only a CHANGE event naming a property other than the X or Y member path is ignored. Every
	 * other action, and any unnamed change, counts. Example: CHANGE for "Label" with paths "X" and
	 * "Y" gives false.
	 */
	protected boolean mustReact(String propertyName, FastItemsSourceEventAction e)
	{
		if (e != FastItemsSourceEventAction.CHANGE)
			return true;
		else if (propertyName == null)
			return true;
		else if (propertyName.equals(getXMemberPath()) || propertyName.equals(getYMemberPath()))
			return true;
		else
			return false;
	}
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction e, int oldStartingIndex, int count, String propertyName)
	{
 		if (!mustReact(propertyName, e))
			return;
		
		// The trend line manager sees the update before the axis ranges, so its data matches the
		// items before any render.
		getScatterView().getTrendLineManager().dataUpdated(e, oldStartingIndex, count, propertyName);
		
		boolean forceUpdate = false;
		
		// The two separate ifs call updateRange on both axes even when the first already forces an
		// update.
		if (getXAxis() != null && !getXAxis().updateRange())
			forceUpdate = true;
		
		if (getYAxis() != null && !getYAxis().updateRange())
			forceUpdate = true;
		
		// Unlike property-driven renders, data updates ask for animation, though
		// renderSeriesOverride drops it for sources above MaximumMarkers.
		if (forceUpdate)
			this.renderSeries(true);
	}
	/**
	* Takes the LinePoints from the frame and makes sure the points are in the correct order.
	*/
	public void prepLinePoints(ScatterFrame frame)
	{
		// Without a clipper, the sorted points are copied straight into frame.getPoints().
		prepLinePoints(frame, null);
	
	}
	/**
	* Takes the LinePoints from the frame and makes sure the points are in the correct order.
	*/
	public void prepLinePoints(ScatterFrame frame, Clipper clipper)
	{
		// Mutable holder for state the comparator needs, since anonymous classes can only capture
		// effectively final locals; index1 and index2 are scratch values for each comparison.
		class __Closure
		{
			public IFastItemsSource fastItemsSource;
			public int index1;
			public int index2;
		}
		final __Closure __c = new __Closure();

		// When the smaller column count exceeds MaximumMarkers, the method returns without
		// clearing, so frame.getPoints() keeps its earlier contents.
		if (Math.min(getXColumn() != null ? getXColumn().getCount() : 0, getYColumn() != null ? getYColumn().getCount() : 0) <= getMaximumMarkers())
		{
			frame.getPoints().clear();
			List__1<OwnedPoint> sortedPoints = new List__1<OwnedPoint>(new TypeInfo(OwnedPoint.class));
			IEnumerator__1 linePoints = frame.getLinePoints().getValues().getEnumerator();
			while (linePoints.moveNext())
			{
				OwnedPoint p = (OwnedPoint)linePoints.getCurrent();
				sortedPoints.add(p);
			}
			__c.fastItemsSource = this.getFastItemsSource();

			// Orders points by their item's position in the source, with two indexOf lookups per
			// comparison. Example: points owned by items at index 5 and 2 compare as 1, so the
			// item at 2 comes first.
			sortedPoints.sort(new Func__3<OwnedPoint, OwnedPoint, Integer>() {
				@Override
				public Integer invoke(OwnedPoint a, OwnedPoint b) {
					__c.index1 = __c.fastItemsSource.indexOf(a.getOwnerItem());
					__c.index2 = __c.fastItemsSource.indexOf(b.getOwnerItem());
					if (__c.index1 < __c.index2)
						return -1;
					else if (__c.index1 > __c.index2)
						return 1;
					else
						return 0;
				}
			});
			// With a clipper, points flow through it into frame.getPoints() instead of being
			// copied directly.
			if (clipper != null)
			{
				clipper.setTarget(frame.getPoints());
			}
			IEnumerator__1 sorted = sortedPoints.getEnumerator();
			while (sorted.moveNext())
			{
				OwnedPoint p = (OwnedPoint)sorted.getCurrent();
				// Points whose item is no longer in the source get a negative index and are
				// dropped.
				if (__c.fastItemsSource.indexOf(p.getOwnerItem()) >= 0)
				{
					if (clipper != null)
					{
						clipper.add(p.getPoint());
					}
					else
					{
						// A new Point is created so the frame does not share the Point held by the
						// OwnedPoint.
						frame.getPoints().add(new Point(p.getPoint().getX(), p.getPoint().getY()));
					}
				}
			}
		}
	}
	/**
	* Gets the range of data for an axis
	*/
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// The X axis is checked first. A null axis, an axis that is neither X nor Y, or a missing
		// column gives null, so no range comes from this series.
		if (axis != null && axis == getXAxis() && getXColumn() != null)
		{
			return new AxisRange((double)getXColumn().getMinimum(), (double)getXColumn().getMaximum());
		}
		else if (axis != null && axis == getYAxis() && getYColumn() != null)
		{
			return new AxisRange((double)getYColumn().getMinimum(), (double)getYColumn().getMaximum());
		}
		else
			return null;
	}
	@Override
	public Object getItem(Point point)
	{
		// Lookup by position is not supported at this level: this override always returns null.
		return null;
	}
	@Override
	public int getItemIndex(Point point)
	{
		// Always -1, matching getItem returning null.
		return -1;
	}
	/**
	* Scroll view so that item is visible
	*/
	@Override
	public boolean scrollIntoView(Object item)
	{
		// if in view, do nothing
		// if not, scroll so that it is in view
		
		Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect(): Rect.getEmpty();
		// Both scalers map into the unit square, so xPos and yPos land in the window rect's
		// normalized 0..1 space.
		Rect viewportRect = getSeriesViewer() != null ? getSeriesViewer().getViewportRect() : Rect.getEmpty();
		Rect normalizingRect = new Rect(0, 0, 1, 1);
		ScalerParams xParams = new ScalerParams(normalizingRect, normalizingRect, getXAxis().getIsInverted());
		ScalerParams yParams = new ScalerParams(normalizingRect, normalizingRect, getYAxis().getIsInverted());
		// With an empty window or viewport, or no source, the index is -1; both positions become
		// NaN and the window is not moved.
		int itemIndex = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && getFastItemsSource() != null ? getFastItemsSource().indexOf(item) : -1;
		
		double xPos;
		if (getXAxis() != null && getXColumn() != null && itemIndex >= 0 && itemIndex < getXColumn().getCount())
			xPos = getXAxis().getScaledValue(getXColumn().getItem(itemIndex), xParams);
		else
			xPos =  Double.NaN;
		double yPos;
		if (getYAxis() != null && getYColumn() != null && itemIndex >= 0 && itemIndex < getYColumn().getCount())
			yPos = getYAxis().getScaledValue(getYColumn().getItem(itemIndex), yParams);
		else
			yPos =  Double.NaN;
		
		if (!(Double.isNaN(xPos)))
		{
			// Within 10% of an edge, the window shifts so the item sits 40% of a width in from
			// that edge. Example: left 0.2, width 0.4, xPos 0.21 is below 0.24, so xPos becomes
			// 0.37 and X becomes 0.17.
			if (xPos < windowRect._left + windowRect._width * .1)
			{
				xPos += windowRect._width * .4;
				windowRect.setX(xPos - windowRect._width * .5);
			}
			// Near the right edge: with left 0.2 and width 0.4 the bound is 0.56; xPos 0.59 sets X
			// to 0.59 - 0.16 - 0.2 = 0.23, putting the item 0.04 in from the new right edge.
			if (xPos > windowRect._right - windowRect._width * .1)
			{
				windowRect.setX(xPos - windowRect._width * .4 - windowRect._width * .5);
			}
		}
		if (!(Double.isNaN(yPos)))
		{
			// Same rule vertically, using the top and bottom of the window and 10% and 40% of its
			// height.
			if (yPos < windowRect._top + windowRect._height * .1)
			{
				yPos += windowRect._height * .4;
				windowRect.setY(yPos - windowRect._height * .5);
			}
			if (yPos > windowRect._bottom - windowRect._height * .1)
			{
				windowRect.setY(yPos - windowRect._height * .4 - windowRect._height * .5);
			}
		}
		// The moved window takes effect only through the sync link; with no link, the result is
		// just the found or not-found flag.
		if (this.getSyncLink() != null)
			this.getSyncLink().windowNotify(getSeriesViewer(), windowRect);
		
		// True whenever the item was found in the source, even if the window did not need to move.
		return itemIndex >= 0 ? true : false;
	}
	/**
	* Re-renders the series when the viewport changes.
	*/
	@Override
	protected void viewportRectChangedOverride(Rect previousRect, Rect currentRect)
	{
		renderSeries(false);
	}
	/**
	* Re-renders the series when the window changes.
	*/
	@Override
	protected void windowRectChangedOverride(Rect previousRect, Rect currentRect)
	{
		renderSeries(false);
	}
	public void calculateCachedPoints(ScatterFrame frame, int itemCount, final Rect windowRect, final Rect viewportRect)
	{
		class __Closure
		{
			public Object item;
			public Point columnValues;
			public Point p;
		}
		final __Closure __c = new __Closure();

		// The dictionary is sized for itemCount and keyed by item object, so lookups by owner item
		// need no index search.
		frame.setCachedPoints(new Dictionary__2<Object,OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), itemCount));
		IFastItemsSource fastItemsSource = this.getFastItemsSource();
		// Inverted flags come from the axis cache, so prepareFrame must set it first; the
		// effective viewport comes from getView() whichever view the frame is for.
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, getAxisInfoCache().getXAxisIsInverted());
		xParams.effectiveViewportRect = getEffectiveViewport(getView());
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, getAxisInfoCache().getYAxisIsInverted());
		yParams.effectiveViewportRect = getEffectiveViewport(getView());

		Double xValueTest;
		Double yValueTest;
		Point p;
		for (int i = 0; i < itemCount; i++)
		{
			// Entries are read by index from 0 to itemCount - 1, so itemCount must not exceed
			// either column's count; prepareFrame passes the smaller count.
			xValueTest = getXColumn().getItem(i);
			yValueTest = getYColumn().getItem(i);
			p = new Point(
				getAxisInfoCache().getXAxis().getScaledValue(xValueTest, xParams), 
				getAxisInfoCache().getYAxis().getScaledValue(yValueTest, yParams)
			);
			// Points that scale to infinity on either axis are skipped; NaN values are not
			// filtered here.
			if (Double.isInfinite(p.getX()) || Double.isInfinite(p.getY()))
			{
				continue;
			}
			
			__c.item = fastItemsSource.getItem(i);
			// When the same item object appears twice, only its first position is kept.
			if (!frame.getCachedPoints().containsKey(__c.item))
			{
				// Each entry stores both the raw column values and the scaled pixel position, so
				// later steps need not rescale.
				__c.columnValues = new Point(xValueTest, yValueTest);
				__c.p = new Point(p.getX(), p.getY());
				OwnedPoint ownedPoint = new OwnedPoint();
				ownedPoint.setOwnerItem(__c.item);
				ownedPoint.setColumnValues(__c.columnValues);
				ownedPoint.setPoint(__c.p);
				frame.getCachedPoints().add(__c.item, ownedPoint);
			}
		}
	}
	/**
	* Updates the ScatterFrame with marker, trend line and error bar info.
	*/
	public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
	{
		class __Closure
		{
			public Rect windowRect;
			public Rect viewportRect;
			public ScalerParams xParams;
			public ScalerParams yParams;
			public ScatterFrame frame;
		}
		final __Closure __c = new __Closure();
		__c.frame = frame;
		{
			// Frames are reused between passes, so all six collections are cleared first; on an
			// early return the frame is empty rather than stale.
			__c.frame.getMarkers().clear();
			__c.frame.getTrendLine().clear();
			__c.frame.getHorizontalErrorBars().clear();
			__c.frame.getVerticalErrorBars().clear();
			__c.frame.getHorizontalErrorBarWidths().clear();
			__c.frame.getVerticalErrorBarHeights().clear();
			
			
			// The smaller column count bounds the loop, so an extra row in one column is ignored.
			// Example: X has 10 values and Y has 9, so the count is 9.
			int count = Math.min(getXColumn() != null ? getXColumn().getCount() : 0, getYColumn() != null ? getYColumn().getCount() : 0);
			__c.windowRect = view.getWindowRect();
			__c.viewportRect = view.getViewport();
			// Both axes are dereferenced here before the count check; callers reach this only
			// after clearAndAbortIfInvalid, which validates the axes.
			__c.xParams = new ScalerParams(__c.windowRect, __c.viewportRect, getXAxis().getIsInverted());
			__c.xParams.effectiveViewportRect = getEffectiveViewport(view);
			__c.yParams = new ScalerParams(__c.windowRect, __c.viewportRect, getYAxis().getIsInverted());
			__c.yParams.effectiveViewportRect = getEffectiveViewport(view);
			if (count < 1)
				return;
			
			// A fresh cache is set before calculateCachedPoints and prepareErrorBars, which read
			// it; it also holds the items source for getMarkerLocations.
			ScatterAxisInfoCache axisInfoCache = new ScatterAxisInfoCache();
			axisInfoCache.setXAxis(getXAxis());
			axisInfoCache.setYAxis(getYAxis());
			axisInfoCache.setXAxisIsInverted(getXAxis().getIsInverted());
			axisInfoCache.setYAxisIsInverted(getYAxis().getIsInverted());
			axisInfoCache.setFastItemsSource(getFastItemsSource());
			setAxisInfoCache(axisInfoCache);
			// Above MaximumMarkers the cached points are skipped; the same threshold makes
			// prepLinePoints do nothing.
			if (count <= getMaximumMarkers())
			{
				// cache off the expensive scaled points
				calculateCachedPoints(__c.frame, count, __c.windowRect, __c.viewportRect);
			}
			
			// When markers are hidden, frame.getMarkers() stays empty, and prepareErrorBars then
			// adds no error bars because it loops over the markers.
			if (shouldDisplayMarkers())
				view.getMarkerManager().winnowMarkers(__c.frame.getMarkers(), getMaximumMarkers(), __c.windowRect, __c.viewportRect, getResolution());
			// Trend line points are clipped to the viewport as they are written into the frame's
			// trend line list.
			Clipper clipper = new Clipper(__c.viewportRect, false);
			clipper.setTarget(__c.frame.getTrendLine());
			// The viewport's left and right edges turn into data-space X bounds, so the trend line
			// is only computed over the visible X range.
			double xMin = getXAxis().getUnscaledValue(__c.viewportRect._left, __c.xParams);
			double xMax = getXAxis().getUnscaledValue(__c.viewportRect._right, __c.xParams);
			TrendResolutionParams trendParams = new TrendResolutionParams();
			trendParams.setResolution(getResolution());
			trendParams.setViewport(__c.viewportRect);
			trendParams.setWindow(__c.windowRect);
			// The two scaling callbacks close over the ScalerParams built above, so trend line
			// points use the same mapping as the markers.
			view.getTrendLineManager().prepareLine(__c.frame.getTrendLine(), getTrendLineType(), getXColumn(), getYColumn(), getTrendLinePeriod(), new Func__2<Double, Double>(){
				@Override
				public Double invoke(Double x) {
					return getXAxis().getScaledValue(x, __c.xParams);}
			}, new Func__2<Double, Double>(){
				@Override
				public Double invoke(Double y) {
					return getYAxis().getScaledValue(y, __c.yParams);}
			}, trendParams, clipper, xMin, xMax);
			
			// Error bars run last because they are keyed by the markers chosen above.
			prepareErrorBars(__c.frame, view);
		}
	}
	@Override
	public void clearRendering(boolean reset, SeriesView view)
	{
		// After the base clears, the scatter view clears its own parts; the cast assumes every
		// view passed in is a ScatterBaseView.
		super.clearRendering(reset, view);
		((ScatterBaseView)view).clearRendering(reset);
	}
	/**
	* Updates a view with a given ScatterFrame
	*/
	public void renderFrame(ScatterFrame frame, ScatterBaseView view)
	{
		class __Closure
		{
			public Rect viewportRect;
			public ScatterBaseView view;
		}
		final __Closure __c = new __Closure();
		{
			__c.view = view;
			__c.viewportRect = __c.view.getViewport();
			// The cache is rebuilt here without an items source, so a thumbnail or alternate
			// render still gets its axes' current inverted flags.
			ScatterAxisInfoCache axisInfoCache = new ScatterAxisInfoCache();
			axisInfoCache.setXAxis(getXAxis());
			axisInfoCache.setYAxis(getYAxis());
			axisInfoCache.setXAxisIsInverted(getXAxis().getIsInverted());
			axisInfoCache.setYAxisIsInverted(getYAxis().getIsInverted());
			setAxisInfoCache(axisInfoCache);
			
			// send all markers to the marker manager
			if (shouldDisplayMarkers())
				__c.view.getMarkerManager().render(frame.getMarkers(), getUseLightweightMarkers());
			// renderMarkers is called even when markers are hidden, letting the view refresh its
			// marker state either way.
			__c.view.renderMarkers();
			// NaN left and right bounds clip only vertically, to the viewport's bottom and top,
			// while the trend line is rasterized into the view's polyline points.
			Clipper clipper = new Clipper(Double.NaN, __c.viewportRect._bottom, Double.NaN, __c.viewportRect._top, false);
			clipper.setTarget(__c.view.getTrendLineManager().getTrendPolyline().getPoints());
			__c.view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);
			// Error bars are drawn last from the widths and heights that prepareErrorBars stored
			// in the same frame.
			renderErrorBars(frame, __c.view);
		}
	}
	public void prepareErrorBars(ScatterFrame frame, ScatterBaseView view)
	{
		class __Closure
		{
			public ErrorBarsHelper errorBarsHelper;
			public IErrorBarCalculator horizontalCalculator;
			public IErrorBarCalculator verticalCalculator;
			public double errorBarPositionX;
			public double errorBarPositionY;
			public double errorBarWidth;
			public double errorBarHeight;
			public double horizontalValue;
			public NumericAxisBaseImplementation horizontalRefAxis;
			public NumericAxisBaseImplementation horizontalTargetAxis;
			public double horizontalUnscaledValue;
			public double verticalValue;
			public NumericAxisBaseImplementation verticalRefAxis;
			public NumericAxisBaseImplementation verticalTargetAxis;
			public double verticalUnscaledValue;
		}
		final __Closure __c = new __Closure();
		// The helper is built before the settings check, so it exists even when the method returns
		// early.
		__c.errorBarsHelper = new ErrorBarsHelper(this, view);
		
		if (getErrorBarSettings() == null)
			return;
		
		// Either calculator may be null; each direction is processed only when its own calculator
		// is set.
		__c.horizontalCalculator = getErrorBarSettings().getHorizontalCalculator();
		__c.verticalCalculator = getErrorBarSettings().getVerticalCalculator();
		__c.errorBarPositionX = 0d;
		__c.errorBarPositionY = 0d;
		__c.errorBarWidth = 0d;
		__c.errorBarHeight = 0d;
		
		// An independent calculator gives one position and one size for every marker, so both are
		// computed once before the marker loop.
		if (__c.horizontalCalculator != null && __c.errorBarsHelper.isCalculatorIndependent(__c.horizontalCalculator))
		{
			// Each wrapper lets a method fill a ByRefParam out-value, which is then copied back
			// into the closure field.
			new Object() { public void invoke() { { 
				{
					ByRefParam<Double> positionRef = new ByRefParam(__c.errorBarPositionX);
					__c.errorBarsHelper.calculateIndependentErrorBarPosition(__c.horizontalCalculator, positionRef) ;
					__c.errorBarPositionX = positionRef.value;
				}} }}.invoke();
			new Object() { public void invoke() { { 
				{
					ByRefParam<Double> widthRef = new ByRefParam(__c.errorBarWidth);
					__c.errorBarsHelper.calculateIndependentErrorBarSize(__c.horizontalCalculator, ScatterBaseImplementation.this.getAxisInfoCache().getXAxis(), widthRef) ;
					__c.errorBarWidth = widthRef.value;
				}} }}.invoke();
		}
		if (__c.verticalCalculator != null && __c.errorBarsHelper.isCalculatorIndependent(__c.verticalCalculator))
		{
			new Object() { public void invoke() { { 
				{
					ByRefParam<Double> positionRef = new ByRefParam(__c.errorBarPositionY);
					__c.errorBarsHelper.calculateIndependentErrorBarPosition(__c.verticalCalculator, positionRef) ;
					__c.errorBarPositionY = positionRef.value;
				}} }}.invoke();
			new Object() { public void invoke() { { 
				{
					ByRefParam<Double> heightRef = new ByRefParam(__c.errorBarHeight);
					__c.errorBarsHelper.calculateIndependentErrorBarSize(__c.verticalCalculator, ScatterBaseImplementation.this.getAxisInfoCache().getYAxis(), heightRef) ;
					__c.errorBarHeight = heightRef.value;
				}} }}.invoke();
		}
		
		Object key;
		IEnumerator__1 keys = frame.getMarkers().getKeys().getEnumerator();
		while (keys.moveNext())
		{
			key = keys.getCurrent();
			OwnedPoint ownedPoint = (OwnedPoint)frame.getMarkers().getItem(key);
			// errorBarWidth carries over between markers. Types other than PERCENTAGE and DATA
			// keep the value computed before the loop, so an independent width applies to every
			// marker.
			if (__c.horizontalCalculator != null)
			{
				// PERCENTAGE sizes depend on each marker: the scaled X or scaled Y of the point is
				// used according to the horizontal calculator reference, and the result is
				// measured on the X axis.
				if (__c.horizontalCalculator.getCalculatorType() == ErrorBarCalculatorType.PERCENTAGE)
				{
					__c.horizontalValue = 0d;
					__c.horizontalRefAxis = null;
					__c.horizontalTargetAxis = null;
					__c.horizontalTargetAxis = this.getAxisInfoCache().getXAxis();
						if (getErrorBarSettings().getHorizontalCalculatorReference() == ErrorBarCalculatorReference.X)
						{
							__c.horizontalValue = ownedPoint.getPoint().getX();
							__c.horizontalRefAxis = this.getAxisInfoCache().getXAxis() ;
						}
						else
						{
							__c.horizontalValue = ownedPoint.getPoint().getY();
							__c.horizontalRefAxis = this.getAxisInfoCache().getYAxis() ;
						} 
					new Object() { public void invoke() { { 
						{
							ByRefParam<Double> widthRef = new ByRefParam(__c.errorBarWidth);
							__c.errorBarsHelper.calculateDependentErrorBarSize(__c.horizontalValue, __c.horizontalCalculator, __c.horizontalRefAxis, __c.horizontalTargetAxis, widthRef) ;
							__c.errorBarWidth = widthRef.value;
						}} }}.invoke();
				}
				else if (__c.horizontalCalculator.getCalculatorType() == ErrorBarCalculatorType.DATA)
				{
					// DATA reads the error value from the calculator's own column at the marker
					// item's index in the source.
					IFastItemColumn__1 column = __c.horizontalCalculator.getItemColumn();
					int index = getFastItemsSource().indexOf(key);
					if (column != null && index < column.getCount())
					{
						__c.horizontalUnscaledValue = (Double)column.getItem(getFastItemsSource().indexOf(key));
						new Object() { public void invoke() { { 
							{
								ByRefParam<Double> widthRef = new ByRefParam(__c.errorBarWidth);
								__c.errorBarsHelper.calculateErrorBarSize(__c.horizontalUnscaledValue, ScatterBaseImplementation.this.getAxisInfoCache().getXAxis(), widthRef) ;
								__c.errorBarWidth = widthRef.value;
							}} }}.invoke();
					}
					else
					{
						// NaN marks a marker whose error value cannot be read, and
						// renderErrorBarsHorizontal skips it.
						__c.errorBarWidth = Double.NaN;
					}
				}
				OwnedPoint errorBarPoint = new OwnedPoint();
				// The bar center comes from the calculator, the X axis, the marker's scaled point
				// and the position computed before the loop.
				errorBarPoint.setPoint(__c.errorBarsHelper.calculateErrorBarCenterHorizontal(__c.horizontalCalculator, this.getAxisInfoCache().getXAxis(), ownedPoint.getPoint(), __c.errorBarPositionX)) ;
				errorBarPoint.setOwnerItem(ownedPoint.getOwnerItem()) ;
				// Both dictionaries use the marker key, so the render step pairs each center with
				// its width.
				frame.getHorizontalErrorBars().add(key, errorBarPoint);
				frame.getHorizontalErrorBarWidths().add(key, __c.errorBarWidth);
			}
			// The vertical branch mirrors the horizontal one, but stores heights measured on the Y
			// axis and centers from calculateErrorBarCenterVertical.
			if (__c.verticalCalculator != null)
			{
				if (__c.verticalCalculator.getCalculatorType() == ErrorBarCalculatorType.PERCENTAGE)
				{
					__c.verticalValue = 0d ;
					__c.verticalRefAxis = null ;
					__c.verticalTargetAxis = null ;
					__c.verticalTargetAxis = this.getAxisInfoCache().getYAxis() ;
						// The vertical reference can still point at the X value, in which case the
						// X axis is the reference axis.
						if (getErrorBarSettings().getVerticalCalculatorReference() == ErrorBarCalculatorReference.X)
						{
							__c.verticalValue = ownedPoint.getPoint().getX() ;
							__c.verticalRefAxis = this.getAxisInfoCache().getXAxis() ;
						}
						else
						{
							__c.verticalValue = ownedPoint.getPoint().getY() ;
							__c.verticalRefAxis = this.getAxisInfoCache().getYAxis() ;
						} 
					new Object() { public void invoke() { { 
						{
							ByRefParam<Double> heightRef = new ByRefParam(__c.errorBarHeight);
							__c.errorBarsHelper.calculateDependentErrorBarSize(__c.verticalValue, __c.verticalCalculator, __c.verticalRefAxis, __c.verticalTargetAxis, heightRef) ;
							__c.errorBarHeight = heightRef.value;
						}} }}.invoke();
				}
				else if (__c.verticalCalculator.getCalculatorType() == ErrorBarCalculatorType.DATA)
				{
					IFastItemColumn__1 column = __c.verticalCalculator.getItemColumn();
					int index = getFastItemsSource().indexOf(key);
					if (column != null && index < column.getCount())
					{
						__c.verticalUnscaledValue = (Double)column.getItem(getFastItemsSource().indexOf(key));
						new Object() { public void invoke() { { 
							{
								ByRefParam<Double> heightRef = new ByRefParam(__c.errorBarHeight);
								__c.errorBarsHelper.calculateErrorBarSize(__c.verticalUnscaledValue, ScatterBaseImplementation.this.getAxisInfoCache().getYAxis(), heightRef) ;
								__c.errorBarHeight = heightRef.value;
							}} }}.invoke();
					}
					else
					{
						__c.errorBarHeight = Double.NaN;
					}
				}
				OwnedPoint errorBarPoint = new OwnedPoint();
				errorBarPoint.setPoint(__c.errorBarsHelper.calculateErrorBarCenterVertical(__c.verticalCalculator, this.getAxisInfoCache().getYAxis(), ownedPoint.getPoint(), __c.errorBarPositionY)) ;
				errorBarPoint.setOwnerItem(ownedPoint.getOwnerItem()) ;
				frame.getVerticalErrorBars().add(key, errorBarPoint);
				frame.getVerticalErrorBarHeights().add(key, __c.errorBarHeight);
			}
		}
	}
	public void renderErrorBars(ScatterFrame frame, ScatterBaseView view)
	{
		// Error bars need both a render surface and settings; otherwise the view hides them.
		if (view.hasSurface() && getErrorBarSettings() != null)
		{
			renderErrorBarsHorizontal(frame, view);
			renderErrorBarsVertical(frame, view);
		}
		else
		{
			view.hideErrorBars();
		}
	}
	private void renderErrorBarsHorizontal(ScatterFrame frame, ScatterBaseView view)
	{
		// The horizontal error bar element is attached before the geometry is built, then receives
		// all bars as one PathGeometry.
		view.attachHorizontalErrorBars();
		ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);
		PathGeometry geometry = new PathGeometry();
		IErrorBarCalculator calculator = getErrorBarSettings().getHorizontalCalculator();
		double width;
		Point point;
		
		IEnumerator__1 keys = frame.getMarkers().getKeys().getEnumerator();
		while (keys.moveNext())
		{
			Object key = keys.getCurrent();
			// Markers with no stored width, or a NaN width, are skipped.
			if (calculator != null && frame.getHorizontalErrorBarWidths().containsKey(key))
			{
				width = (Double)frame.getHorizontalErrorBarWidths().getItem(key);
				
				if (!(Double.isNaN(width)))
				{
					point = ((OwnedPoint)frame.getHorizontalErrorBars().getItem(key)).getPoint();
					// BOTH draws both halves, POSITIVE only the positive one and NEGATIVE only the
					// negative one; any other value draws neither.
					if (getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH ||
						getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.POSITIVE)
					{
						errorBarsHelper.addErrorBarHorizontal(geometry, point, width, true);
					}
		
					if (getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH ||
						getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.NEGATIVE)
					{
						errorBarsHelper.addErrorBarHorizontal(geometry, point, width, false);
					}
				}
			}
		
		}
		// The geometry is handed over even when empty, so bars from an earlier pass are replaced.
		view.provideHorizontalErrorBarGeometry(geometry);
	
	}
	private void renderErrorBarsVertical(ScatterFrame frame, ScatterBaseView view)
	{
		// Mirrors the horizontal pass for heights, using the vertical enable setting and geometry.
		view.attachVerticalErrorBars();
		ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);
		PathGeometry geometry = new PathGeometry();
		IErrorBarCalculator calculator = getErrorBarSettings().getVerticalCalculator();
		double height;
		Point point;
		
		IEnumerator__1 keys = frame.getMarkers().getKeys().getEnumerator();
		while (keys.moveNext())
		{
			Object key = keys.getCurrent();
			if (calculator != null && frame.getVerticalErrorBarHeights().containsKey(key))
			{
				height = (Double)frame.getVerticalErrorBarHeights().getItem(key);
				
				if (!(Double.isNaN(height)))
				{
					point = ((OwnedPoint)frame.getVerticalErrorBars().getItem(key)).getPoint();
					if (getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH ||
						getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.POSITIVE)
					{
						errorBarsHelper.addErrorBarVertical(geometry, point, height, true);
					}
		
					if (getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH ||
						getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.NEGATIVE)
					{
						errorBarsHelper.addErrorBarVertical(geometry, point, height, false);
					}
				}
			}
		
		}
		view.provideVerticalErrorBarGeometry(geometry);
	
	}
	/**
	* Determines whether this series is prepared to be rendered or not.
	*/
	@Override
	public boolean validateSeries(Rect viewportRect, Rect contentRect, SeriesView view)
	{
		// Every condition must hold: non-empty rects, both axes attached to a viewer, non-empty
		// columns whose counts match the source exactly, and a non-zero span on each axis.
		// Example: 10 items with 9 Y values fails.
		if (!super.validateSeries(viewportRect, contentRect, view) ||
			contentRect.getIsEmpty() || 
			viewportRect.getIsEmpty() ||
			this.getXAxis() == null || 
			this.getYAxis() == null || 
			this.getXAxis().getSeriesViewer() == null || 
			this.getYAxis().getSeriesViewer() == null || 
			this.getXColumn() == null  ||
			this.getYColumn() == null || 
			this.getXColumn().getCount() == 0 || 
			this.getYColumn().getCount() == 0 || 
			this.getFastItemsSource() == null || 
			this.getFastItemsSource().getCount() != this.getXColumn().getCount() || 
			this.getFastItemsSource().getCount() != this.getYColumn().getCount() || 
			this.getXAxis().getSeriesViewer() == null || 
			this.getYAxis().getSeriesViewer() == null ||
			this.getXAxis().getActualMinimumValue() == this.getXAxis().getActualMaximumValue() || 
			this.getYAxis().getActualMinimumValue() == this.getYAxis().getActualMaximumValue())
			return false;
		else
			return true;
	}
	/**
	* Populates the viewport and window rects of the series, using the cached ones when both are set.
	*/
	@Override
	public void getViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> window)
	{
		// During a render pass, every call returns the same captured rects even if the view
		// changes mid-pass.
		if (!_cachedViewportRect.getIsEmpty() && !_cachedWindowRect.getIsEmpty())
		{
			viewport.value = _cachedViewportRect;
			window.value = _cachedWindowRect;
		}
		else
		{
			viewport.value = getView().getViewport();
			window.value = getView().getWindowRect();
		}
	}
	/**
	* Renders the series when the data, axis, or seriesViewer is changed.
	* @param requireAnimation
	*/
	@Override
	public void renderSeriesOverride(boolean requireAnimation)
	{
		// Cached before the checks so validation, preparation and drawing all see the same rects;
		// the finally block clears them.
		cacheViewInfo();
		try
		{
			if (this.clearAndAbortIfInvalid(this.getView()))
				return;

			// Large sources never animate, which avoids keeping interpolated frames for many
			// points.
			if (getFastItemsSource() != null && getFastItemsSource().getCount() > getMaximumMarkers())
				requireAnimation = false;
			
			if (shouldAnimate(requireAnimation) && !getSkipPrepare())
			{
				// The oldest frame becomes the buffer for the new target. Example: with frames A,
				// B and C (previous, transition, current) and no animation running, previous
				// becomes C and current becomes A, which is then prepared.
				ScatterFrame frame = previousFrame;
				if (animationActive())
				{
					// Pending animation work is flushed before swapping frames, so the swap starts
					// from a settled transitionFrame.
					if (getAnimator().getNeedsFlush())
					{
						getAnimator().flush();
					}
					// During a running animation, the frame on screen mid-transition becomes the
					// new start: previous takes B and transition takes A, while C is prepared
					// again as the target.
					previousFrame = transitionFrame;
					transitionFrame = frame;
				}
				else
				{
					previousFrame = currentFrame;
					currentFrame = frame;
				}
				
				prepareFrame(currentFrame, getScatterView());
				// Drawing then happens on TransitionProgress ticks, which interpolate between
				// previousFrame and currentFrame.
				startAnimation();
			}
			else
			{
				// When preparation is skipped, the existing currentFrame is drawn as it stands.
				if (!getSkipPrepare())
					prepareFrame(currentFrame, getScatterView());
				
				renderFrame(currentFrame, getScatterView());
			}
		}
		finally
		{
			unCacheViewInfo();
		}
	}
	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		
		// A negative index leaves the trend line brush untouched.
		if (this.getIndex() < 0)
			return;
		
		getScatterView().updateTrendlineBrush();
	}
	/**
	 * Frame used only for the thumbnail, so thumbnail rendering does not disturb the animation
	 * frames.
	 */
	private ScatterFrame _thumbnailFrame;
	public ScatterFrame getThumbnailFrame()
	{
		return _thumbnailFrame;
	}
	public ScatterFrame setThumbnailFrame(ScatterFrame value)
	{
		_thumbnailFrame = value;
		return value;
	}
	@Override
	public void renderThumbnail(Rect viewportRect, RenderSurface surface)
	{
		super.renderThumbnail(viewportRect, surface);
		// A clean thumbnail only gets its surface prepared; nothing is redrawn.
		if (!getThumbnailDirty())
		{
			this.getView().prepSurface(surface);
			return;
		}
		this.getView().prepSurface(surface);
		if (this.clearAndAbortIfInvalid(getThumbnailView()))
			return;
		
		ScatterBaseView view = (ScatterBaseView) Caster.dynamicCast(getThumbnailView(), ScatterBaseView.class);
		if (!getSkipThumbnailPrepare())
		{
			// Each prepared thumbnail gets a new frame, unlike the main frames, which are reused.
			setThumbnailFrame(new ScatterFrame());
			prepareFrame(getThumbnailFrame(), view);
		}
		// The skip flag applies to one thumbnail render only and is reset before drawing.
		setSkipThumbnailPrepare(false);
		renderFrame(getThumbnailFrame(), view);
		// Marked clean only after a successful render; an invalid series returns earlier and stays
		// dirty.
		setThumbnailDirty(false);
	}
	/**
	 * Created lazily and shared by every alternate view key, so each call prepares it again before
	 * drawing.
	 */
	private ScatterFrame _alternateFrame;
	private ScatterFrame setAlternateFrame(ScatterFrame value)
	{
		_alternateFrame = value;
		return value;
	}
	private ScatterFrame getAlternateFrame()
	{
		return _alternateFrame;
	}
	/**
	* Renders a second view for the series.
	*/
	@Override
	public void renderAlternateView(Rect viewportRect, Rect contentRect, RenderSurface surface, String key)
	{
		super.renderAlternateView(viewportRect, contentRect, surface, key);
		SeriesView view = (SeriesView)this.getAlternateViews().getItem(key);
		ScatterBaseView scatterView = (ScatterBaseView)view;
		view.prepAltSurface(surface);
			if (this.clearAndAbortIfInvalid(scatterView))
				return;
		if (this.getAlternateFrame() == null)
		{
			this.setAlternateFrame(new ScatterFrame());
		}
		prepareFrame(this.getAlternateFrame(), scatterView);
		this.renderFrame(this.getAlternateFrame(), scatterView);
	}
	/**
	 * Keys are gathered first and removed afterwards, so the pool is not changed while its active
	 * keys are being enumerated.
	 */
	public void removeUnusedMarkers(IDictionary__2<Object,OwnedPoint> activeItems, HashPool__2<Object,Marker> markers)
	{
		List__1<Object> itemsToRemove = new List__1<Object>(new TypeInfo(Object.class));
		Object item;
		IEnumerator__1 activeKeys = markers.getActiveKeys().getEnumerator();
		while (activeKeys.moveNext())
		{
			item = activeKeys.getCurrent();
			if ( !(activeItems.containsKey(item)))
			{
				itemsToRemove.add(item);
			}
		}
		IEnumerator__1 toRemove = itemsToRemove.getEnumerator();
		while (toRemove.moveNext())
		{
			item = toRemove.getCurrent();
			markers.remove(item);
		}
	}
	public Point[] getMarkerLocations(HashPool__2<Object,Marker> markers, final Point[] scaledPoints, final Rect windowRect, final Rect viewportRect)
	{
		Point[] p = scaledPoints;
		// The caller's array is reused only when its length equals the current item count;
		// otherwise a new array of fresh points is made. Reused points are changed in place.
		if (p == null || p.length != getAxisInfoCache().getFastItemsSource().getCount())
		{
			p = new Point[getAxisInfoCache().getFastItemsSource().getCount()];
			for (int i = 0; i < getAxisInfoCache().getFastItemsSource().getCount(); i++)
			{
				p[i] = new Point();
			}
		}
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getXAxis().getIsInverted());
		xParams.effectiveViewportRect = getEffectiveViewport(this.getView());
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, this.getYAxis().getIsInverted());
		yParams.effectiveViewportRect = getEffectiveViewport(this.getView());
		// Viewport edges are turned into data-space bounds: left and right give the X range,
		// bottom and top the Y range.
		double xmin = this.getAxisInfoCache().getXAxis().getUnscaledValue(viewportRect._left, xParams);
		double xmax = this.getAxisInfoCache().getXAxis().getUnscaledValue(viewportRect._right, xParams);
		double ymin = this.getAxisInfoCache().getYAxis().getUnscaledValue(viewportRect._bottom, yParams);
		double ymax = this.getAxisInfoCache().getYAxis().getUnscaledValue(viewportRect._top, yParams);
		double xt;
		double yt;
		// On an inverted axis the edges map the other way round, so the bounds are swapped to keep
		// min at or below max.
		if (this.getAxisInfoCache().getXAxisIsInverted())
		{
			xt = xmin;
			xmin = xmax;
			xmax = xt;
		}
		if (this.getAxisInfoCache().getYAxisIsInverted())
		{
			yt = ymin;
			ymin = ymax;
			ymax = yt;
		}
		
		NumericXAxisImplementation xAxis = this.getAxisInfoCache().getXAxis();
		NumericYAxisImplementation yAxis = this.getAxisInfoCache().getYAxis();
		IFastItemColumn__1<Double> xValues = this.getXColumn();
		IFastItemColumn__1<Double> yValues = this.getYColumn();
		double xValueTest;
		double yValueTest;
		for (int i = 0; i < this.getAxisInfoCache().getFastItemsSource().getCount(); i++)
		{
			xValueTest = xValues.getItem(i);
			yValueTest = yValues.getItem(i);
			// Items inside the visible data bounds get scaled positions, and the others get NaN.
			// Example: visible X from 10 to 50, so x = 60 gives NaN even if y is visible.
			if (xValueTest >= xmin && xValueTest <= xmax && yValueTest >= ymin && yValueTest <= ymax)
			{
				p[i].setX(xAxis.getScaledValue(xValueTest, xParams));
				p[i].setY(yAxis.getScaledValue(yValueTest, yParams));
			}
			else
			{
				p[i].setX(Double.NaN);
				p[i].setY(Double.NaN);
			}
		}
		return p;
	}
	public  int[] getActiveIndexes(HashPool__2<Object,Marker> markers, int[] indexes)
	{
		int[] i = indexes;
		// The array is reused only when its length equals the pool's active count, so each active
		// marker gets exactly one slot.
		if (i == null || i.length != markers.getActiveCount())
		{
			i = new int[markers.getActiveCount()];
		}
		int counter = 0;
		IFastItemsSource fis = this.getFastItemsSource();
		IEnumerator__1 activeKeys = markers.getActiveKeys().getEnumerator();
		while (activeKeys.moveNext())
		{
			// Slots follow the pool's key order, and each holds indexOf of that marker's item in
			// the current source.
			i[counter] = fis.indexOf(activeKeys.getCurrent());
			counter++;
		}
		return i;
	}
	/**
	* Method used to extend exporting visual data.
	* @param visualData Reference to the class that acts as a container for all visual data.
	*/
	@Override
	protected void exportVisualDataOverride(SeriesVisualData visualData)
	{
		super.exportVisualDataOverride(visualData);
		
		// After the base data, the trend polyline is exported as a shape named "trendLine" and
		// tagged "Trend", so consumers can pick it out from the marker shapes.
		PolyLineVisualData lineData = new PolyLineVisualData(
			"trendLine", 
			this.getScatterView().getTrendLineManager().getTrendPolyline());
		
		lineData.getTags().add("Trend");
		
		visualData.getShapes().add(lineData);
	}
}

/*
 * Maintains an indicator column, one double per item of the fast items source, which subclasses
 * fill through indicatorOverride over index ranges, and draws it as a line, area or columns chart
 * with an optional trend line. Data notifications enter through dataUpdatedOverride and property
 * changes through propertyUpdatedOverride. Both resize the column to match the source, ask basedOn
 * whether the changed property feeds the indicator, recompute the affected range, then update the
 * Y axis range and render. Rendering runs prepareFrame, which turns bucketed column values into
 * pixel-space float triples and trend points inside a CategoryFrame, and then renderFrame, which
 * rasterizes those triples into the FinancialIndicatorView and styles the positive and negative
 * shapes. The view is stored by onViewCreated and also owns the trend line manager, which receives
 * the same data and property notifications.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.ListCaster;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.NotImplementedException;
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
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
 * Represents base class for indicators (stochastic, MACD etc.)
 */
public abstract class FinancialIndicatorImplementation extends FinancialSeriesImplementation
{
	// #region Class Override and Initialization
	/**
	 * Creates and returns a view for the series.
	 * 
	 * @return
	 */
	@Override
	protected SeriesView createView()
	{
		// The base series machinery later hands this view back through onViewCreated, where it is
		// stored as the indicator view.
		return new FinancialIndicatorView(this);
	}
	
	/**
	 * Occurs when a view has been created.
	 * 
	 * @param view
	 */
	@Override
	public void onViewCreated(SeriesView view)
	
	{
		// The base handler runs first so its own view setup is done before the view is cached for
		// indicator use.
		super.onViewCreated(view);
		// The cast assumes the view came from createView. Any other SeriesView type throws
		// ClassCastException here.
		setIndicatorView((FinancialIndicatorView)view);
	}
	/**
	 * Null until onViewCreated runs. The data, property and rendering methods below dereference it
	 * without a null check, so they rely on a view already being created.
	 */
	private FinancialIndicatorView _indicatorView;
	public FinancialIndicatorView setIndicatorView(FinancialIndicatorView value)
	{
		return _indicatorView = value;
	}
	public FinancialIndicatorView getIndicatorView()
	{
		return _indicatorView;
	}
	
	/**
	 * Creates a new instance of FinancialIndicatorImplementation.
	 */
	public FinancialIndicatorImplementation()
	
	{
		// The previous, transition and current frames are built the same way so the base class has
		// all three before the first render. The column starts empty and the indicator range
		// starts at -100 to 100, which getRange reports for the Y axis.
		previousFrame = new com.lorvotor.controls.charts.CategoryFrame(3);
		transitionFrame = new com.lorvotor.controls.charts.CategoryFrame(3);
		super.currentFrame = new com.lorvotor.controls.charts.CategoryFrame(3);
		setIndicatorColumn(new DoubleList());
		setIndicatorRange(new AxisRange(-100, 100));
	}
	
	// #endregion Class Override and Initialization
	// #region Family Overrides
	/**
	 * Updates the range of the y axis and renders the series if the update did not report a change.
	 */
	public void ensureYRangeThenRender(boolean repositionMarkers)
	{
		// With no Y axis nothing happens. A render is issued here only when updateRange returns
		// false, meaning the axis reported no range change. The repositionMarkers argument is not
		// read.
		if (getYAxis() != null)
		{
			if (!getYAxis().updateRange())
			{
				this.renderSeries(true);
			}
		}
	}
	
	/**
	 * Holds the property name in a mutable field so the anonymous tryGetValue block below can
	 * overwrite it, since a captured local would have to be final.
	 */
	private class DataUpdatedClosure
	{
		public String propertyName;
	}
	
	/**
	 * Keeps the indicator column in step with an items-source change. It maps the changed property
	 * to a column name, checks it against basedOn, edits the column length to match the action,
	 * and recomputes from the first affected index.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int itemIndex, int itemCount, String methodName)
	{
		{
			final DataUpdatedClosure closure = new DataUpdatedClosure();
			closure.propertyName = methodName;
			// A sorting axis is told about the change first so its sorted indices can follow the
			// new data before the indicator is recomputed against them.
			if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null)
			{
				ISortingAxis sortingAxis = (ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class);
				sortingAxis.notifyDataChanged();
			}			// Inform the TrendLineManager that a DataUpdated method is occurring
			this.getIndicatorView().getTrendLineManager().dataUpdated(action, itemIndex, itemCount, closure.propertyName);
			// When the method name is a mapped property, it is replaced by its column name so it
			// can match the names that basedOn returns.
			if (closure.propertyName != null && mappingToColumnName.containsKey(closure.propertyName))
			{
				new Object() {
					public boolean invoke() {
						{
							ByRefParam<String> param = new ByRefParam<String>(closure.propertyName);
							boolean found = mappingToColumnName.tryGetValue(closure.propertyName, param);
							closure.propertyName = (String)param.value;
							return found;
						}
					}
				}.invoke();
			}
			// With a sorting axis every action becomes a RESET over the whole source, so any
			// change rebuilds the full column from index 0 instead of editing a range.
			if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null)
			{
				action = FastItemsSourceEventAction.RESET;
				itemIndex = 0;
				itemCount = this.getFastItemsSource().getCount();
			}			if (action.equals(FastItemsSourceEventAction.RESET))
			{
				// The check covers itemIndex to the end of the source. A null property name always
				// passes, so a plain reset with no property rebuilds the column.
				if (shouldUpdateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName))
				{
					// Recreate indicator column on reset
					this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));
					// The new list is created with the source count as its argument, then
					// itemCount zeros are inserted. With a sorting axis itemCount equals the
					// source count, so the column length matches the items exactly.
					double[] s = new double[itemCount];
					for (int i = 0; i < itemCount; i++)
					{
						s[i] = 0;
					}
					// Slots are zero-filled before indicatorOverride runs so it can write by index
					// into a list of the right length.
					this.getIndicatorColumn().insertRange(0, s);
					// Create the indicator with all data available
					this.updateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName);
					this.ensureYRangeThenRender(true);
				}
			}
			else if (action.equals(FastItemsSourceEventAction.CHANGE))
			{
				// A CHANGE keeps the column length, so only the itemCount changed slots are
				// recomputed, not everything to the end.
				if (shouldUpdateIndicator(itemIndex, itemCount, closure.propertyName))
				{
					// Calculate indicator only for indices that have changed data
					this.updateIndicator(itemIndex, itemCount, closure.propertyName);
					this.ensureYRangeThenRender(true);
				}
			}
			else if (action.equals(FastItemsSourceEventAction.INSERT))
			{
				// Example: the source now has 10 items after 2 were inserted at index 3. Two zeros
				// go in at index 3 and indices 3 to 9 (count 7) are recomputed, because later
				// values shifted right.
				if (shouldUpdateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName))
				{
					// Shift the indicator column to make room for the inserted items
					double[] s = new double[itemCount];
					for (int i = 0; i < itemCount; i++)
					{
						s[i] = 0;
					}
					this.getIndicatorColumn().insertRange(itemIndex, s);
					// Everything beyond insert index has changed, because everything shifted to the right
					this.updateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName);
					this.ensureYRangeThenRender(true);
				}
			}
			else if (action.equals(FastItemsSourceEventAction.REPLACE))
			{
				// REPLACE leaves the length unchanged but recomputes from itemIndex to the end,
				// since indicator values can depend on neighbouring items.
				if (shouldUpdateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName))
				{
					this.updateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName);
					this.ensureYRangeThenRender(true);
				}
			}
			else if (action.equals(FastItemsSourceEventAction.REMOVE))
			{
				// The source count already excludes the removed items. Example: removing 2 at
				// index 4 from 12 leaves 10. The column drops slots 4 and 5, then indices 4 to 9
				// (count 6) are recomputed.
				if (shouldUpdateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName))
				{
					// Reduce the range of the indicator column as we will reduce its length and all beyond itemIndex shift
					this.getIndicatorColumn().removeRange(itemIndex, itemCount);
					// Everything beyond itemIndex shifted to the left, so all beyond it changed
					this.updateIndicator(itemIndex, this.getFastItemsSource().getCount() - itemIndex, closure.propertyName);
					this.ensureYRangeThenRender(true);
				}
			}
		}
	}
	
	
	// #endregion Family Overrides
	// #region Properties
	public static final String DisplayTypePropertyName = "DisplayType";

	/**
	 * 	Identifies the DisplayType dependency property.
	 */
	public static DependencyProperty displayTypeProperty =
			DependencyProperty.register(
					DisplayTypePropertyName,
					IndicatorDisplayType.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							IndicatorDisplayType.LINE, 
							new PropertyChangedCallback() {
                                // Every property callback in this class forwards the old and new
                                // value through raisePropertyChanged, which is how these values
                                // reach propertyUpdatedOverride. A DisplayType change clears and
                                // redraws the series there.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * This determines how the indicator will be displayed.
	 */
	public IndicatorDisplayType setDisplayType(IndicatorDisplayType value)
	{
		// Setters store through the dependency property, which fires the change callback, and
		// return the value passed in rather than reading it back.
		this.setValue(displayTypeProperty, value);
		return value;
	}
	public IndicatorDisplayType getDisplayType()
	{
		return (IndicatorDisplayType)this.getValue(displayTypeProperty);
	}
	public static final String IgnoreFirstPropertyName = "IgnoreFirst";

	/**
	 * 	Identifies the IgnoreFirst dependency property.
	 */
	public static DependencyProperty ignoreFirstProperty =
			DependencyProperty.register(
					IgnoreFirstPropertyName,
					Integer.class,
					FinancialSeriesImplementation.class, new PropertyMetadata(
							0, 
							new PropertyChangedCallback() {
                                // An IgnoreFirst change leads to a full indicator refresh and a
                                // thumbnail update in propertyUpdatedOverride.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged(IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	// #region Ignore
	/**
	 * The number of elements at the beginning of the series that will be ignored for the purpose of indicator
	 * 				calculation.
	 * 
	 */
	public int setIgnoreFirst(int value)
	{
		this.setValue(ignoreFirstProperty, value);
		return value;
	}
	public int getIgnoreFirst()
	{
		// The stored value is an Integer boxed by the dependency property, default 0, and is
		// unboxed to int here.
		return (int)this.getValue(ignoreFirstProperty);
	}
	// #endregion Ignore
	// #region TrendLine
	/**
	 * Identifies the TrendLineType dependency property.
	 * 
	 */
	public static DependencyProperty trendLineTypeProperty =
			DependencyProperty.register(
					"TrendLineType",
					com.lorvotor.controls.charts.TrendLineType.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							TrendLineType.NONE, 
							new PropertyChangedCallback() {
                                // A TrendLineType change is also passed to the trend line manager
                                // in propertyUpdatedOverride, and the thumbnail is notified of the
                                // change.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * Controls how the TrendLine is drawn
	 * 
	 */
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		this.setValue(trendLineTypeProperty, value);
		return value;
	}
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)this.getValue(trendLineTypeProperty);
	}
	/**
	 * Identifies the TrendLineBrush dependency property.
	 * 
	 */
	public static DependencyProperty trendLineBrushProperty =
			DependencyProperty.register(
					"TrendLineBrush",
					Brush.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							null, 
							new PropertyChangedCallback() {
                                // A TrendLineBrush change makes propertyUpdatedOverride call
                                // updateIndexedProperties, which pushes the brush to the view's
                                // trend line.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * Controls the brush used to fill the TrendLine
	 * 
	 */
	public Brush setTrendLineBrush(Brush value)
	{
		this.setValue(trendLineBrushProperty, value);
		return value;
	}
	public Brush getTrendLineBrush()
	{
		return (Brush)this.getValue(trendLineBrushProperty);
	}
	/**
	 * Identifies the ActualTrendLineBrush dependency property.
	 * 
	 */
	public static DependencyProperty actualTrendLineBrushProperty =
			DependencyProperty.register(
					"ActualTrendLineBrush",
					Brush.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							null, 
							new PropertyChangedCallback() {
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * The actual TrendLine brush.
	 * 
	 */
	public Brush setActualTrendLineBrush(Brush value)
	{
		this.setValue(actualTrendLineBrushProperty, value);
		return value;
	}
	public Brush getActualTrendLineBrush()
	{
		return (Brush)this.getValue(actualTrendLineBrushProperty);
	}
	/**
	 * Identifies the TrendLineThickness dependency property.
	 * 
	 */
	public static DependencyProperty trendLineThicknessProperty =
			DependencyProperty.register(
					"TrendLineThickness",
					Double.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							DeviceUtils.toPixelUnits(1.5), 
							new PropertyChangedCallback() {
                                // The default of 1.5 is converted to device pixel units once, when
                                // the class is loaded.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * Controls how thick the TrendLine stroke is
	 * 
	 */
	public double setTrendLineThickness(double value)
	{
		this.setValue(trendLineThicknessProperty, value);
		return value;
	}
	public double getTrendLineThickness()
	{
		return (double)this.getValue(trendLineThicknessProperty);
	}
	/**
	 * Identifies the TrendLineDashCap dependency property.
	 * 
	 */
	public static DependencyProperty trendLineDashCapProperty =
			DependencyProperty.register(
					"TrendLineDashCap",
					PenLineCap.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							PenLineCap.FLAT, 
							new PropertyChangedCallback() {
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * Controls what the dashes consist of (squares, dashes, rounded dashes)
	 * 
	 */
	public PenLineCap setTrendLineDashCap(PenLineCap value)
	{
		this.setValue(trendLineDashCapProperty, value);
		return value;
	}
	public PenLineCap getTrendLineDashCap()
	{
		return (PenLineCap)this.getValue(trendLineDashCapProperty);
	}
	/**
	 * Identifies the TrendLineDashArray dependency property.
	 * 
	 */
	public static DependencyProperty trendLineDashArrayProperty =
			DependencyProperty.register(
					"TrendLineDashArray",
					DoubleCollection.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							new PropertyChangedCallback() {
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * Controls the distances (in pixels) between consecutive dashes
	 * 
	 */
	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		this.setValue(trendLineDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTrendLineDashArray()
	{
		return (DoubleCollection)this.getValue(trendLineDashArrayProperty);
	}
	/**
	 * Identifies the TrendLinePeriod dependency property.
	 * 
	 */
	public static DependencyProperty trendLinePeriodProperty =
			DependencyProperty.register(
					"TrendLinePeriod",
					Integer.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							7, 
							new PropertyChangedCallback() {
                                // The default period of 7 is used by prepareFrame only when
                                // trendPeriodOverride returns -1.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * The period (number of data points) that the moving average trendline will calculate over. If this value is
	 * 				greater than one, some points in the beginning will have a value of NaN
	 * 
	 */
	public int setTrendLinePeriod(int value)
	{
		this.setValue(trendLinePeriodProperty, value);
		return value;
	}
	public int getTrendLinePeriod()
	{
		return (int)this.getValue(trendLinePeriodProperty);
	}

	/**
	 * This function is overriden in indicators that have a natural trendline period attached to them.
	 * 				If it returns -1, the TrendLinePeriod property value (default 7) is used.
	 * 
	 */
	protected int trendPeriodOverride()
	{
		// Default is to use the trendline period
		return -1;
	}
	/**
	 * Identifies the TrendLineZIndex dependency property.
	 * 
	 */
	public static DependencyProperty trendLineZIndexProperty =
			DependencyProperty.register(
					"TrendLineZIndex",
					Integer.class,
					FinancialIndicatorImplementation.class, new PropertyMetadata(
							1001, 
							new PropertyChangedCallback() {
                                // The default z-index is 1001.
                                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                                    ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue()); 
                                } 
                            }
        ));

	/**
	 * The z-index of the trendline to which it will render in the view
	 * 
	 */
	public int setTrendLineZIndex(int value)
	{
		this.setValue(trendLineZIndexProperty, value);
		return value;
	}
	public int getTrendLineZIndex()
	{
		return (int)this.getValue(trendLineZIndexProperty);
	}
	// #endregion TrendLine
	/**
	 * Contains the actual indicator values
	 * 
	 */
	private DoubleList _indicatorColumn;
	/**
	 * Private so the column is replaced only by this class, on reset, source change or a
	 * column-count mismatch. Subclasses reach it through getIndicatorColumn and write into its
	 * slots.
	 */
	private DoubleList setIndicatorColumn(DoubleList value)
	{
		return _indicatorColumn = value;
	}
	/**
	 * The column length is kept equal to the fast items source count by the update paths above.
	 * prepareFrame and scrollIntoView index into it directly.
	 */
	public DoubleList getIndicatorColumn()
	{
		return _indicatorColumn;
	}
	/**
	 * Reported as the Y axis range by getRange. Subclasses may replace it through the protected
	 * setter.
	 */
	private AxisRange _indicatorRange;
	protected AxisRange setIndicatorRange(AxisRange value)
	{
		return _indicatorRange = value;
	}
	protected AxisRange getIndicatorRange()
	{
		return _indicatorRange;
	}
	// #endregion Properties
	// #region Abstract Methods
	/**
	 * This is the method where you implement your indicator calculation
	 * 
	 */
	protected abstract boolean indicatorOverride(int startIndex, int count);

	/**
	 * Returns the names of the properties the indicator is calculated from.
	 * 
	 */
	protected abstract IList__1<String> basedOn(int startIndex, int count);
	// #endregion Abstract Methods
	// #region Overrides
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		{
			// On an XAxis change the view picks its trend line manager before the base handler
			// runs and before the manager is queried below, so both see the manager chosen for the
			// new axis.
			FinancialIndicatorView view;
			if ("XAxis".equals(propertyName))
			{
				view = getIndicatorView();
				view.selectTrendlineManager();
			}
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// When the trend line manager reports that the property affects it, the series is
		// re-rendered and the thumbnail notified, in addition to any handling below.
		if (getIndicatorView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			// Reset the trendline
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
		{
			// A new items source rebuilds the column at full length with zeros, computes the
			// indicator for every item, and draws when the Y range is unchanged.
			if ("FastItemsSource".equals(propertyName))
			{
				if (getFastItemsSource() != null)
				{
					// Example: a source of 50 items gives a new list with 50 zeros, then
					// updateIndicator(0, 50, null). The null property bypasses the basedOn check.
					setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
					double[] s = new double[getFastItemsSource().getCount()];
					for (int i = 0; i < getFastItemsSource().getCount(); i++)
					{
						s[i] = 0;
					}
					getIndicatorColumn().insertRange(0, s);
					this.updateIndicator(0, getFastItemsSource().getCount(), null);
					if (getYAxis() != null)
					{
						// If updateRange reports no change, the buckets are recalculated at the
						// current resolution before rendering, because the data they cover was
						// replaced.
						if (!getYAxis().updateRange())
						{
							this.getFinancialView().getBucketCalculator().calculateBuckets(getResolution());
							this.renderSeries(false);
						}
					}
				}
			}
			else if ("TrendLineBrush".equals(propertyName))
			{
				this.updateIndexedProperties();
			}
			else if (DisplayTypePropertyName.equals(propertyName))
			{
				// Switching display type clears the old visuals with hideSeries true before
				// rendering, since line, area and column output use different shapes of the view.
				this.clearRendering(true, this.getView());
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
			}
			else if ("OpenColumn".equals(propertyName) || "HighColumn".equals(propertyName) || "LowColumn".equals(propertyName) || "CloseColumn".equals(propertyName) || "VolumeColumn".equals(propertyName))
			{
				if (getFastItemsSource() != null)
				{
					// After an OHLC or volume column mapping changes, the column is resized only
					// when its length no longer matches the source.
					if (getIndicatorColumn().getCount() != getFastItemsSource().getCount())
					{
						setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
						double[] s = new double[getFastItemsSource().getCount()];
						for (int i = 0; i < getFastItemsSource().getCount(); i++)
						{
							s[i] = 0;
						}
						getIndicatorColumn().insertRange(0, s);
					}
					// A full refresh runs only if the indicator is based on the changed column
					// property.
					if (shouldUpdateIndicator(0, getFastItemsSource().getCount() - 1, propertyName))
					{
						this.fullIndicatorRefresh();
					}
				}
			}
			else if ("XAxis".equals(propertyName))
			{
				if (getXAxis() != null)
				{
					// Refreshing is needed only when switching to or from a sorting axis, since
					// only then does the item-to-position mapping used by the indicator change.
					if (Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null || Caster.dynamicCast(oldValue, ISortingAxis.class) != null)
					{
						this.fullIndicatorRefresh();
					}
				}
			}
			else if ("YAxis".equals(propertyName) || IgnoreFirstPropertyName.equals(propertyName))
			{
				// A new Y axis or a changed IgnoreFirst recomputes every value and resets the
				// trend line.
				this.fullIndicatorRefresh();
				this.notifyThumbnailAppearanceChanged();
			}
			else if ("TrendLineType".equals(propertyName))
			{
				this.notifyThumbnailAppearanceChanged();
			}
		}
	}
	
	/**
	 * Returns the value at a given point. This value is based on a pre reference viewport and window. If no value
	 * 			is returned, returns NaN.
	 * 
	 * @param point The pre-reference-window point that will be used to calculate the value.
	 * @param roundToNearest If true, round the index to the next data item. If false just returns the floor of that index.
	 * 
	 */
	public double getSeriesValue(com.lorvotor.system.Point point, boolean roundToNearest, boolean withinThreshold)
	{
		// Value lookup reads the indicator column rather than the base series value columns. It
		// falls back to the base behaviour only when no column exists.
		if (this.getIndicatorColumn() == null)
		{
			return super.getSeriesValue(point, roundToNearest, withinThreshold);
		}		double offset = getOffset(this.getView().getWindowRect(), this.getView().getViewport());
		// The scaler uses the current window and viewport plus the X axis inversion. The effective
		// viewport from the series viewer is set on it before the helper runs.
		ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
		params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
		// The callback maps a point to an unsorted item index, and the helper reads the column at
		// that index. Per the doc above, NaN is returned when no value is found.
		return this.getSeriesValueHelper(ListCaster.toIListDouble(this.getIndicatorColumn()),
				point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
					public Double invoke(Point p) {
						return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(p);
					}
				}, roundToNearest, withinThreshold);
	}
	
	/**
	 * Returns the index of the current or previous item.
	 * 
	 * @param point The point for which to find the index.
	 * @param allowSnap true if the mode for the chart says to use a snap mode.
	 * 
	 */
	public int getPreviousOrExactIndex(com.lorvotor.system.Point point, boolean allowSnap)
	{
		// Same pattern as getSeriesValue: the index search runs against the indicator column and
		// falls back to the base only when the column is null.
		if (this.getIndicatorColumn() == null)
		{
			return super.getPreviousOrExactIndex(point, allowSnap);
		}
		return this.getPreviousOrExactIndexHelper(point, allowSnap, this.getXAxis(), new Func__2<Point, Double>() {
			public Double invoke(Point p) {
				return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(p);
			}
		}, ListCaster.toIListDouble(this.getIndicatorColumn()));
	}
	
	/**
	 * Returns the index of the current or next item.
	 * 
	 * @param point The point for which to find the index.
	 * @param allowSnap true if the mode for the chart says to use a snap mode.
	 * 
	 */
	public int getNextOrExactIndex(com.lorvotor.system.Point point, boolean allowSnap)
	{
		// Mirror of getPreviousOrExactIndex, resolving to the current or next index instead.
		if (this.getIndicatorColumn() == null)
		{
			return super.getNextOrExactIndex(point, allowSnap);
		}
		return this.getNextOrExactIndexHelper(point, allowSnap, this.getXAxis(), new Func__2<Point, Double>() {
			public Double invoke(Point p) {
				return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(p);
			}
		}, ListCaster.toIListDouble(this.getIndicatorColumn()));
	}
	
	/**
	 * Returning true tells the base series that the value column is used in its presorted form.
	 */
	protected boolean getUsesPresortedValueColumn()
	{
		// Uses sorted version of the value column
		return true;
	}
	
	/**
	 * Gates recomputation. A null property means the caller did not say what changed and always
	 * updates. Otherwise the indicator updates only when basedOn for the same range lists that
	 * property.
	 */
	private boolean shouldUpdateIndicator(int startIndex, int count, String updatedProperty)
	{
		if (updatedProperty == null)
		{
			return true;
		}
		// The range is passed so a subclass can vary its source properties by range. Duplicate
		// names in the list do not change the outcome of contains.
		IList__1<String> properties = this.basedOn(startIndex, count);
		{
			if (properties.contains(updatedProperty))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Thin wrapper over indicatorOverride. The property name is not forwarded, so subclasses
	 * always recompute the whole given range.
	 */
	private void updateIndicator(int startIndex, int count, String updatedProperty)
	{
		this.indicatorOverride(startIndex, count);
	}
	
	/**
	 * Contributes the fixed indicator range only to this series' own Y axis. Any other axis, or a
	 * series without an items source, gets null.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getFastItemsSource() == null)
		{
			return null;
		}		if (axis != null && axis == this.getYAxis())
		{
			return this.getIndicatorRange();
		}
		return null;
	}
	
	/**
	 * Moves the window so the item's index, and when available its indicator value, sit near the
	 * centre, then pushes the new window through the sync link. Returns whether the item was
	 * found.
	 */
	public boolean scrollIntoView(Object item)
	{
		// indexOf gives -1 when the item is absent or there is no source. Then the window is left
		// alone and false is returned.
		int itemIndex = this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		// Scaling with a unit window and viewport puts the position in the same 0 to 1 space as
		// windowRect, so the two can be compared directly.
		Rect unitRect = new Rect(0, 0, 1, 1);
		double pixel;
		if (itemIndex >= 0 && windowRect != null && viewportRect != null)
		{
			if (this.getXAxis() != null)
			{
				ScalerParams sp = new ScalerParams(unitRect, unitRect, this.getXAxis().getIsInverted());
				pixel = this.getXAxis().getScaledValue(itemIndex, sp);
				// Example: window left 0.2, width 0.5, and the item at 0.1. Since 0.1 is below
				// 0.25, the position becomes 0.3 and the new X is 0.3 - 0.25 = 0.05. Items within
				// the inner 80% are only recentred.
				if (pixel < windowRect._left + 0.1 * windowRect._width)
				{
					pixel += 0.4 * windowRect._width;
				}
				if (pixel > windowRect._right - 0.1 * windowRect._width)
				{
					pixel -= 0.4 * windowRect._width;
				}
				windowRect.setX(pixel - 0.5 * windowRect._width);
			}
			// The vertical move applies only when the index is inside the column. It uses the
			// indicator value rather than a price, with the same 10% edge and 40% nudge rule as
			// the horizontal move.
			if (this.getYAxis() != null && this.getIndicatorColumn() != null)
			{
				if (itemIndex < this.getIndicatorColumn().getCount())
				{
					ScalerParams sp = new ScalerParams(unitRect, unitRect, this.getYAxis().getIsInverted());
					pixel = this.getYAxis().getScaledValue(this.getIndicatorColumn().inner[itemIndex], sp);
					if (pixel < windowRect._top + 0.1 * windowRect._height)
					{
						pixel += 0.4 * windowRect._height;
					}
					if (pixel > windowRect._bottom - 0.1 * windowRect._height)
					{
						pixel -= 0.4 * windowRect._height;
					}
					windowRect.setY(pixel - 0.5 * windowRect._height);
				}
			}
			// The sync link is notified even if no axis changed the rect, as long as the item and
			// both rects exist.
			getSyncLink().windowNotify(getSeriesViewer(), windowRect);
		}
		if (itemIndex >= 0)
		{
			return true;
		}		return false;
	}
	
	/**
	 * The base validation is kept, but a missing or empty indicator column always makes the series
	 * invalid, so nothing is drawn without computed values.
	 */
	public boolean validateSeries(Rect windowRect, Rect viewportRect, com.lorvotor.controls.charts.SeriesView view)
	{
		boolean validated = super.validateSeries(windowRect, viewportRect, view);
		if (this.getIndicatorColumn() == null || this.getIndicatorColumn().getCount() == 0)
		{
			// Nothing to render without indicator values
			validated = false;
		}		return validated;
	}
	
	/**
	 * Fills the frame with trend points and with one float triple per bucket: pixel x, then two
	 * pixel y values for the low and high ends. The base preparation runs first so bucket
	 * calculation and frame state are current.
	 */
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		// Fields of the closure are read by the anonymous scaling and parameter blocks passed to
		// the trend line manager, which need captured values that are set after creation.
		final PrepareFrameClosure closure = new PrepareFrameClosure();
		closure.view = view;
		super.prepareFrame(frame, closure.view);
		closure.windowRect = closure.view.getWindowRect();
		closure.viewportRect = closure.view.getViewport();
		CategoryAxisBaseImplementation xAxis = this.getXAxis();
		NumericYAxisImplementation yAxis = this.getYAxis();
		closure.xParams = new ScalerParams(closure.windowRect, closure.viewportRect, xAxis.getIsInverted());
		closure.yParams = new ScalerParams(closure.windowRect, closure.viewportRect, yAxis.getIsInverted());
		// The buckets, markers and trend lists are cleared up front, so an early return below
		// leaves an empty frame rather than stale geometry.
		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		closure.offset = 0;
		ISortingAxis sortingAxis = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
		if (sortingAxis != null)
		{
			// If the sorting axis has not yet sorted all items, its indices cannot be matched to
			// column slots. The frame stays empty until the counts agree.
			if (sortingAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
			{
				return;
			}		}
		closure.offset = getOffset(closure.windowRect, closure.viewportRect);
		// A subclass's natural period wins. -1 means none, and then the TrendLinePeriod property
		// is used.
		int truePeriod = this.trendPeriodOverride();
		if (truePeriod == -1)
		{
			truePeriod = this.getTrendLinePeriod();
		}		FinancialIndicatorView indView = (FinancialIndicatorView)Caster.dynamicCast(closure.view, FinancialIndicatorView.class);
		// The trend line is built from the whole indicator column using the chosen type and
		// period. The two functions map unscaled x and y to pixels with the closure's scalers.
		this.getIndicatorView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(),
				ListCaster.toIListDouble(this.getIndicatorColumn()),
				truePeriod,
				new Func__2<Double, Double>() {
					public Double invoke(Double x) {
						return FinancialIndicatorImplementation.this.getXAxis().getScaledValue(x.doubleValue(), closure.xParams);
					}
				},
				new Func__2<Double, Double>() {
					public Double invoke(Double y) {
						return FinancialIndicatorImplementation.this.getYAxis().getScaledValue(y.doubleValue(), closure.yParams);
					}
				},
				new Object() {
					public TrendResolutionParams invoke() {
						TrendResolutionParams trp = new TrendResolutionParams();
						// The bucket calculator values are read when this block runs, after
						// super.prepareFrame, so the trend resolution matches the buckets drawn
						// below.
						trp.setBucketSize(closure.view.getBucketCalculator().getBucketSize());
						trp.setFirstBucket(closure.view.getBucketCalculator().getFirstBucket());
						trp.setLastBucket(closure.view.getBucketCalculator().getLastBucket());
						trp.setOffset(closure.offset);
						trp.setResolution(FinancialIndicatorImplementation.this.getResolution());
						trp.setViewport(closure.viewportRect);
						trp.setWindow(closure.windowRect);
						return trp;
					}
				}
				.invoke());
		// The unscaled distance between pixels 1 and 2 is the data span of one pixel. Sorted items
		// closer together than this are merged into one bucket.
		float bucketDefinition = convertToSingle(xAxis.getUnscaledValue(2, closure.xParams) - xAxis.getUnscaledValue(1, closure.xParams));
		float[] bucket;
		for (int i = closure.view.getBucketCalculator().getFirstBucket(); i <= closure.view.getBucketCalculator().getLastBucket(); i++)
		{
			bucket = null;
			if (sortingAxis != null)
			{
				// With a sorting axis the bucket index is a position in sorted order, and the X
				// value comes from the item at that sorted position.
				double xValueAx = sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[i]);
				float openValue = convertToSingle(this.getIndicatorColumn().inner[i]);
				float downCloseValue = openValue;
				float upCloseValue = downCloseValue;
				// Merge the following items that fall within the same bucket
				while (i < closure.view.getBucketCalculator().getLastBucket() &&
						!(sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[i + 1]) - xValueAx > bucketDefinition))
				{
					// Merging advances the loop index itself, so merged items are skipped by the
					// for loop. Example: values 5, 8 and 3 within one pixel give low 3 and high 8.
					i++;
					downCloseValue = convertToSingle(this.getIndicatorColumn().inner[i]);
					openValue = Math.min(openValue, downCloseValue);
					upCloseValue = Math.max(upCloseValue, downCloseValue);
				}				double mappedXValue = Double.NaN;
				// A NaN X stays NaN and the bucket is dropped by the NaN check below.
				if (!Double.isNaN(xValueAx))
				{
					mappedXValue = xAxis.getScaledValue(xValueAx, closure.xParams);
				}				bucket = new float[] {convertToSingle(mappedXValue), openValue, upCloseValue};
			}
			else
			{
				// Without a sorting axis the bucketizer supplies the triple in unscaled values.
				bucket = closure.view.getBucketCalculator().getBucketizerBucket(i);
			}
			if (!Float.isNaN(bucket[0]))
			{
				// Sorting-axis buckets already hold a pixel X, so only the offset is added.
				// Bucketizer buckets are scaled here first.
				if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
				{
					bucket[0] = convertToSingle(bucket[0] + closure.offset);
				}
				else
				{
					// Scale the x based on the display window
					bucket[0] = convertToSingle(xAxis.getScaledValue(bucket[0], closure.xParams) + closure.offset);
				}
				bucket[1] = convertToSingle(yAxis.getScaledValue(bucket[1], closure.yParams));
				// A bucket of one item has a single value, so its high end copies the low end
				// instead of being scaled separately. Sorting-axis buckets may hold merged ranges
				// and always scale both ends.
				if (closure.view.getBucketCalculator().getBucketSize() > 1 || sortingAxis != null)
				{
					bucket[2] = convertToSingle(yAxis.getScaledValue(bucket[2], closure.yParams));
				}
				else
				{
					bucket[2] = bucket[1];
				}
				frame.buckets.add(bucket);
			}
		}
	}
	
	/**
	 * Narrowing cast used for all stored bucket values, since frame buckets hold floats.
	 */
	private float convertToSingle(double value)
	{
		return (float)value;
	}
	
	public void clearRendering(boolean hideSeries, SeriesView view)
	{
		// Undo the unique parts of the Render Method.
		super.clearRendering(hideSeries, view);
		// Requires a FinancialIndicatorView. It clears the indicator shapes and the trend line
		// points after the base clearing.
		FinancialIndicatorView indicatorView = (FinancialIndicatorView)view;
		indicatorView.clearIndicatorVisual(hideSeries);
		indicatorView.getTrendLineManager().clearPoints();
	}
	
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		{
			final Object displayType = this.getDisplayType();
			// Lines sweep in from the category axis minimum. Area, column and any other display
			// type grow from zero.
			if (displayType.equals(IndicatorDisplayType.LINE))
			{
				return CategoryTransitionInMode.SWEEPFROMCATEGORYAXISMINIMUM;
			}
			else if (displayType.equals(IndicatorDisplayType.AREA))
			{
				return CategoryTransitionInMode.FROMZERO;
			}
			else if (displayType.equals(IndicatorDisplayType.COLUMN))
			{
				return CategoryTransitionInMode.FROMZERO;
			}
			else
			{
				return CategoryTransitionInMode.FROMZERO;
			}
		}
	}
	
	/**
	 * Draws a prepared frame. The trend line is always re-rasterized, but the indicator shapes are
	 * rebuilt only when the frame is dirty. Styling then applies the actual brush to the positive
	 * shapes and the negative brush to the negative shapes.
	 */
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		final RenderFrameClosure closure = new RenderFrameClosure();
		closure.frame = frame;
		super.renderFrame(closure.frame, view);
		FinancialIndicatorView indicatorView = (FinancialIndicatorView)Caster.dynamicCast(view, FinancialIndicatorView.class);
		// getX1 and getX2 both read bucket X. getY1 reads the low end and getY2 the high end, so
		// each bucket draws a vertical span at one X.
		Func__2<Integer, Double>  getX1 = new Func__2<Integer, Double>() { public Double invoke(Integer i) { return (double)(closure.frame.buckets.inner[i.intValue()][0]); } };
		Func__2<Integer, Double>  getY1 = new Func__2<Integer, Double>() { public Double invoke(Integer i) { return (double)(closure.frame.buckets.inner[i.intValue()][1]); } };
		Func__2<Integer, Double>  getX2 = new Func__2<Integer, Double>() { public Double invoke(Integer i) { return (double)(closure.frame.buckets.inner[i.intValue()][0]); } };
		Func__2<Integer, Double>  getY2 = new Func__2<Integer, Double>() { public Double invoke(Integer i) { return (double)(closure.frame.buckets.inner[i.intValue()][2]); } };
		// Trend points are cleared and rebuilt from the frame on every call.
		indicatorView.getTrendLineManager().clearPoints();
		indicatorView.getTrendLineManager().rasterizeTrendLine(closure.frame.trend);
		Rect viewportRect = view.getViewport();
		double xaxisPos = 0;
		Brush coloredBrush = this.getActualBrush();
		Brush actualNegativeBrush = this.getNegativeBrush();
		// checkFrameDirty avoids rebuilding geometry for an unchanged frame, and
		// updateFrameVersion below marks it as drawn.
		if (view.checkFrameDirty(closure.frame))
		{
			indicatorView.clearIndicatorVisual(false);
			if (closure.frame.buckets.getCount() > 0)
			{
				{
					final Object displayType = this.getDisplayType();
					if (displayType.equals(IndicatorDisplayType.LINE))
					{
						indicatorView.rasterizeLine(closure.frame.buckets.getCount(), getX1, getY1, getX2, getY2, true);
					}
					else if (displayType.equals(IndicatorDisplayType.AREA))
					{
						// Areas fill toward the world zero line of the Y axis. Without a Y axis
						// they fill toward the vertical middle of the viewport.
						if (this.getYAxis() != null)
						{
							xaxisPos = this.getWorldZeroValue(view);
						}
						else
						{
							xaxisPos = 0.5 * (viewportRect._top + viewportRect._bottom);
						}						indicatorView.rasterizeArea(closure.frame.buckets.getCount(), getX1, getY1, getX2, getY2, true, xaxisPos);
					}
					else if (displayType.equals(IndicatorDisplayType.COLUMN))
					{
						xaxisPos = this.getWorldZeroValue(view);
						indicatorView.rasterizeColumns(closure.frame.buckets.getCount(), getX1, getY1, getX2, getY2, true, xaxisPos);
					}
					else
					{
						// Only LINE, AREA and COLUMN are drawn. Any other display type value
						// throws here.
						throw new NotImplementedException();
					}
				}
			}
			view.updateFrameVersion(closure.frame);
		}
		List__1<float[]> buckets = closure.frame.buckets;
		// Used as the data length for category style overrides of both brush passes.
		int newDataLength = this.getFastItemsSource().getCount();
		// Category render settings are set up from the bucket size and first bucket of this view,
		// so per-category overrides line up with the drawn buckets.
		renderManager.initCategoryRenderSettings(this,
				this.shouldOverrideCategoryStyle(),
				this.getXAxis(),
				new GetCategoryItemsHandler() 
				{
					public Object[] invoke(int startIndex, int count) {
						return FinancialIndicatorImplementation.this.getCategoryItems(startIndex, count);
					}
				},
				this.getBucketSize(view),
				this.getFirstBucket(view));
		boolean hasCategoryOverride = false;
		if (renderManager.getCategoryOverrideArgs() != null)
		{
			hasCategoryOverride = true;
		}		renderManager.initialRenderFill = coloredBrush;
		// The positive pass starts from the actual series brush. A category override may then
		// change the render fill before the positive shapes take it.
		renderManager.actualRenderFill = coloredBrush;
		if (hasCategoryOverride)
		{
			ScalerParams sp = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());
			renderManager.actualNegativeShape = false;
			performCategoryStyleOverride(buckets, -1, newDataLength, this.getXAxis(), sp, view.getIsThumbnailView());
		}
		renderManager.setCategoryShapeAppearance(indicatorView.positivePath0, true, false, true, false);
		renderManager.setCategoryShapeAppearance(indicatorView.positivePath1, true, false, true, false);
		renderManager.setCategoryShapeAppearance(indicatorView.positivePath01, false, true, false, false);
		// Filled area paths are made translucent. Example: render opacity 1 and area fill opacity
		// 0.5 give 0.8 × 1 × 0.5 = 0.4.
		indicatorView.positivePath01.setOpacity(0.8 * renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
		renderManager.setCategoryShapeAppearance(indicatorView.positiveColumns, true, false, false, false);
		// The same steps repeat with the negative brush and actualNegativeShape set to true, so
		// overrides can style negative shapes apart from positive ones.
		renderManager.initialRenderFill = actualNegativeBrush;
		renderManager.actualRenderFill = actualNegativeBrush;
		if (hasCategoryOverride)
		{
			ScalerParams sp = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());
			renderManager.actualNegativeShape = true;
			performCategoryStyleOverride(buckets, -1, newDataLength, this.getXAxis(), sp, view.getIsThumbnailView());
		}
		renderManager.setCategoryShapeAppearance(indicatorView.negativePath0, true, false, true, false);
		renderManager.setCategoryShapeAppearance(indicatorView.negativePath1, true, false, true, false);
		renderManager.setCategoryShapeAppearance(indicatorView.negativePath01, false, true, false, false);
		indicatorView.negativePath01.setOpacity(0.8 * renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
		renderManager.setCategoryShapeAppearance(indicatorView.negativeColumns, true, false, false, false);
		// Hit testing is refreshed after all shapes are rebuilt and styled.
		indicatorView.updateHitTests();
	}
	
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// A negative index stops here after the base update, leaving the trend line brush
		// unchanged.
		if (this.getIndex() < 0)
		{
			return;
		}
		this.getIndicatorView().updateTrendlineBrush();
	}
	
	protected void fullIndicatorRefresh()
	{
		// The trend line is reset before recomputing so it does not keep points from the previous
		// values.
		this.getIndicatorView().getTrendLineManager().reset();
		// Recomputes over the current column length. It assumes that length already matches the
		// items source.
		this.indicatorOverride(0, this.getIndicatorColumn().getCount());
		if (getYAxis() != null)
		{
			// As in ensureYRangeThenRender, the series is rendered here only when updateRange
			// reports no range change.
			if (!getYAxis().updateRange())
			{
				this.renderSeries(false);
			}
		}
	}
	
	// #endregion Overrides
	// #region Visual Data
	protected void exportVisualDataOverride(SeriesVisualData seriesVisualData)
	{
		super.exportVisualDataOverride(seriesVisualData);
		// The trend polyline is exported as its own shape named "trendLine" with tag "Trend", next
		// to the shapes the base series exports.
		PolyLineVisualData polyLine = new PolyLineVisualData("trendLine", this.getIndicatorView().getTrendLineManager().getTrendPolyline());
		polyLine.getTags().add("Trend");
		seriesVisualData.getShapes().add(polyLine);
	}
	// #endregion Visual Data

	class PrepareFrameClosure
	{
		/**
		 * Each field is set in prepareFrame before the anonymous functions that read it are passed
		 * to the trend line manager.
		 */
		public Rect windowRect;
		public Rect viewportRect;
		public ScalerParams xParams;
		public ScalerParams yParams;
		public double offset;
		public FinancialSeriesView view;
	}

	class RenderFrameClosure
	{
		/**
		 * Lets the bucket accessor functions in renderFrame read the frame through a captured
		 * final object.
		 */
		public CategoryFrame frame;
	}
}

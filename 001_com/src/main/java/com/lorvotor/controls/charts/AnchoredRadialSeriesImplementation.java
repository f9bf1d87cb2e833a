/*
 * Draws a radial category series whose points sit at category angles on an angle axis and at radii
 * from a numeric value axis. When a FastItemsSource is attached, a double column is registered
 * from ValueMemberPath, and the view's bucket calculator groups that column into buckets.
 * prepareFrame turns each bucket into scaled angle and radius entries, places markers and builds
 * the trend line into a RadialFrame; renderFrame then draws the trend line and markers and clips
 * the view. The main view, the thumbnail and each alternate view all run that same pair with their
 * own frame. Buckets must be recalculated before the series is validated and prepared, and
 * onViewCreated must have stored the typed view before property or data updates arrive, because
 * those handlers use it without a null check.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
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

import java.util.Objects;

/** 
 * Base class for anchored radial category series. 
 */
public abstract class AnchoredRadialSeriesImplementation extends RadialBaseImplementation
{
	/**
	 * Typed copy of the view stored by onViewCreated; propertyUpdatedOverride,
	 * dataUpdatedOverride, updateIndexedProperties, item and exportVisualDataOverride use it
	 * without checking for null.
	 */
	private AnchoredRadialSeriesView _anchoredRadialView;
	
	@Override
	protected SeriesView createView()
	{
		// Creating this view type is what lets onViewCreated and the frame methods cast the view
		// to AnchoredRadialSeriesView.
		return new AnchoredRadialSeriesView(this);
	}

	/** 
	 * Sets up the view after it is created.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast only succeeds for an AnchoredRadialSeriesView, such as the one createView
		// returns.
		this.setAnchoredRadialView((AnchoredRadialSeriesView)view);
	}

	/** 
	 * Sets the anchored radial view.
	 */
	public AnchoredRadialSeriesView setAnchoredRadialView(AnchoredRadialSeriesView value)
	{
		return _anchoredRadialView = value;
	}

	/** 
	 * Gets the anchored radial view.
	 */
	public AnchoredRadialSeriesView getAnchoredRadialView()
	{
		return _anchoredRadialView;
	}

	private CategoryLineRasterizer _lineRasterizer;
	
	/** 
	 * Gets or sets the LineRasterizer.
	 */
	public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value)
	{
		return _lineRasterizer = value;
	}
	
	/** 
	 * Gets or sets the LineRasterizer.
	 */
	public CategoryLineRasterizer getLineRasterizer()
	{
		return _lineRasterizer;
	}
	
	/** 
	 * Initializes a new instance of the AnchoredRadialSeriesImplementation class.
	 */
	public AnchoredRadialSeriesImplementation()
	{
		// Seeds the thumbnail frame with the same RadialFrame argument that renderThumbnail and
		// renderAlternateView use when they create a frame.
		this.setThumbnailFrame(new RadialFrame(3));
		this.setLineRasterizer(new CategoryLineRasterizer());
	}
	
	/** 
	 * Gets the previous closest valid index to the specified value.
	 */
	@Override
	public int getPreviousOrExactIndex(Point value, boolean clamp)
	{
		// The search runs on the angle axis against the value column, so the index it finds is a
		// category position.
		return getPreviousOrExactIndexHelper(value, clamp, this.getAngleAxis(), null, this.getValueColumn());
	}
	
	/** 
	 * Gets the next closest valid index to the specified value.
	 */
	@Override
	public int getNextOrExactIndex(Point value, boolean clamp)
	{
		return getNextOrExactIndexHelper(value, clamp, this.getAngleAxis(), null, this.getValueColumn());
	}
	
	@Override
	protected double getDistanceToIndex(Point value, int index, AxisImplementation effectiveAxis, ScalerParams pars, double offset)
	{
		// With no value column, infinity means any real distance wins when getSeriesValuePosition
		// compares the two candidate indices.
		if (this.getValueColumn() == null)
		{
			return Double.POSITIVE_INFINITY;
		}
		return getDistanceToIndexHelper(value, index, this.getAngleAxis(), pars, offset, this.getValueColumn().getCount(), null);
	}
	
	/** 
	 * Gets the value of the series at the specified data point.
	 */
	@Override
	public double getSeriesValue(Point value, boolean clamp, boolean round)
	{
		// The category-mode offset from getOffset is included, so the lookup uses the same angular
		// shift that prepareFrame applies to drawn points.
		double offset = this.getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport());
		ScalerParams pars = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getAngleAxis().getIsInverted());
		pars.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
		return getSeriesValueHelper(this.getValueColumn(), value, this.getAngleAxis(), pars, offset, null, clamp, round);
	}
	
	/** 
	 * Gets the position in pixels of the specified value.
	 */
	@Override
	public Point getSeriesValuePosition(Point value, boolean clamp, boolean round)
	{
		// Any missing axis or view, or an empty window or viewport, gives a NaN point in place of
		// a position.
		if (this.getValueAxis() == null || 
			this.getAngleAxis() == null || 
			this.getView() == null || 
			this.getView().getWindowRect().getIsEmpty() || 
			this.getView().getViewport().getIsEmpty())
			return new Point(Double.NaN, Double.NaN);
		
		// These parameters use the value axis's inversion because they scale the radius; the angle
		// parameters further down use the angle axis's inversion.
		ScalerParams pars = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getValueAxis().getIsInverted());
		pars.effectiveViewportRect = getEffectiveViewport(this.getView());
		
		double svalue = this.getSeriesValue(value, clamp, round);
		double scalederVal = this.getValueAxis().getScaledValue(svalue, pars);
		// By default the angle is the raw angle of the query point; the unclamped branch below
		// replaces it with the angle of a data index.
		double angle = this._axes.getAngleTo(value);
		
		// When not clamping, the angle snaps to whichever neighbouring index is nearer, and a tie
		// goes to the next index: prevDistance 3 and nextDistance 3 pick nextIndex.
		if (!clamp && this.getAngleAxis() != null)
		{
			int prevIndex = this.getPreviousOrExactIndex(value, round);
			int nextIndex = this.getNextOrExactIndex(value, round);
			ScalerParams pars2;
			double offset = this.getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport());
			
			pars2 = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getAngleAxis().getIsInverted());
			pars2.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
			
			double prevDistance = this.getDistanceToIndex(value, prevIndex, this.getAngleAxis(), pars2, offset);
			double nextDistance = this.getDistanceToIndex(value, nextIndex, this.getAngleAxis(), pars2, offset);
			if (nextDistance <= prevDistance)
			{
				// Adding the offset matches how prepareFrame places bucket angles, so the returned
				// point lands on a drawn point.
				angle = this.getAngleAxis().getScaledValue(nextIndex, pars2) + offset;
			}
			else
			{
				angle = this.getAngleAxis().getScaledValue(prevIndex, pars2) + offset;
			}
		}
		// The angle and the scaled radius are converted to x and y in the current window and
		// viewport.
		double x = this._axes.getXValue(angle, scalederVal, this.getView().getWindowRect(), this.getView().getViewport());
		double y = this._axes.getYValue(angle, scalederVal, this.getView().getWindowRect(), this.getView().getViewport());
		return new Point(x, y);
	}

	/** 
	 * Gets or sets the path to the target property for the ValueMemberPath. 
	 * This is a dependency property.
	 */
	public static final String ValueMemberPathPropertyName = "ValueMemberPath";

	/** 
	 * ValueMemberPath Dependency Property
	 */
	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata((String)null, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged(ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the path to the target property for the ValueMemberPath. 
	 * This is a dependency property.
	 */
	public String setValueMemberPath(String value)
	{
		// A change fires the callback registered above, which raises "ValueMemberPath";
		// propertyUpdatedOverride handles that name by registering a new column.
		setValue(valueMemberPathProperty, value);
		return value;
	}

	public String getValueMemberPath()
	{
		return (String)getValue(valueMemberPathProperty);
	}

	/**
	 * The column registered from ValueMemberPath on the current FastItemsSource; it is null while
	 * no source is attached.
	 */
	private IFastItemColumn__1<Double> _valueColumn;
	/** 
	 * Gets the value column.
	 */
	public static final String ValueColumnPropertyName = "ValueColumn";

	/**
	 * A change is raised only when the reference differs, so setting the same column again does
	 * not trigger the range update and redraw in the "ValueColumn" case.
	 */
	private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		if (_valueColumn != value)
		{
			IFastItemColumn__1<Double> oldValue = _valueColumn;
			_valueColumn = value;
			this.raisePropertyChanged(ValueColumnPropertyName, oldValue, _valueColumn);
		}
		return value;
	}

	/** 
	 * Gets the value column.
	 */
	public IFastItemColumn__1<Double> getValueColumn()
	{
		// Can be null; getRange, validateSeries, scrollIntoView and getDistanceToIndex check for
		// that before using it.
		return _valueColumn;
	}

	/** 
	 * TrendLineType Dependency Property
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata((TrendLineType) TrendLineType.NONE, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the type of trendline to use in retrendizing the series. 
	 * This is a dependency property.
	 */
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		// The callback raises "TrendLineType"; propertyUpdatedOverride answers by notifying that
		// the thumbnail appearance changed.
		setValue(trendLineTypeProperty, value);
		return value;
	}

	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)getValue(trendLineTypeProperty);
	}

	/** 
	 * TrendLineBrush Dependency Property
	 */
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata((Brush) null, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the brush used to draw trendline. 
	 * This is a dependency property.
	 */
	public Brush setTrendLineBrush(Brush value)
	{
		// The callback raises "TrendLineBrush", which sends propertyUpdatedOverride to
		// updateIndexedProperties and so refreshes the view's trend brush.
		setValue(trendLineBrushProperty, value);
		return value;
	}

	public Brush getTrendLineBrush()
	{
		return (Brush)getValue(trendLineBrushProperty);
	}

	/** 
	 * ActualTrendLineBrushProperty Dependency Property
	 */
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata((Brush) null, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue()); } })

			);

	/**
	 * Stores the resolved trend brush apart from the user's TrendLineBrush; the callback raises
	 * "ActualTrendLineBrush".
	 */
	public Brush setActualTrendLineBrush(Brush value)
	{
		setValue(actualTrendLineBrushProperty, value);
		return value;
	}

	public Brush getActualTrendLineBrush()
	{
		return (Brush)getValue(actualTrendLineBrushProperty);
	}

	/** 
	 * TrendLineThickness Dependency Property
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata((double)DeviceUtils.toPixelUnits(1.5), 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the thickness of the trendline. 
	 * This is a dependency property.
	 */
	public double setTrendLineThickness(double value)
	{
		// The default registered above is DeviceUtils.toPixelUnits(1.5), so the unset thickness
		// follows the device's pixel scale.
		setValue(trendLineThicknessProperty, value);
		return value;
	}

	public double getTrendLineThickness()
	{
		// The stored value is a boxed Double, unboxed by the cast.
		return (double)getValue(trendLineThicknessProperty);
	}

	/** 
	 * TrendLineDashCap Dependency Property
	 */
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata((PenLineCap) PenLineCap.FLAT, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the dash cap of the trendline. 
	 * This is a dependency property.
	 */
	public PenLineCap setTrendLineDashCap(PenLineCap value)
	{
		setValue(trendLineDashCapProperty, value);
		return value;
	}

	public PenLineCap getTrendLineDashCap()
	{
		return (PenLineCap)getValue(trendLineDashCapProperty);
	}

	/** 
	 * TrendLineDashArray Dependency Property
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the dash array of the trendline. 
	 * This is a dependency property.
	 */
	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		setValue(trendLineDashArrayProperty, value);
		return value;
	}

	public DoubleCollection getTrendLineDashArray()
	{
		return (DoubleCollection)getValue(trendLineDashArrayProperty);
	}

	/** 
	 * TrendLinePeriod Dependency Property
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(7, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the period of the trendline. 
	 * This is a dependency property.
	 */
	public int setTrendLinePeriod(int value)
	{
		// The default period registered above is 7; the value is handed to the trend line manager
		// in prepareFrame.
		setValue(trendLinePeriodProperty, value);
		return value;
	}

	public int getTrendLinePeriod()
	{
		return (int)getValue(trendLinePeriodProperty);
	}

	/** 
	 * TrendLineZIndex Dependency Property
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(1, 
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject d,  DependencyPropertyChangedEventArgs e){ 		Object dynCaster = Caster.dynamicCast(d, AnchoredRadialSeriesImplementation.class);  ((AnchoredRadialSeriesImplementation)dynCaster).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue()); } })

			);

	/** 
	 * Gets or sets the zIndex of the trendline. 
	 * This is a dependency property.
	 */
	public int setTrendLineZIndex(int value)
	{
		// The default z-index registered above is 1.
		setValue(trendLineZIndexProperty, value);
		return value;
	}

	public int getTrendLineZIndex()
	{
		return (int)getValue(trendLineZIndexProperty);
	}

	/** 
	 * Gets the range of the actual data.
	 */
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// On the angle axis the range covers item positions, so 10 items give 0 to 9; on the value
		// axis it is the column's minimum to maximum. Any other axis, or a missing or empty
		// column, gives null.
		if (axis != null && axis == this.getAngleAxis() && this.getValueColumn() != null && this.getValueColumn().getCount() > 0)
		{
			return new AxisRange(0, this.getValueColumn().getCount() - 1.0);
		}
		else if (axis != null && axis == this.getValueAxis() && this.getValueColumn() != null && this.getValueColumn().getCount() > 0)
		{
			return new AxisRange(this.getValueColumn().getMinimum(), this.getValueColumn().getMaximum());
		}
		return null;
	}
	
	/** 
	 * Notifies the series that a property has been updated.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The base class runs first; then the trend line manager checks the change, and if it
		// reports that it handled it, the series is redrawn and the thumbnail is marked as
		// changed.
		super.propertyUpdatedOverride(sender,propertyName, oldValue, newValue);
		
		if (this.getAnchoredRadialView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
		
		// The cast result is null when the value axis is not a numeric axis, and the range-update
		// branches below are then skipped.
		NumericAxisBaseImplementation numValueAxis = (NumericAxisBaseImplementation)Caster.dynamicCast(getValueAxis(), NumericAxisBaseImplementation.class);
		
		// A switch on a null String throws NullPointerException, so a null name ends the method
		// here.
		if (propertyName == null)
		{
			return;
		}
		
		switch (propertyName)
		{
			case "FastItemsSource":
			
				// The column is deregistered from the old source before it is cleared, so that
				// source stops tracking it.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).deregisterColumn(this.getValueColumn());
					this.setValueColumn(null);
				}
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					// Registers a column on the new source for the current member path, then
					// rebuilds buckets because the data behind them has changed.
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				}
				// Only when updateRange returns false does the series rebuild buckets and draw
				// itself here.
				if (numValueAxis != null && !numValueAxis.updateRange())
				{
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
			case "ValueMemberPath":
			
				// Without a source there is nothing to register yet; the "FastItemsSource" case
				// creates the column once a source arrives.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getValueColumn());
					// setValueColumn raises "ValueColumn" when the column changes, which reaches
					// the case just below.
					this.setValueColumn(registerDoubleColumn(this.getValueMemberPath()));
				}
				break;
			case "ValueColumn":
			
				if (numValueAxis != null && !numValueAxis.updateRange())
				{
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
			case "TrendLineBrush":
				// Pushes the new brush to the view through updateIndexedProperties, which skips
				// the update while the index is negative.
				this.updateIndexedProperties();
				break;
			case "TrendLineType":
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}
	
	/** 
	 * Notifies the series that the data has been updated.
	 */
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// Only structural changes (reset, insert, remove) rebuild buckets, and they do so before
		// the trend line manager sees the update.
		switch (action)
		{
			case RESET:
			case INSERT:
			case REMOVE:
				this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
		}
		
		// The trend line manager is told about every action, after any bucket rebuild above.
		this.getAnchoredRadialView().getTrendLineManager().dataUpdated(action, position, count, propertyName);
		
		switch (action)
		{
			case RESET:
				if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case REMOVE:
				if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case INSERT:
				if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case CHANGE:
				// A CHANGE redraws only when the changed property is the value member path;
				// Objects.equals also handles a null name or path.
				if (Objects.equals(propertyName, this.getValueMemberPath()) && this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case REPLACE: // Remove & Insert
				// A bucket size of zero means buckets have not been computed yet, so a replace at
				// that stage does not trigger a redraw.
				if (this.getValueMemberPath() != null && this.getAnchoredRadialView().getBucketCalculator().getBucketSize() > 0 // Avoid running at startup.
				&& this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
		}
	}
	
	/** 
	 * Query's whether the series should be rendered.
	 */
	@Override
	public boolean validateSeries(Rect windowRect, Rect viewport, SeriesView view)
	{
		// The series draws only if the base check passes, there are items and a value column, the
		// angle axis has cached items, the value axis has finite bounds, and each bucket holds at
		// least one item.
		boolean superValidate = super.validateSeries(windowRect, viewport, view);
		AnchoredRadialSeriesView radialView = (AnchoredRadialSeriesView)view;
		boolean positiveValidate = false;
		
		if (superValidate &&
			this.getFastItemsSource() != null &&
			this.getFastItemsSource().getCount() != 0 &&
			this.getAngleAxis() != null &&
			this.getValueColumn() != null &&
			this.getAngleAxis().cachedItemsCount != 0 &&
			this.getValueAxis() != null &&
			!Double.isInfinite(this.getValueAxis().getActualMinimumValue()) &&
			!Double.isInfinite(this.getValueAxis().getActualMaximumValue()) && 
			radialView.getBucketCalculator().getBucketSize() >= 1)
		{
			positiveValidate = true;
		}
		
		return positiveValidate;
	}
	
	/** 
	 * Returns the offset value for the angle axis.
	 */
	public double getOffsetValue()
	{
		// The same offset that prepareFrame adds to every bucket angle.
		return this.getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport());
	}
	
	public double getCategoryWidth()
	{
		// Angular size of one category in the current window and viewport.
		return this.getAngleAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}
	
	/**
	 * Open by default; a subclass returning true changes how prepareFrame handles leading gaps,
	 * and repeatExists then never trims a bucket.
	 */
	protected boolean getIsClosed()
	{
		return false;
	}
	
	/** 
	 * Gets the angle offset for the category mode of the given axis.
	 */
	protected double getOffset(CategoryAngleAxisImplementation axis, Rect windowRect, Rect viewport)
	{
		// If the series prefers MODE0 but the axis is not in MODE0, MODE1 is used. MODE1 shifts by
		// half a category, so a category size of 0.2 gives 0.1; MODE2 uses the centre of group
		// getMode2Index. An inverted axis flips the sign, giving -0.1.
		double offset = 0.0;
		CategoryMode mode = this.preferredCategoryMode(axis);
		if (mode == CategoryMode.MODE0 && axis.getCategoryMode() != CategoryMode.MODE0)
			mode = CategoryMode.MODE1;
		switch (mode)
		{
			case MODE0:
			
				offset = 0;
				break;
			case MODE1:
			
				offset = 0.5 * axis.getCategorySize(windowRect, viewport);
				break;
			case MODE2:
				offset = axis.getGroupCenter(this.getMode2Index(), windowRect, viewport);
				break;
		}
		if (axis.getIsInverted())
			offset = -offset;
		return offset;
	}

	/** 
	 * Loops through the data in the prepare queue and constructs line segments
	 * that will be drawn when this series is rasterized.
	 */
	@Override
	public void prepareFrame(RadialFrame frame, RadialBaseView view)
	{
		// The state object is final so the anonymous projectors below can read its window and
		// viewport; its fields are also updated as the loop runs.
		final PrepareFrameState state = new PrepareFrameState();
		state.frame = frame;
		state.view = view;
		state.windowRect = state.view.getWindowRect();
		state.viewportRect = state.view.getViewport();
		
		CategoryAngleAxisImplementation angleAxis = this.getAngleAxis();
		NumericRadiusAxisImplementation valueAxis = this.getValueAxis();
		
		// Buckets whose values fall outside these bounds are skipped before scaling.
		double minValue = valueAxis.getActualMinimumValue();
		double maxValue = valueAxis.getActualMaximumValue();
		// The frame may be reused, as the alternate frame is, so its buckets, markers and trend
		// points are emptied first.
		state.frame.buckets.clear();
		state.frame.markers.clear();
		state.frame.trend.clear();
		
		boolean shouldDisplayMarkers = shouldDisplayMarkers();
		int markerIndex = 0;
		
		AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView)state.view;
		
		// Loop through the buckets and retrieve the calculated buckets
		CollisionAvoider avoider = new CollisionAvoider();
		state.offset = 0.0;
		// lastBucket is copied into the state so the loop can move its own end bound without
		// touching the calculator.
		state.lastBucket = state.view.getBucketCalculator().getLastBucket();
		
		state.offset = getOffset(angleAxis, state.windowRect, state.viewportRect);
		
		// The trend line manager gets the radius extents and the polar projectors before
		// prepareLine, which uses them to place trend points.
		anchoredView.getTrendLineManager().setRadiusExtentScale(this.getValueAxis().getActualRadiusExtentScale());
		anchoredView.getTrendLineManager().setInnerRadiusExtentScale(this.getValueAxis().getActualInnerRadiusExtentScale());
		anchoredView.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double>() { 
			@Override
			public Double invoke(Double x, Double y)
			{
				return projectX(x, y, state.windowRect, state.viewportRect);
			}
		});
		anchoredView.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double>() { 
			@Override
			public Double invoke(Double x, Double y)
			{
				return projectY(x, y, state.windowRect, state.viewportRect);
			}
		});
		
		// Trend points go into frame.trend through this clipper, which clips them to the viewport.
		Clipper clipper = new Clipper(state.viewportRect, false);
		clipper.setTarget(state.frame.trend);
		TrendResolutionParams params = new TrendResolutionParams();
		params.setBucketSize(state.view.getBucketCalculator().getBucketSize());
		params.setFirstBucket(state.view.getBucketCalculator().getFirstBucket());
		params.setLastBucket(state.lastBucket);
		params.setOffset(state.offset);
		params.setResolution(this.getResolution());
		params.setViewport(state.viewportRect);
		params.setWindow(state.windowRect);
		// The two callbacks turn a fractional item index into an angle and a data value into a
		// radius, so the trend line uses the same scaling as the buckets.
		anchoredView.getTrendLineManager().prepareLine(state.frame.trend, this.getTrendLineType(), this.getValueColumn(), this.getTrendLinePeriod(), new Func__2<Double, Double>() {
			@Override
			public Double invoke(Double index)
			{
					return getAngleAxis().getScaledAngle(index);
			}
		}, new Func__2<Double, Double>() {
			@Override
			public Double invoke(Double newVal)
			{
				return getValueAxis().getScaledValue(newVal);
			}
		}, params, clipper);
		
		// Stays true while only gaps have been seen; closed series use it to extend the loop past
		// leading gaps.
		boolean isLeading = true;
		// An open series whose buckets run from 0 through cachedItemsCount would repeat the first
		// category, so the last bucket is dropped.
		if (this.repeatExists(state.view))
			state.lastBucket--;
		for (int bucket = state.view.getBucketCalculator().getFirstBucket(); bucket <= state.lastBucket; bucket++)
		{
			int actualBucket = bucket;
			// Buckets past the data wrap around to the start: with 12 items and bucket size 2,
			// bucket 6 gives 6*2=12 >= 12, so actualBucket = 6 - 12/2 = 0.
			if (actualBucket * state.view.getBucketCalculator().getBucketSize() >= this.getAngleAxis().cachedItemsCount)
			{
				actualBucket -= (this.getAngleAxis().cachedItemsCount / state.view.getBucketCalculator().getBucketSize());
			}
			// Entry 0 holds the bucket's item position and entries 1 and 2 its values; all three
			// are overwritten below with scaled coordinates.
			float[] values = state.view.getBucketCalculator().getBucketizerBucket(actualBucket);
			// if it is NaN, it's a gap.
			if (Float.isNaN(values[0]))
			{
				if (isLeading && this.getIsClosed() && centerVisible())
				{
					state.lastBucket++;
				}
				continue;
			}
			
			// Scale the angle to the view's range.
			values[0] = (float)(angleAxis.getScaledAngle(values[0]) + state.offset);
			
			// A value outside the axis bounds drops the whole bucket, and isLeading is left as it
			// was.
			if (values[1] < minValue || values[1] > maxValue)
				continue;
			values[1] = (float)valueAxis.getScaledValue(values[1]);
			// Buckets of more than one item carry a second value in entry 2; single-item buckets
			// copy entry 1 so both entries match.
			if (state.view.getBucketCalculator().getBucketSize() > 1)
			{
				if (values[2] < minValue || values[2] > maxValue)
					continue;
				values[2] = (float)valueAxis.getScaledValue(values[2]);
			}
			else
				values[2] = values[1];
			
			// A NaN radius while still leading extends the loop for closed series; any other
			// bucket ends the leading run.
			if ((Float.isNaN(values[1]) || Float.isNaN(values[2])) && isLeading && this.getIsClosed() && centerVisible())
			{
				state.lastBucket++;
			}
			else
			{
				isLeading = false;
			}
			
			state.frame.buckets.add(values);
			
			if (shouldDisplayMarkers)
			{
				// The item index is capped at the last item: bucket size 3, bucket 4 and 13 items
				// give min(12, 12) = 12.
				int index = Math.min(actualBucket * state.view.getBucketCalculator().getBucketSize(), this.getFastItemsSource().getCount() - 1);
				double x = this._axes.getXValue(values[0], values[1], state.windowRect, state.viewportRect);
				double y = this._axes.getYValue(values[0], values[1], state.windowRect, state.viewportRect);
				// An 11-pixel box around the marker is offered to the avoider, so a marker whose
				// box overlaps one already placed is not shown.
				Rect markerRect = new Rect(x - 5, y - 5, 11, 11);
				if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && avoider.tryAdd(markerRect))
				{
					state.frame.markers.add(new Point(x, y));
					((DataContext)Caster.dynamicCast(((Marker)state.view.getMarkers().getItem(markerIndex)).getContent(), DataContext.class)).setItem(this.getFastItemsSource().getItem(index)); // updates UI
					markerIndex++;
				}
			}
		}
		// Trims the marker collection to the number placed, hiding slots left from earlier frames.
		state.view.getMarkers().setCount(markerIndex); // Hide unused
	}
	/**
	 * Projector handed to the trend line manager; it maps an angle and scaled value to x.
	 */
	private double projectX(double angle, double value, Rect windowRect, Rect viewportRect)
	{
		return this._axes.getXValue(angle, value, windowRect, viewportRect);
	}
	/**
	 * Projector handed to the trend line manager; it maps an angle and scaled value to y.
	 */
	private double projectY(double angle, double value, Rect windowRect, Rect viewportRect)
	{
		return this._axes.getYValue(angle, value, windowRect, viewportRect);
	}
	/**
	 * True only for an open series whose buckets start at 0 and whose last bucket equals
	 * cachedItemsCount, that is one bucket past the last item.
	 */
	private boolean repeatExists(RadialBaseView view)
	{
		AnchoredRadialSeriesView radialView = (AnchoredRadialSeriesView)view;
		if (!getIsClosed() &&
			radialView.getBucketCalculator().getFirstBucket() == 0 &&
			radialView.getBucketCalculator().getLastBucket() == this.getAngleAxis().cachedItemsCount)
		{
			return true;
		}
		return false;
	}

	/** 
	 * Returns the line clipper for the line from the beginning up to given segment
	 */
	public Clipper getLineClipper(List__1<float[]> lines, int end, SeriesView view)
	{
		// Null is returned when end is negative or either rect is empty.
		Clipper clipper = null;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		
		if (end > -1 &&
			!windowRect.getIsEmpty() &&
			!viewportRect.getIsEmpty())
		{
			double tolerance = 10.0;
			
			// Left and right stay NaN unless the first or last segment's x lies more than 2000
			// beyond the viewport edge; then that bound is set 10 outside the edge, for example a
			// left edge of 0 with a first x of -2500 gives l = -10.
			double l = Double.NaN;
			double t = viewportRect._bottom + tolerance;
			double r = Double.NaN;
			double b = viewportRect._top - tolerance;
			
			if (lines.inner[0][0] < viewportRect._left - 2000.0)
				l = viewportRect._left - tolerance;
			if (lines.inner[end][0] > viewportRect._right + 2000.0)
				r = viewportRect._right + tolerance;
			clipper = new Clipper(l, t, r, b, false);
		}
		
		return clipper;
	}
	
	/** 
	 * Sometimes there exists gaps that need to be terminated outside of the view window.
	 * This method adds the termination point to the line and the fill polygon.
	 */
	public void terminatePolygon(PointCollection line, PointCollection polygon, PointCollection fill, PointCollection fillPolygon, boolean force)
	{
		// Nothing is added unless both the line and the fill polygon already hold points.
		if (line.getCount() > 0 && fillPolygon.getCount() > 0)
		{
			// Terminate unless forced while the center of the chart is inside the window.
			if (!force || centerNotVisible())
			{
				line.add(terminationPoint);
				line.add(line.inner[0]);
				fillPolygon.add(terminationPoint);
				fillPolygon.add(fillPolygon.inner[0]);
			}
		}
	}
	
	/**
	 * Defaults to the origin; as a protected field it can be repositioned before terminatePolygon
	 * runs.
	 */
	protected Point terminationPoint = new Point(0, 0);
	
	private boolean centerVisible()
	{
		return !centerNotVisible();
	}
	
	private boolean centerNotVisible()
	{
		// The window rect is in normalised chart units where the radial centre is (0.5, 0.5), as
		// scrollIntoView's 0.5 + cos(angle) * radius also shows.
		return !this.getView().getWindowRect().containsPoint(new Point(0.5, 0.5));
	}
	
	/** 
	 * Clears collections
	 */
	@Override
	public void clearRendering(boolean clearMarkers, SeriesView view)
	{
		// Markers are cleared only on request, but trend points are always cleared.
		super.clearRendering(clearMarkers, view);
		AnchoredRadialSeriesView radialView = (AnchoredRadialSeriesView)view;
		if (clearMarkers)
		{
			radialView.getMarkers().clear();
		}
		radialView.getTrendLineManager().clearPoints();
	}

	/** 
	 * Rasterizes the points set up in the PrepareFrame into a path.
	 */
	@Override
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		// The trend line is drawn first, then markers, then clipping back to the viewport.
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		AnchoredRadialSeriesView radialView = (AnchoredRadialSeriesView)view;
		
		// trendline
		radialView.getTrendLineManager().rasterizeTrendLine(frame.trend);
		
		// Markers
		CategoryMarkerManager.rasterizeMarkers(this, frame.markers, radialView.getMarkers(), getUseLightweightMarkers());
		// Rendering runs after rasterizeMarkers has filled the marker collection from
		// frame.markers.
		radialView.renderMarkers();
		
		// Take care of clipping back to viewport for possible rotation
		this.applyClipping(viewportRect, windowRect, radialView);
	}
	
	private void applyClipping(Rect viewportRect, Rect windowRect, AnchoredRadialSeriesView view)
	{
		view.applyClipping(viewportRect, windowRect);
	}
	
	/** 
	 * Updates all properties to reflect the current IndexProperty
	 */
	@Override
	protected void updateIndexedProperties()
	{
		// A negative index means the series has no position yet, so the trend brush is not
		// resolved.
		super.updateIndexedProperties();
		if (this.getIndex() < 0)
			return;
		this.getAnchoredRadialView().updateTrendlineBrush();
	}
	
	@Override
	public Object item(Object pv, Point p)
	{
		// A hit on the trend polyline maps to no data item.
		if (pv == this.getAnchoredRadialView().getTrendLineManager().getTrendPolyline())
			return null;
		return super.item(pv, p);
	}
	
	@Override
	public boolean scrollIntoView(Object item)
	{
		// Find the index of the item when the window and viewport are usable.
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		// Stays -1 when the window or viewport is empty or there is no source, and the method then
		// returns false.
		int index = -1;
		
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null)
		{
			index = this.getFastItemsSource().indexOf(item);
		}
		
		if (this.getAngleAxis() == null || this.getValueColumn() == null || this.getValueAxis() == null)
		{
			return false;
		}
		
		// Indices outside the value column leave the window unchanged.
		if (index < 0 || index > this.getValueColumn().getCount() - 1)
		{
			return false; // Do nothing.
		}
		else
		{
			// Angle and radius are in normalised units. A NaN radius is moved to the midpoint of
			// the extents: inner 0.1 and outer 0.5 give 0.3.
			double angle = this.getAngleAxis().getScaledAngle(index);
			double radius = this.getValueAxis().getScaledValue((double)this.getValueColumn().getItem(index));
			// If the index is actually where the item is collapsed, we need to force it somewhere inside the extents.
			if (Double.isNaN(radius))
			{
				radius = (this.getValueAxis().getActualInnerRadiusExtentScale() + this.getValueAxis().getActualRadiusExtentScale()) / 2;
			}
			// Polar to normalised x and y around the centre at 0.5.
			double x = 0.5 + (Math.cos(angle) * radius);
			double y = 0.5 + (Math.sin(angle) * radius);
			if (!Double.isNaN(x))
			{
				// A point within 10% of an edge is moved 40% of the window inward and the window
				// is recentred on it: left 0, width 0.5 and x 0.02 give x 0.22 and a new left of
				// 0.22 - 0.25 = -0.03.
				if (x < windowRect._left + (windowRect._width * 0.1))
				{
					x += (windowRect._width * 0.4);
					windowRect.setX(x - (windowRect._width * 0.5));
				}
				if (x > windowRect._right - (windowRect._width * 0.1))
				{
					x -= (windowRect._width * 0.4);
					windowRect.setX(x - (windowRect._width * 0.5));
				}
			}
			if (!Double.isNaN(y))
			{
				if (y < windowRect._top + (windowRect._height * 0.1))
				{
					y += (windowRect._height * 0.4);
					windowRect.setY(y - (windowRect._height * 0.5));
				}
				if (y > windowRect._bottom - (windowRect._height * 0.1))
				{
					y -= (windowRect._height * 0.4);
					windowRect.setY(y - (windowRect._height * 0.5));
				}
			}
			// The new window is only applied through the sync link; with no link nothing moves,
			// but the method still returns true.
			if (this.getSyncLink() != null)
			{
				this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
			}
		}
		
		return index >= 0;
	}
	
	/** 
	 * Holds the frame used by the thumbnail.
	 */
	private RadialFrame _thumbnailFrame;

	/**
	 * Set in the constructor, then replaced on each dirty thumbnail render unless the prepare step
	 * is skipped.
	 */
	public RadialFrame setThumbnailFrame(RadialFrame value)
	{
		return _thumbnailFrame = value;
	}
	
	public RadialFrame getThumbnailFrame()
	{
		return _thumbnailFrame;
	}
	
	/** 
	 * Rasterizes the points set up in the PrepareFrame into a thumbnail (miniature)
	 * path.
	 */
	@Override
	public void renderThumbnail(Rect windowRect, RenderSurface surface)
	{
		super.renderThumbnail(windowRect, surface);
		
		// A clean thumbnail only resizes the surface and keeps its drawn geometry.
		if (this.getThumbnailDirty() == false)
		{
			// This is just a rerender, so set our size, but keep rendered geometry
			this.getView().prepSurface(surface);
			return;
		}
		this.getView().prepSurface(surface);
		
		AnchoredRadialSeriesView radialView = (AnchoredRadialSeriesView)Caster.dynamicCast(this.getThumbnailView(), AnchoredRadialSeriesView.class);
		// The thumbnail view's buckets are rebuilt before clearAndAbortIfInvalid runs, so the
		// checks see the current bucket size.
		radialView.getBucketCalculator().calculateBuckets(this.getResolution());
		
		if (clearAndAbortIfInvalid(this.getThumbnailView()))
		{
			// Abort for whole method.
			return;
		}
		
		// The skip flag lets a prepared frame be reused once; it is reset right after.
		if (!this.getSkipThumbnailPrepare())
		{
			this.setThumbnailFrame(new RadialFrame(3));
			this.prepareFrame(this.getThumbnailFrame(), radialView);
		}
		
		this.setSkipThumbnailPrepare(false);
		RadialFrame activeFrame = this.getThumbnailFrame();
		this.renderFrame(activeFrame, radialView);
		
		// Marks the thumbnail clean, so later calls take the early return above until it is marked
		// dirty again.
		this.setThumbnailDirty(false);
		
	}
	
	/**
	 * Created on first use and then shared by all alternate views, each of which clears it before
	 * preparing.
	 */
	private RadialFrame _alternateFrame;

	private RadialFrame setAlternateFrame(RadialFrame value)
	{
		return _alternateFrame = value;
	}

	private RadialFrame getAlternateFrame()
	{
		return _alternateFrame;
	}
	@Override
	public void renderAlternateView(Rect windowRect, Rect viewport, RenderSurface surface, String key)
	{
		super.renderAlternateView(windowRect, viewport, surface,key);
		
		// The view is looked up by key and must be an AnchoredRadialSeriesView for the casts
		// below.
		SeriesView theView = (SeriesView)this.getAlternateViews().getItem(key);
		AnchoredRadialSeriesView radialView = (AnchoredRadialSeriesView)theView;
		radialView.getBucketCalculator().calculateBuckets(this.getResolution());
		
		theView.prepAltSurface(surface);
		
		if (clearAndAbortIfInvalid(radialView))
		{
			// Abort for whole method.
			return;
		}
		
		if (getAlternateFrame() == null)
		{
			this.setAlternateFrame(new RadialFrame(3));
		}
		// The shared frame is cleared before prepareFrame fills it for this view.
		this.getAlternateFrame().clearFrame();
		
		this.prepareFrame(this.getAlternateFrame(), radialView);
		RadialFrame activeFrame = this.getAlternateFrame();
		this.renderFrame(activeFrame, radialView);
	}
	
	@Override
	protected void exportVisualDataOverride(SeriesVisualData seriesVisualData)
	{
		super.exportVisualDataOverride(seriesVisualData);
		
		// Exports the trend polyline under the name "trendLine" with the tag "Trend" alongside the
		// base shapes.
		PolyLineVisualData trend = new PolyLineVisualData("trendLine", this.getAnchoredRadialView().getTrendLineManager().getTrendPolyline());
		trend.getTags().add("Trend");
		
		seriesVisualData.getShapes().add(trend);
	}
	
	/**
	 * Mutable holder for per-call frame data, which lets the anonymous projectors in prepareFrame
	 * read window and viewport through a final local.
	 */
	class PrepareFrameState
	{
		public Rect windowRect;
		public Rect viewportRect;
		public double offset;
		public int lastBucket;
		public RadialFrame frame;
		public RadialBaseView view;
		
	}
}

/*
 * Implements the shared behaviour of a category series that plots one numeric value column against
 * a category X axis and a value Y axis. A value column is registered on the items source through
 * the value member path, and axis ranges are reported from that column. Property and data changes
 * re-register the column, reset the trend line, refresh the Y range or recompute buckets by hand,
 * then re-render. Drawing goes through prepareFrame and then renderFrame, and reaches the trend
 * line manager, error bars, markers and bucket calculator through the anchored view stored by
 * onViewCreated. Every trend line dependency property forwards its change to raisePropertyChanged,
 * so propertyUpdatedOverride sees them all.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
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
 * Abstract base for single-value category series; subclasses must supply setXAxis and setYAxis,
 * while this class supplies the trend line, bucketing and category-mode roles through its
 * interfaces.
 */
public abstract class AnchoredCategorySeriesImplementation extends CategorySeriesImplementation implements IHasCategoryTrendline, IHasSingleValueCategory, IIsCategoryBased
{
    /**
     * Set only by onViewCreated. propertyUpdatedOverride, dataUpdatedOverride,
     * updateIndexedProperties, item and the trend line accessors dereference it without a null
     * check, so they rely on the view having been created first.
     */
    private AnchoredCategorySeriesView _anchoredView;
    public AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
    {
            this._anchoredView = value;
			return value;
    }
    public AnchoredCategorySeriesView getAnchoredView()
    {
        return _anchoredView;
    }

    @Override
    protected SeriesView createView()
    {
        // onViewCreated casts the created view to AnchoredCategorySeriesView, so a subclass
        // overriding this must still return that type or the cast throws ClassCastException.
        return new AnchoredCategorySeriesView(this);
    }

    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // Keeps a typed reference so later code can reach the trend line manager and bucket
        // calculator without casting again.
        setAnchoredView((AnchoredCategorySeriesView) view);
    }

	/**
	 * While true, setValueColumn swaps the column silently, so the trend reset, range update and
	 * bucket recalculation tied to a ValueColumn change do not run.
	 */
	private boolean _shouldSuspendChangedNotification;
	public boolean setShouldSuspendChangedNotification(boolean value)
	{
		this._shouldSuspendChangedNotification = value;
		return value;
	}
	public boolean getShouldSuspendChangedNotification()
	{
		return this._shouldSuspendChangedNotification;
	}


    public AnchoredCategorySeriesImplementation()
    {
        // The frame preparer receives this series in three roles plus the bucket calculator of the
        // category view, so getCategoryView() must already return a non-null CategorySeriesView
        // during construction.
        this.setLineRasterizer(new CategoryLineRasterizer());
        this.setFramePreparer(new CategoryFramePreparer(this,
                this.getCategoryView(), this, this,
                ((CategorySeriesView)this.getCategoryView()).getBucketCalculator()));
    }

    private CategoryLineRasterizer _lineRasterizer;
    public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value) { this._lineRasterizer = value; return value; }
    public CategoryLineRasterizer getLineRasterizer() { return this._lineRasterizer; }

    public final static String ValueMemberPathPropertyName = "ValueMemberPath";
    /**
     * Defaults to null. Its change callback leads to the ValueMemberPath case of
     * propertyUpdatedOverride, which re-registers the value column when an items source is
     * present.
     */
    public static DependencyProperty valueMemberPathProperty = 
            DependencyProperty.register(ValueMemberPathPropertyName, String.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(null,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public String setValueMemberPath(String value)
    {
            this.setValue(valueMemberPathProperty, value); return value;
    }

    public String getValueMemberPath()
    {
        return (String)this.getValue(valueMemberPathProperty);
    }

    /**
     * A plain field rather than a dependency property, so its setter raises the change
     * notification by hand.
     */
    private IFastItemColumn__1<Double> valueColumn ;
    public final static String ValueColumnPropertyName = "ValueColumn";
    public IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
    {
        // Compares references, so setting the same column instance again raises no notification.
        if(this.valueColumn != value)
        {
            // The local shadows the field so the old column can be passed as the previous value of
            // the change event.
            IFastItemColumn__1<Double> valueColumn = this.valueColumn;
            this.valueColumn = value;
            // Unless suppressed, this drives the ValueColumn case of propertyUpdatedOverride,
            // which resets the trend line and refreshes the Y range or the buckets.
            if (!this.getShouldSuspendChangedNotification())
                    this.raisePropertyChanged(ValueColumnPropertyName, valueColumn, this.valueColumn);
        }
		return value;
    }
    public IFastItemColumn__1<Double> getValueColumn() { return this.valueColumn; }


    public final static String TrendLineTypePropertyName = "TrendLineType";
    /**
     * Defaults to NONE; a change to it only triggers a thumbnail appearance notification in
     * propertyUpdatedOverride.
     */
    public static DependencyProperty trendLineTypeProperty = 
            DependencyProperty.register(TrendLineTypePropertyName, TrendLineType.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLineTypePropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public TrendLineType setTrendLineType(TrendLineType value)
    {
            this.setValue(trendLineTypeProperty, value); return value;
    }

    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)this.getValue(trendLineTypeProperty);
    }

    public final static String TrendLineBrushPropertyName = "TrendLineBrush";
    public static DependencyProperty trendLineBrushProperty = 
            DependencyProperty.register(TrendLineBrushPropertyName, Brush.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(null,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLineBrushPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public Brush setTrendLineBrush(Brush value)
    {
            this.setValue(trendLineBrushProperty, value); return value;
    }

    public Brush getTrendLineBrush()
    {
        return (Brush)this.getValue(trendLineBrushProperty);
    }

    public final static String ActualTrendLineBrushPropertyName = "ActualTrendLineBrush";
    /**
     * Holds the resolved trend brush; updateIndexedProperties chooses whether the view's trend
     * brush follows this value or the series brush.
     */
    public static DependencyProperty actualTrendLineBrushProperty = 
            DependencyProperty.register(ActualTrendLineBrushPropertyName, Brush.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(null,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(ActualTrendLineBrushPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public Brush setActualTrendLineBrush(Brush value)
    {
            this.setValue(actualTrendLineBrushProperty, value); return value;
    }

    public Brush getActualTrendLineBrush()
    {
        return (Brush)this.getValue(actualTrendLineBrushProperty);
    }

    public final static String TrendLineThicknessPropertyName = "TrendLineThickness";
    /**
     * The default of 1.5 is converted to pixel units once, when the class is initialised, so it
     * does not follow later changes to the device scale.
     */
    public static DependencyProperty trendLineThicknessProperty = 
            DependencyProperty.register(TrendLineThicknessPropertyName, Double.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5),
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLineThicknessPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public double setTrendLineThickness(double value)
    {
            this.setValue(trendLineThicknessProperty, value); return value;
    }

    public double getTrendLineThickness()
    {
        return (Double)this.getValue(trendLineThicknessProperty);
    }

    public final static String TrendLineDashCapPropertyName = "TrendLineDashCap";
    public static DependencyProperty trendLineDashCapProperty = 
            DependencyProperty.register(TrendLineDashCapPropertyName, PenLineCap.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(PenLineCap.FLAT,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLineDashCapPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public PenLineCap setTrendLineDashCap(PenLineCap value)
    {
            this.setValue(trendLineDashCapProperty, value); return value;
    }

    public PenLineCap getTrendLineDashCap()
    {
        return (PenLineCap)this.getValue(trendLineDashCapProperty);
    }

    public final static String TrendLineDashArrayPropertyName = "TrendLineDashArray";
    /**
     * Registered with only a change callback and no default value, unlike the other trend line
     * properties.
     */
    public static DependencyProperty trendLineDashArrayProperty = 
            DependencyProperty.register(TrendLineDashArrayPropertyName, DoubleCollection.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLineDashArrayPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
            this.setValue(trendLineDashArrayProperty, value); return value;
    }

    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)this.getValue(trendLineDashArrayProperty);
    }

    public final static String TrendLinePeriodPropertyName = "TrendLinePeriod";
    /**
     * Defaults to a period of 7. The value is boxed as Integer and unboxed by the getter.
     */
    public static DependencyProperty trendLinePeriodProperty = 
            DependencyProperty.register(TrendLinePeriodPropertyName, Integer.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(7,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLinePeriodPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public int setTrendLinePeriod(int value)
    {
            this.setValue(trendLinePeriodProperty, value); return value;
    }

    public int getTrendLinePeriod()
    {
        return (Integer)this.getValue(trendLinePeriodProperty);
    }

    public final static String TrendLineZIndexPropertyName = "TrendLineZIndex";
    /**
     * Defaults to a z-index of 1001.
     */
    public static DependencyProperty trendLineZIndexProperty = 
            DependencyProperty.register(TrendLineZIndexPropertyName, Integer.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(1001,
                new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                { ((AnchoredCategorySeriesImplementation)Caster.dynamicCast(d, AnchoredCategorySeriesImplementation.class)).raisePropertyChanged(TrendLineZIndexPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    public int setTrendLineZIndex(int value)
    {
            this.setValue(trendLineZIndexProperty, value); return value;
    }

    public int getTrendLineZIndex()
    {
        return (Integer)this.getValue(trendLineZIndexProperty);
    }

    @Override
    public boolean scrollIntoView(Object item)
    {
		// look for the item in the data source.
		Rect newWindow = this.getView().getWindowRect();

		// A unit rectangle serves as both window and viewport, so the scaled values below are
		// fractional positions in the 0 to 1 world space that the window rectangle uses.
		Rect rect = new Rect(0, 0, 1, 1);
		Rect viewport = this.getView().getViewport();

		int index = -1;
		// The index stays -1 when the window or viewport is empty or there is no items source; the
		// method then returns false.
		if (!newWindow.getIsEmpty() && !viewport.getIsEmpty() && this.getFastItemsSource() != null)
		{
			index = this.getFastItemsSource().indexOf(item);
		}

		AxisImplementation xAxis = this.fetchXAxis();
		AxisImplementation yAxis = this.fetchYAxis();
		ScalerParams xParams = new ScalerParams(rect, rect, xAxis != null && xAxis.getIsInverted());
		ScalerParams yParams = new ScalerParams(rect, rect, yAxis != null && yAxis.getIsInverted());

		// fractional positions.
		double x = xAxis != null ? xAxis.getScaledValue(index, xParams) : Double.NaN;
		// y is computed only for an index inside the value column, otherwise it stays NaN and the
		// vertical adjustment is skipped.
		double y = yAxis != null && this.getValueColumn() != null 
			&& index >= 0 && index < this.getValueColumn().getCount() ? yAxis.getScaledValue(this.getValueColumn().getItem(index), yParams) 
			: Double.NaN;

		// world positions
		x += xAxis != null ? this.getFramePreparer().getOffset((ICategoryScaler)Caster.dynamicCast(xAxis, ICategoryScaler.class), xParams.windowRect, xParams.viewportRect) : 0;

		if (!Double.isNaN(x))
		{
			// adjust if needed.
			if (x < newWindow._left + (0.1 * newWindow._width))
			{
				// The result places x one tenth of the width in from the left edge. With left 0.5,
				// width 0.2 and x 0.51 (below 0.52), x becomes 0.59 and the new left is 0.49,
				// putting 0.51 at 10%.
				x += 0.4 * newWindow._width;
				newWindow.setX(x - (newWindow._width * 0.5));
			}
			if (x > newWindow._right - (0.1 * newWindow._width))
			{
				// Setting left to x minus 0.9 of the width places x one tenth of the width in from
				// the right edge. With width 0.2 and x 0.69, the new left is 0.51.
				newWindow.setX(x - (0.4 * (newWindow._width)) - (newWindow._width * 0.5));
			}
		}
		if (!Double.isNaN(y))
		{
			// adjust if needed.
			if (y < newWindow._top + (0.1 * newWindow._height))
			{
				y += 0.4 * newWindow._height;
				newWindow.setY(y - (newWindow._height * 0.5));
			}
			if (y > newWindow._bottom - (0.1 * newWindow._height))
			{
				// Mirrors the horizontal rule: y ends up a tenth of the height inside whichever
				// edge it was too close to.
				newWindow.setY(y - (0.4 * (newWindow._height)) - (newWindow._height * 0.5));
			}

		}

		// notify the link of the new window
		if (this.getSyncLink() != null)
		{
			// The window is only applied through the sync link; without a link the computed window
			// is discarded.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), newWindow);
		}

		// if we found the item in question return true.
		if (index >= 0)
		{
			// True only when the item was found in the source, whether or not the window moved.
			return true;
		}
		return false;
    }
    
    protected Object[] getCategoryItemsHelper(int start, int end, AxisImplementation axis)
    {
        // Returns null for reversed or out-of-range bounds or a missing axis. The bound checks
        // read the value column, so it must be non-null.
        if (end < start || start < 0 || start > this.getValueColumn().getCount() ||
            end < 0 || end > this.getValueColumn().getCount() || axis == null)
                return null;

        // The range is inclusive: start 2 and end 4 give three items at result positions 0, 1 and
        // 2.
        Object[] result = new Object[end - start + 1];
        boolean sorting = axis.getIsSorting();
        IntList sortedIndices = null;
        if (sorting)
                sortedIndices = ((ISortingAxis)axis).getSortedIndices();

        for (int i = start; i <= end; i++)
        {
            int actualIndex = i;
            // On a sorting axis, position i is mapped through the sorted index list to the source
            // row, so items come back in axis order and not source order.
            if (sorting)
                actualIndex = sortedIndices.inner[i];
            result[i - start] = this.getFastItemsSource().getItem(actualIndex);
        }

        return result;
    }
    
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // see if the property is for the trend line
        if (this.getAnchoredView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            // The trend line manager claimed this property, so the series is redrawn; the switch
            // below still runs for the same name.
            this.renderSeries(false);

            this.notifyThumbnailAppearanceChanged();
        }

        // A switch on a null String throws NullPointerException, so null names stop here.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            case "FastItemsSource":
                // The column is deregistered from the old source and not the current one, because
                // the old source is the one that registered it.
                IFastItemsSource fis = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);

                //deregister previously referenced column if old source not null
                if (fis != null)
                {
                    fis.deregisterColumn(this.getValueColumn());
                    // Unless notifications are suspended, clearing the column raises a ValueColumn
                    // change as well.
                    this.setValueColumn((IFastItemColumn__1<Double>)null);
                }
	
                //add new reference to column if new source not null
                fis = (IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class);
                // The new column is registered under the current member path; with no new source
                // the column stays null.
                if (fis != null)
                    this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
					
				// Only a numeric Y axis has its range refreshed; when the cast gives null, no
				// buckets are recalculated here.
				NumericAxisBaseImplementation yAxis = (NumericAxisBaseImplementation)Caster.dynamicCast(this.fetchYAxis(), NumericAxisBaseImplementation.class);
				if (yAxis != null)
				{
					boolean recalc = yAxis.updateRange();
					if (!recalc)
					{
						 // range unchanged, so recalculate the buckets by hand
						 double res = this.getResolution();
						 this.getAnchoredView().getBucketCalculator().calculateBuckets(res);
						 this.renderSeries(false);
					}
				}
                
                break;
            case ValueMemberPathPropertyName:
                //deregister previously referenced column if old source not null
                if (this.getFastItemsSource() != null)
                {
                    // Without an items source nothing is registered here; the FastItemsSource case
                    // registers the column when a source arrives.
                    this.getFastItemsSource().deregisterColumn(this.getValueColumn());
                    this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
                }
					
				// remember the current member path
				this.setCachedValueMemberPath(this.getValueMemberPath());
                    
                break;
            case ValueColumnPropertyName:
                 // The trend line was computed from the old column's values, so it is discarded
                 // before the range and buckets are rebuilt.
                 this.getAnchoredView().getTrendLineManager().reset();
				
				NumericAxisBaseImplementation valueAxis = (NumericAxisBaseImplementation)Caster.dynamicCast(this.fetchYAxis(), NumericAxisBaseImplementation.class);

				if (valueAxis != null)
				{
					// rebuild the value axis range from the new data
					boolean recalc = valueAxis.updateRange();
					if (!recalc)
					{
						// range unchanged, so recalculate the buckets by hand
						double res = this.getResolution();
						this.getAnchoredView().getBucketCalculator().calculateBuckets(res);
						this.renderSeries(false);
					}

				}
					
                    break;

            case TrendLineBrushPropertyName:
                // Re-runs the brush fallback so the view's trend brush binds to the explicit trend
                // brush or to the series brush.
                this.updateIndexedProperties();
                break;
            case "ErrorBarSettings":
                this.renderSeries(false);
                break;
            case TrendLineTypePropertyName:
                this.notifyThumbnailAppearanceChanged(); 
                break;
        }
    }

    public AxisRange getRange(AxisImplementation axis)
    {
        // Returns null for both axes when there is no data, so an empty series does not contribute
        // to axis ranges.
        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0) return null;            

        if (axis == this.fetchXAxis())
        {
            double categoryStartIndex = 0.0;
            double categoryEndindex = (double)this.getValueColumn().getCount() - 1.0;

            // Categories span indices 0 to count minus 1; five values give a range of 0 to 4.
            return new AxisRange(categoryStartIndex, categoryEndindex);
        }
        else if (axis == this.fetchYAxis())
        {
            // find the min and max.
            return new AxisRange((Double)this.getValueColumn().getMinimum(), (Double)this.getValueColumn().getMaximum());
        }
        else
        {
            return null;
        }
    }
    
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)        
    {
        switch (action)
        {
            case RESET:
            case INSERT:
            case REMOVE:
                // Only reset, insert and remove change the number of items, so only they recompute
                // the buckets; other actions keep the current bucketing.
                this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
                break;
            default:
                break;
        }

        // The trend line manager is told of every action, including ones that leave the buckets
        // alone.
        this.getAnchoredView().getTrendLineManager().dataUpdated(action, index, count, propertyName);
    }

	@Override
	protected double getTransitionFromZeroValue()
	{
		return this.getWorldZeroValue((CategorySeriesView)this.getCategoryView());

	}
    public double getWorldZeroValue(CategorySeriesView view)
    {
        // Stays 0.0 when the window or viewport is empty or the Y axis is not a
        // NumericYAxisImplementation.
        double zeroValue = 0.0;
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        NumericYAxisImplementation yAxis = (NumericYAxisImplementation)Caster.dynamicCast(this.fetchYAxis(), NumericYAxisImplementation.class);
        if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && yAxis != null)
        {
            ScalerParams yParams;
            yParams = new ScalerParams(
                    windowRect, viewportRect, 
                    yAxis.getIsInverted()
                );
            // Scales the axis reference value rather than literal zero, so a reference value other
            // than 0 moves the baseline.
            zeroValue = yAxis.getScaledValue(yAxis.getReferenceValue(), yParams);
        }

        return zeroValue;
    }

    public void terminatePolygon(PointCollection screenPoints, int baseLineIndex, CategorySeriesView view)
    {
        double zeroValue = this.getWorldZeroValue( view);

		// An empty collection is left unchanged, since there are no first or last points to drop
		// from.
		if (screenPoints.getCount() > 0)
		{
			double lowestPixel = zeroValue;
			// Adds the baseline under the last point and then under the first point, closing the
			// fill shape. For points (10,50) and (20,30) with baseline 100, it appends (20,100)
			// and then (10,100).
			double x = Enumerable.last(new TypeInfo(Point.class), screenPoints).getX();
			screenPoints.add(new Point(x, lowestPixel));
			x = Enumerable.first(new TypeInfo(Point.class), screenPoints).getX();
			screenPoints.add(new Point(x, lowestPixel));
		}
    }

    public Clipper getLineClipper(List__1<float[]> screenPoints, int baseLineIndex, Rect viewImplementationRect, Rect screenRect)
    {
        Clipper clipper = null;
		// Returns null when there is no baseline index or either rectangle is empty.
		if (baseLineIndex > -1 && !screenRect.getIsEmpty() && !viewImplementationRect.getIsEmpty())
		{
			// clip to the side with the edges of the series view.

			// clip on the left when the first point lies far to the left of the view implementation.
			double left = screenPoints.inner[0][0] < viewImplementationRect._left - 2000 ? viewImplementationRect._left - 10 : Double.NaN;

			// The vertical bounds lie 10 pixels outside the view: this one is taken from the
			// view's bottom edge and the bottom value from its top edge.
			double top = viewImplementationRect._bottom + 10;

			// clip on the right when the last point lies far to the right of the view implementation.
			double right = screenPoints.inner[baseLineIndex][0] > viewImplementationRect._right + 2000 ? viewImplementationRect._right + 10 : Double.NaN;

			double bottom = viewImplementationRect._top - 10;

			// A side left NaN gets no bound. With a view left edge of 0, a first point at -2500
			// gives a left bound of -10, while one at -100 gives NaN.
			clipper = new Clipper(
				left, top, 
				right, bottom, 
				false);
		}
		return clipper;
    }

    @Override
    public boolean validateSeries(Rect parentWindowRect, Rect viewport, SeriesView view)
    {
        // The base validation always runs first; its result is then overridden to false when there
        // are no values or no usable bucket size.
        boolean result = super.validateSeries(parentWindowRect, viewport, view);
        AnchoredCategorySeriesView aview = (AnchoredCategorySeriesView)view;

        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0 ||
            aview.getBucketCalculator().bucketSize < 1)
            return false;

        return result;
    }

    @Override
    public void clearRendering(boolean previousPlotSuccess, SeriesView view)
    {
        super.clearRendering(previousPlotSuccess, view);

        AnchoredCategorySeriesView anchoredView = (AnchoredCategorySeriesView)view;

        // Error bars and trend points are cleared along with the base rendering so that no stale
        // trend line or bars stay on screen.
        anchoredView.hideErrorBars();
        anchoredView.getTrendLineManager().clearPoints();
    }

    public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
    {
        super.prepareFrame(frame, view);

        // The preparer is looked up per view, so alternate views can use their own preparer.
        this.getFramePreparer(view).prepareFrame(frame, view);
    }

    public void renderFrame(CategoryFrame frame, CategorySeriesView view)
    {
        super.renderFrame(frame, view);
                
		AnchoredCategorySeriesView anchoredView = (AnchoredCategorySeriesView)Caster.dynamicCast(view, AnchoredCategorySeriesView.class);
		// Marked as handled before markers are rasterized.
		anchoredView.setMarkerAppearanceHandled(true);

		// The trend line is drawn from the points that prepareFrame placed in frame.trend.
		anchoredView.getTrendLineManager().rasterizeTrendLine(frame.trend);

		// Markers are colorized after rasterizing, because colorizing works on the markers that
		// rasterizing produced, and only then rendered.
		if (this.shouldDisplayMarkers())
		{
			CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
			this.colorizeMarkers(view, frame);
			view.renderMarkers();
		}

        this.renderErrorBars(frame, view);
    }
    
    public void renderErrorBars(CategoryFrame frame, CategorySeriesView view)
    {
        // NOT IMPLEMENTED
    }

    private CategoryFrame _alternateFrame;
    public CategoryFrame setAlternateFrame(CategoryFrame value) { this._alternateFrame = value; return value; }
    public CategoryFrame getAlternateFrame() { return this._alternateFrame; }

    public void renderAlternateView(Rect parentWindowRect, Rect viewportRect, RenderSurface surface, String key)
    {

        super.renderAlternateView(parentWindowRect, viewportRect, surface, key);

        CategorySeriesView view = (CategorySeriesView)this.getAlternateViews().getItem(key);

        // build the buckets for the alternate view.
		view.getBucketCalculator().calculateBuckets(this.getResolution());

        // Buckets are built just before this: validateSeries rejects a bucket size below 1.
        view.prepAltSurface(surface);

        if (this.clearAndAbortIfInvalid(view))
        {
            return;
        }

        // Created lazily and then reused, so every alternate view shares one frame, cleared before
        // each use.
        if (this.getAlternateFrame() == null)
        {
			this.setAlternateFrame(new CategoryFrame(3));
        }

        // Clearing comes before preparing, so points from an earlier alternate render do not leak
        // into this one.
        this.getAlternateFrame().clearFrame();
        this.prepareFrame(this.getAlternateFrame(), view);
        this.renderFrame(this.getAlternateFrame(), view);


    }

    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();

        // With a negative index the trend brush is not bound at all.
        if (this.getIndex() < 0)
            return;

        // trendline fallback
        this.getAnchoredView().resetTrendlineBrush();

        // An explicit trend brush wins; without one the trend line follows the series' actual
        // brush.
        if (this.getTrendLineBrush() != null)
        {
            this.getAnchoredView().bindTrendlineBrushToActualTrendlineBrush();
        }
        else
        {
            this.getAnchoredView().bindTrendlineBrushToActualBrush();
        }
    }

    public Object item(Object path, Point position)
    {
        // A hit on the trend polyline maps to no data item, so trend line hits never resolve to a
        // row.
        if (path == this.getAnchoredView().getTrendLineManager().getTrendPolyline())
        {
            return null;
        }
        else
            return super.item(path, position);
    }

    public abstract void setXAxis(AxisImplementation value);
    public abstract void setYAxis(AxisImplementation value);

    public IList__1<Double> getCategoryValueColumn() { return this.getValueColumn(); }

    /**
     * Uses the preferred mode for the current X axis; the cast gives the mode helper whatever
     * category axis is present, or null.
     */
    public CategoryMode getCurrentCategoryMode()
    {
        // fetch the current axis
        CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)Caster.dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class);

        // use its mode
        return this.preferredCategoryMode(axis);
    }

    /** Gets the scaler backing the X axis */
    public ICategoryScaler getScaler()
    {
        // Returns the X axis as a category scaler for the frame preparer and scrolling math.
        return (ICategoryScaler)Caster.dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
    }

    /** Gets the scaler backing the Y axis */
    public IScaler getYScaler()
    {
        return (IScaler)Caster.dynamicCast(this.fetchYAxis(), IScaler.class);
    }

    public IBucketizer getBucketizer()
    {
        // Returns the same bucket calculator that propertyUpdatedOverride and dataUpdatedOverride
        // recompute.
        return this.getAnchoredView().getBucketCalculator();
    }
    
    public int getCurrentMode2Index()
    {
        return this.getMode2Index();
    }

	public IDetectsCollisions provideCollisionDetector()
	{
		// Each call returns a new detector, so no collision state carries over between callers.
		CollisionAvoider obj = new CollisionAvoider();
		return obj;
	}

	@Override
	protected void exportVisualDataOverride(SeriesVisualData data)
	{
		super.exportVisualDataOverride(data);
		// The trend polyline is exported as a shape tagged "Trend" so it can be told apart from
		// the series' own shapes.
		PolyLineVisualData trendLine = new PolyLineVisualData("trendLine", this.getAnchoredView().getTrendLineManager().getTrendPolyline());
		trendLine.getTags().add("Trend");
		data.getShapes().add(trendLine);
	}

	public IPreparesCategoryTrendline getTrendlinePreparer()
	{
		// The trend line manager also acts as the preparer that fills frame.trend.
		return this.getAnchoredView().getTrendLineManager();
	}

    /**
     * Updated on every ValueMemberPath change, even when no items source is present to re-register
     * a column.
     */
    private String _cachedValueMemberPath;
	protected String setCachedValueMemberPath(String value) { this._cachedValueMemberPath = value; return value; }
    protected String getCachedValueMemberPath() { return _cachedValueMemberPath; }

}

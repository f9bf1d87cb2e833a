/*
 * Base for category series drawn along a horizontal category X axis with a numeric Y axis. XAxis
 * and YAxis are dependency properties whose change callbacks raise property-changed notifications.
 * propertyUpdatedOverride copies the new values into cached fields, and all geometry, hit-testing
 * and range code reads those cached fields. The pixel-to-item lookups delegate to shared helpers
 * and pass getExactUnsortedItemIndex as the function that maps a pixel point to a fractional item
 * index. dataUpdatedOverride keeps the axis ranges in step with item inserts, removals and edits,
 * and re-renders when needed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public abstract class HorizontalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
	@Override
	public double getOffsetValue()
	{
        // The offset is taken from the frame preparer and measured against the cached X axis,
        // using the view's window rect and viewport.
        return this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getView().getWindowRect(), this.getView().getViewport());
    }
	@Override
	public double getCategoryWidth()
	{
        // The width of one category slot comes from the cached X axis for the current window and
        // viewport.
        return this.getCachedXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}
    
    @Override
	public double getSeriesValue(Point pixelPoint, boolean nearestIndex, boolean finalValue)
    {
        // Returns NaN when the series has no viewer. The scaler is built from the viewer's actual
        // window rect, not the view's window rect, and the offset is measured the same way so the
        // two stay consistent.
        if (this.getSeriesViewer() == null)
        {
            return Double.NaN;
        }
        ScalerParams sp = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getCachedXAxis().getIsInverted());
        double offsetValue = this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
        return this.getSeriesValueHelper(this.getValueColumn(), pixelPoint, this.getCachedXAxis(), sp, offsetValue, new Func__2<Point, Double>()
            {
                public Double invoke(Point point)
                {
                    return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(point);
                }
            }, nearestIndex, finalValue);
    }
    @Override
    public int getPreviousOrExactIndex(Point pixelPoint, boolean finalValue)
    {
        return this.getPreviousOrExactIndexHelper(pixelPoint, finalValue, this.getCachedXAxis(), 
            new Func__2<Point, Double>()
        {
            public Double invoke(Point point)
            {
                return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(point);
            }
        }, this.getValueColumn());
    }
    
    @Override
	public int getNextOrExactIndex(Point pixelPoint, boolean finalValue)
    {
        return this.getNextOrExactIndexHelper(pixelPoint, finalValue, this.getCachedXAxis(), 
            new Func__2<Point, Double>()
        {
            public Double invoke(Point point)
            {
                return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(point);
            }
        }, this.getValueColumn());
    }
    
    @Override
	protected double getDistanceToIndex(Point pixelPosition, int index, AxisImplementation primaryAxis, ScalerParams sp, double offsetValue)
    {              
        // With no value column the distance is positive infinity, so any finite distance from
        // another candidate wins.
        if(this.getValueColumn()==null)
        {
            return Double.POSITIVE_INFINITY;
        }       
        return this.getDistanceToIndexHelper(pixelPosition, index,
			this.getCachedXAxis(), sp, offsetValue, this.getValueColumn().getCount(),
            new Func__2<Point, Double>()
        {
            public Double invoke(Point point)
            {
                return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(point);
            }
        });
    }
    public static final String XAxisPropertyName = "XAxis";
    /**
     * Registration attaches a callback that turns each value change into raisePropertyChanged,
     * which passes the old and new axis on to propertyUpdatedOverride.
     */
    public static DependencyProperty xAxisProperty = 
        DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(
            null, new PropertyChangedCallback()
                {
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
                    {
                        ((HorizontalAnchoredCategorySeriesImplementation)Caster.dynamicCast(sender, HorizontalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(XAxisPropertyName, args.getOldValue(), args.getNewValue());
                    }
        }));
        
    public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
    {
        this.setValue(HorizontalAnchoredCategorySeriesImplementation.xAxisProperty, value);
        return value;
    }
    
    public CategoryAxisBaseImplementation getXAxis()
    {
        return (CategoryAxisBaseImplementation)this.getValue(HorizontalAnchoredCategorySeriesImplementation.xAxisProperty);
    }
    
    public static final String YAxisPropertyName = "YAxis";
    public static DependencyProperty yAxisProperty = 
        DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(
            null, new PropertyChangedCallback()
                {
                    public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
                    {
                        ((HorizontalAnchoredCategorySeriesImplementation)Caster.dynamicCast(sender, HorizontalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(YAxisPropertyName, args.getOldValue(), args.getNewValue());
                    }
        }));
        
    public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
    {
        this.setValue(HorizontalAnchoredCategorySeriesImplementation.yAxisProperty, value);
        return value;
    }
    
    public NumericYAxisImplementation getYAxis()
    {
        return (NumericYAxisImplementation)this.getValue(HorizontalAnchoredCategorySeriesImplementation.yAxisProperty);
    }
	
	@Override
	public Point getSeriesValuePosition(Point position, boolean moveUsingItem, boolean finalValue)
    {
        return this.getSeriesValuePositionHelper(position, moveUsingItem, finalValue, 
				this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getView().getWindowRect(), this.getView().getViewport()), 
				this.getCachedYAxis(), 
				this.getCachedXAxis(),
				null, null, null);
    }
	@Override
	public AxisImplementation fetchXAxis() {
		return this.getCachedXAxis();
	}
	@Override
	public AxisImplementation fetchYAxis() {
		return this.getCachedYAxis();
	}

	@Override
	public void setXAxis(AxisImplementation value) {
		// The cast makes Java pick the CategoryAxisBaseImplementation overload, so this generic
		// setter goes through the dependency property rather than calling itself.
		this.setXAxis((CategoryAxisBaseImplementation)Caster.dynamicCast(value, CategoryAxisBaseImplementation.class));
		}
	@Override
	public void setYAxis(AxisImplementation value) {
		this.setYAxis((NumericYAxisImplementation)Caster.dynamicCast(value, NumericYAxisImplementation.class));
	}
	@Override
	public boolean updateNumericAxisRange() {
		// Returns true only if a Y axis is cached and its updateRange call returns true.
		if(this.getCachedYAxis() != null)
			if(this.getCachedYAxis().updateRange())
				return true;
		return false;
	}
    /**
     * Only as current as the last cacheXAxis call; in this class that happens inside
     * propertyUpdatedOverride.
     */
    private CategoryAxisBaseImplementation cachedXAxis;
    protected CategoryAxisBaseImplementation setCachedXAxis(CategoryAxisBaseImplementation value)
    {
        this.cachedXAxis = value;
        return value;
    }
    
    protected CategoryAxisBaseImplementation getCachedXAxis()
    {
        return this.cachedXAxis;
    }
	
    private NumericYAxisImplementation cachedYAxis;
    protected NumericYAxisImplementation setCachedYAxis(NumericYAxisImplementation value)
    {
        this.cachedYAxis = value;
        return value;
    }
    
    protected NumericYAxisImplementation getCachedYAxis()
    {
        return this.cachedYAxis;
    }
	public void cacheXAxis(CategoryAxisBaseImplementation value) {
		this.setCachedXAxis(value);
	}
    public void cacheYAxis(NumericYAxisImplementation value)
    {
        this.setCachedYAxis(value);
    }
	@Override
	public Object[] getCategoryItems(int startIndex, int endIndex) {
		return this.getCategoryItemsHelper(startIndex, endIndex, this.getCachedXAxis());
	}
	/**
	 * The first switch caches the X axis and swaps the trend-line manager before the base runs.
	 * The second switch runs after the base. On a real change of an axis it moves the axis
	 * registrations, refreshes the cache, recalculates buckets, re-renders and notifies the
	 * thumbnail.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		// cache the x axis before calling the base implementation
		
		switch (propertyName)
		{
			case XAxisPropertyName:
				this.cacheXAxis(this.getXAxis());
				this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(
						this.getAnchoredView().getTrendLineManager(),
						this.getCachedXAxis(), this.getRootCanvas(), this));
				break;                    
		}
		
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		
		switch (propertyName)
		{
			case XAxisPropertyName:
				// Reference comparison: assigning the same axis instance again skips
				// re-registration and re-rendering.
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					this.cacheXAxis(this.getXAxis());
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;

			case YAxisPropertyName:
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					this.cacheYAxis(this.getYAxis());
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					// Only the Y case refreshes the numeric range here, because that range depends
					// on which Y axis owns the series.
					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
		}
	}
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int length, String propertyName) {
		super.dataUpdatedOverride(action, index, length, propertyName);
		
		if (this.getCachedXAxis() != null)
		{
			// A sorting category axis is told about the data change on every action, before the
			// axis ranges are recalculated.
			if (Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null)
			{
				((ISortingAxis)Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class)).notifyDataChanged();
			}
		}
		
		switch (action)
		{
			case REMOVE:
				
				// update the category range
				if (this.getCachedXAxis() != null)
					this.getCachedXAxis().updateRange();
				
				// The series is re-rendered directly only when the Y axis reports that updateRange
				// returned false.
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case INSERT:
				if (this.getCachedXAxis() != null)
					this.getCachedXAxis().updateRange();
				
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case REPLACE:
				// A replacement leaves the item count unchanged, so the X range is not updated.
				// The Y range is checked only when a value member path is cached and the bucket
				// calculator has a positive bucket size.
				if (this.getCachedValueMemberPath() != null && this.getAnchoredView().getBucketCalculator().bucketSize > 0)
				{
					if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			case CHANGE:
				// Content comparison of strings: only a change whose name equals the cached
				// value member path is handled.
				if (propertyName == null ? this.getCachedValueMemberPath() == null : propertyName.equals(this.getCachedValueMemberPath()))
				{
					if (this.getCachedXAxis() != null)
						this.getCachedXAxis().updateRange();
					
					if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			case RESET:
				if (this.getCachedXAxis() != null)
					this.getCachedXAxis().updateRange();
				
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
		}
	}
}

/*
 * A base for chart series that lay categories out vertically, with categories on a Y category axis
 * and values on a numeric X axis. Both axes are stored as dependency properties. Their change
 * callbacks call raisePropertyChanged, and propertyUpdatedOverride then moves the series'
 * registration to the new axis, recalculates buckets and re-renders. The lookup and hit-test
 * methods turn a screen point into a fractional item index using the Y axis, window rect and
 * viewport. Most of them delegate to helper methods and pass getExactUnsortedItemIndex as the
 * point-to-index callback.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public abstract class VerticalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation {
	

	
	
    /**
     * Writes through xAxisProperty so that its change callback runs, and returns the value it was
     * given.
     */
    public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
    {
        setValue(xAxisProperty, value);
        return value;
    }
    public NumericXAxisImplementation getXAxis()
    {
        return (NumericXAxisImplementation)getValue(xAxisProperty); 
    }
	public static final String XAxisPropertyName = "XAxis";
    /**
     * Defaults to null. The callback casts the owner and reports old and new values under
     * XAxisPropertyName, which is the name propertyUpdatedOverride switches on.
     */
    public static DependencyProperty xAxisProperty = DependencyProperty.register( XAxisPropertyName, NumericXAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
        {
            @Override
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
            {
                ((VerticalAnchoredCategorySeriesImplementation)Caster.dynamicCast(d, VerticalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));
	
   


    public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
    {
        setValue(yAxisProperty, value);
        return value;
    }
    public CategoryYAxisImplementation getYAxis()
    {
        return (CategoryYAxisImplementation)getValue(yAxisProperty); 
    }
	public static final String YAxisPropertyName = "YAxis";
    /**
     * Works like xAxisProperty, reporting under YAxisPropertyName.
     */
    public static DependencyProperty yAxisProperty = DependencyProperty.register( YAxisPropertyName, CategoryYAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
        {
            @Override
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
            {
                ((VerticalAnchoredCategorySeriesImplementation)Caster.dynamicCast(d, VerticalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));
	
 
    @Override
    public boolean getIsVertical()
    {
            // Always true for this family, since categories run down the vertical axis.
            return true;
    }
    
    @Override
    protected CategoryAxisBaseImplementation getCategoryAxis()
    {
            // The Y axis is the category axis, so category offset, width and index lookups all go
            // through it.
            return getYAxis();
    }
    
    @Override
    public double getOffsetValue()
    {
            // The offset inside a category slot, taken from the frame preparer for the Y axis,
            // current window rect and viewport.
            return (double)getFramePreparer().getOffset(getYAxis(), getView().getWindowRect(), getView().getViewport());
    }
    
    @Override
    public double getCategoryWidth()
    {
            return (double)getYAxis().getCategorySize(getView().getWindowRect(), getView().getViewport());
    }

    
    @Override
    public int getNextOrExactIndex(Point point, boolean exactIndex)
    {
        // The callback maps a point to an item index that ignores any sorting, and the helper
        // resolves it against the value column.
        return getNextOrExactIndexHelper(point, exactIndex, getYAxis(), new Func__2<Point, Double>() {
        @Override
        public Double invoke(Point p) {
            return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(p);		
    	}
        }, getValueColumn());
    }

    
    @Override
    public int getPreviousOrExactIndex(Point point, boolean exactIndex)
    {
        return getPreviousOrExactIndexHelper(point, exactIndex, getYAxis(), new Func__2<Point, Double>() { 
        @Override
        public Double invoke(Point p) {
            return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(p);		
    	}
        }, getValueColumn());
    }

    @Override
    protected double getDistanceToIndex(Point point, int index, AxisImplementation axis, ScalerParams sp, double offset)
    {
            // With no value column there is nothing to measure against, so an infinite distance
            // keeps this series from ever being the nearest.
            if (getValueColumn() == null)
            {
                return Double.POSITIVE_INFINITY;
            }
            
            return getDistanceToIndexHelper(point, index, getYAxis(), sp, offset, getValueColumn().getCount(), new Func__2<Point, Double>()
            { 
            @Override
                    public Double invoke(Point p1)
                    {
                            return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(p1);
                    }
            });
    }
    
    @Override
    public double getSeriesValue(Point point, boolean forCallout, boolean getValueWithIndicators)
    {
        // Without a viewer there is no actual window rect to scale against, so the value is NaN.
        if (getSeriesViewer() == null)
        {
            return Double.NaN;
        }
        
        // Scales with the viewer's actual window rect, while getOffsetValue and
        // getSeriesValuePosition use the view's window rect.
        ScalerParams sp = new ScalerParams(getSeriesViewer().getActualWindowRect(), getView().getViewport(), getYAxis().getIsInverted());
        double offset = (double)getFramePreparer().getOffset(getYAxis(), getSeriesViewer().getActualWindowRect(), getView().getViewport());
        
        return getSeriesValueHelper(getValueColumn(), point, getYAxis(), sp, offset, new Func__2<Point, Double>()
        {   
            @Override
            public Double invoke(Point p)
            {
                return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(p);
            }
        }, forCallout, getValueWithIndicators);
    }

    @Override
    public Point getSeriesValuePosition(Point point, boolean forCallout, boolean getValueWithIndicators)
    {
            // Passes the category offset and both axes, and leaves the last three arguments null.
            return getSeriesValuePositionHelper(point, forCallout, getValueWithIndicators, (double)getFramePreparer().getOffset(getYAxis(), getView().getWindowRect(), getView().getViewport()), getXAxis(), getYAxis(), null, null, null);
    }
    

    
    @Override
    public AxisImplementation fetchXAxis()
    {
        return getXAxis();
    }
    
    @Override
    public AxisImplementation fetchYAxis()
    {
        return getYAxis();
    }
    
    @Override
    public void setXAxis(AxisImplementation value)
    {
        // Adapts the generic axis setter by narrowing with Caster.dynamicCast to the numeric X
        // axis type.
        setXAxis((NumericXAxisImplementation)Caster.dynamicCast(value, NumericXAxisImplementation.class));
    }
    
    @Override
    public void setYAxis(AxisImplementation value)
    {
        setYAxis((CategoryYAxisImplementation)Caster.dynamicCast(value, CategoryYAxisImplementation.class));
    }
    
    @Override
    public boolean updateNumericAxisRange()
    {
        // Only the X axis is numeric, so only its range is refreshed. The result is what
        // updateRange returned, or false when no X axis is set.
        if ((getXAxis() != null) && getXAxis().updateRange())
        {
            return true;
        }
        
        return false;
    }

    
    @Override
    public Object[] getCategoryItems(int firstIndex, int lastIndex)
    {
        return getCategoryItemsHelper(firstIndex, lastIndex, getYAxis());
    }
    
    @Override
    public double getExactItemIndex(Point point)
    {
        Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewport = getView().getViewport();
        
        double exactItemIndex = -1;
        
        // Needs a Y axis and non-empty window rect and viewport. Otherwise the index stays -1,
        // which getItem treats as no item.
        if ((getYAxis() != null) && !windowRect.getIsEmpty() && !viewport.getIsEmpty())
        {
            
            // start and end are the unscaled axis values at the viewport's top and bottom edges.
            double start = getYAxis().getUnscaledValue(viewport._top, windowRect, viewport, 
                getYAxis().getCategoryMode());
            
            double end = getYAxis().getUnscaledValue(viewport._bottom, windowRect, viewport, 
                getYAxis().getCategoryMode());
            
            // Interpolates linearly by the point's fraction down the window rect. With start 0,
            // end 10, top 0, height 1 and y 0.25, the index is 0 + 0.25 * 10 = 2.5.
            exactItemIndex = start + (point.getY() - windowRect._top) / windowRect._height * (end - start);

            if (getYAxis().getCategoryMode() != CategoryMode.MODE0)
            {
                // Outside MODE0 the index is moved back half a slot, so 2.5 becomes 2.0 and
                // getItemIndex returns 2 rather than rounding up to 3.
                exactItemIndex += -0.5;
            }
        }
        
        return exactItemIndex;
    }
    
    @Override
    public double getExactUnsortedItemIndex(Point point)
    {
        return (double)getExactUnsortedItemIndexHelper(point, fetchYAxis());
    }

    @Override
    public int getItemIndex(Point point)
    {
        // Math.round rounds halves upward, so 1.5 gives 2 and -0.5 gives 0, while the -1 failure
        // value stays -1.
        return (int)Math.round(getExactItemIndex(point));
    }
    
    @Override
    public Object getItem(Point point)
    {
        int rowIndex = getItemIndex(point);
        
        // A negative index, a missing items source or an index past the end all give null rather
        // than an out-of-range read.
        if ((rowIndex < 0) || (getFastItemsSource() == null) || 
            rowIndex >= getFastItemsSource().getCount())
        {
            return null;
        }
        
        return getFastItemsSource().getItem(rowIndex);
    }
    
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        
        String name = propertyName;

		// Switching on a null string throws NullPointerException, so a null name skips the switch.
		if (name != null)
		switch (name)
		{
			case XAxisPropertyName:
					// Compares by reference, so assigning the same axis object again does nothing.
					if (oldValue != newValue)
					{
						// Detaches from the old axis before attaching to the new one, then
						// recomputes buckets at the current resolution before rendering, since
						// they depend on the axis.
						deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
						registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
						getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
						renderSeries(false);
						notifyThumbnailAppearanceChanged();
					}
				break;
			case YAxisPropertyName:
					if (oldValue != newValue)
					{
						deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
						registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
						getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
						// Unlike the X axis case, a Y axis change also refreshes the numeric X
						// axis range before the series is rendered.
						updateNumericAxisRange();
						renderSeries(false);
						notifyThumbnailAppearanceChanged();
					}
				break;
		}
    }


}

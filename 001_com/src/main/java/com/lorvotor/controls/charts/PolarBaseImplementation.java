package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.HashPool__2;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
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
 * Abstract base for polar series; getIsPolar answers true for every subclass that does not
 * override it, and most rendering state lives in the fields below, which later calls in the render
 * cycle depend on.
 */
public abstract class PolarBaseImplementation extends MarkerSeriesImplementation 
{
    /**
     * Typed reference to the view, stored by onViewCreated. dataUpdatedOverride,
     * propertyUpdatedOverride, updateIndexedProperties, getActiveIndexes and
     * exportVisualDataOverride all dereference it, so they assume the view has been created first.
     */
    private PolarBaseView _polarView;
    /**
     * Frame currently being prepared, set by prepareFrame. doGetScaledPoints and
     * getMarkerLocations write into and read from this frame's transformed points, so they only
     * give meaningful results after prepareFrame has run for the frame they should work on.
     */
    private PolarFrame _operatingFrame;
    /**
     * Produces a PolarBaseView, which is what lets onViewCreated cast the view it receives without
     * checking.
     */
    protected SeriesView createView()
    {
        return new PolarBaseView(this);
    }
    
    /**
     * Lets the base class handle the view first, then keeps a PolarBaseView-typed copy so later
     * code can reach the trend line manager, markers and marker manager without casting each time.
     */
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        this.setPolarView((PolarBaseView)view);
    }
    
    /**
     * Indicates whether the current series object is a polar or cartesian series.
    */
    public boolean getIsPolar()
    {
        return true;
    }
    
    /**
     * Plain setter that returns the value it stored, the same pattern every setter in this class
     * follows.
     */
    public PolarBaseView setPolarView(PolarBaseView value)
    {
        this._polarView = value;
        return value;
    }
    public PolarBaseView getPolarView()
    {
        return this._polarView;
    }
    
    /**
     * Sets up a thumbnail frame so renderThumbnail always has a frame to reuse when it skips
     * preparation, and wires the frames and the renderer.
     */
    public PolarBaseImplementation()
    {
        this.setThumbnailFrame(new PolarFrame());
        // Each of the three frames gets a retransform that delegates to retransformPoint. That
        // method reads _operatingWindowRect, _operatingViewportRect and the axis info cache when
        // it is invoked, not when it is wired here, so whichever values were stored last are the
        // ones used.
        this.transitionFrame.setRetransform(new Func__2<Point, Point>()
        {
            public Point invoke(Point pt)     
            { 
                return retransformPoint(pt);
            }       
        });
        this.previousFrame.setRetransform(new Func__2<Point, Point>()
        {
            public Point invoke(Point pt)     
            { 
                return retransformPoint(pt);
            }       
        });
        this.currentFrame.setRetransform(new Func__2<Point, Point>()
        {
            public Point invoke(Point pt)     
            { 
                return retransformPoint(pt);
            }       
        });
        // The renderer is given, in this order, the frame preparation step, the frame drawing
        // step, a query for whether an animation is running, an animation start hook and a flush
        // hook; all five are instance methods, so they act on this series' state.
        this.setSeriesRenderer(new SeriesRenderer__2<PolarFrame, PolarBaseView>(new TypeInfo(PolarFrame.class), new TypeInfo(PolarBaseView.class), new Action__2<PolarFrame, PolarBaseView>()
        {
            public void invoke(PolarFrame a, PolarBaseView b)
            {
                prepareFrame(a, b);
            }
        },
        new Action__2<PolarFrame, PolarBaseView>()
        {
            public void invoke(PolarFrame a, PolarBaseView b)
            {
                renderFrame(a, b);
            }
        },
        new Func__1<Boolean>()
        { 
            public Boolean invoke() { return animationActive(); } 
        },
        new Action()
        {
            public void invoke() {
                startAnimation();    
            }
        },
        new Action()
        {
            public void invoke() {
                checkFlush();    
            }
        }));
    }
    
    /**
     * Flushes the animator only when it reports that a flush is pending, so calling this when
     * nothing is pending does nothing.
     */
    private void checkFlush()
    {
        if (this.getAnimator().getNeedsFlush())
        {
            this.getAnimator().flush();
        }
    }
    
    private Point[] _locations;
    /**
     * Has polarAxes compute screen points into the operating frame's transformed list from the
     * angle and radius columns and the operating rects. The two projection functions ignore the
     * integer index and return the cosine and sine of the value, turning an angle into x and y
     * components. polarAxes and _operatingFrame must both be set, which in practice means
     * validateSeries passed and prepareFrame ran.
     */
    private void doGetScaledPoints()
    {
        this.polarAxes.getScaledPoints(
            this._operatingFrame.getTransformed(), 
            this.getAngleColumn(), 
            this.getRadiusColumn(), 
            this._operatingWindowRect, 
            this._operatingViewportRect, 
            new Func__3<Integer, Double, Double>(){ public Double invoke(Integer i, Double d){return Math.cos(d);} }, 
            new Func__3<Integer, Double, Double>(){ public Double invoke(Integer i, Double d){return Math.sin(d);} }, 
            true);
    }
    
    private Point[] setLocations(Point[] value)
    {
        this._locations = value;
        return value;
    }
    
    private Point[] getLocations()
    {
        return this._locations;
    }
    
    /**
     * Snapshot of the axis settings (logarithmic, inverted, radius extent scales) that
     * retransformPoint reads. It is rebuilt in renderSeriesOverride, prepareFrame, renderFrame and
     * the TransitionProgress case, so each of those steps sees the axes as they are at that
     * moment.
     */
    private PolarAxisInfoCache _axisInfoCache;
    public PolarAxisInfoCache setAxisInfoCache(PolarAxisInfoCache value)
    {
        this._axisInfoCache = value;
        return value;
    }
    public PolarAxisInfoCache getAxisInfoCache()
    {
        return this._axisInfoCache;
    }
    
    /**
     * Window and viewport rects stored by the most recent render, prepare or transition step;
     * retransformPoint and doGetScaledPoints use these stored values instead of asking the view
     * again.
     */
    private Rect _operatingWindowRect;
    private Rect _operatingViewportRect;
    private SeriesRenderer__2<PolarFrame, PolarBaseView> _seriesRenderer;
    public SeriesRenderer__2<PolarFrame, PolarBaseView> setSeriesRenderer(SeriesRenderer__2<PolarFrame, PolarBaseView> value)
    {
        this._seriesRenderer = value;
        return value;
    }
    
    public SeriesRenderer__2<PolarFrame, PolarBaseView> getSeriesRenderer()
    {
        return this._seriesRenderer;
    }
    
    public final static String AngleMemberPathPropertyName = "AngleMemberPath";
    /**
     * Registered without a default value; the change callback re-raises the change under
     * AngleMemberPathPropertyName, the same string propertyUpdatedOverride switches on to
     * re-register the angle column.
     */
    public static DependencyProperty angleMemberPathProperty = DependencyProperty.register(AngleMemberPathPropertyName, String.class, PolarBaseImplementation.class, new PropertyMetadata(     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(AngleMemberPathPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public String setAngleMemberPath(String value)
    {       
        // Goes through the dependency property system, so the change callback above, not this
        // setter, starts the column re-registration.
        this.setValue(PolarBaseImplementation.angleMemberPathProperty, value);
        return value;
    }
    
    public String getAngleMemberPath()
    {       
        return (String)this.getValue(PolarBaseImplementation.angleMemberPathProperty);
    }
    
    public final static String RadiusMemberPathPropertyName = "RadiusMemberPath";
    /**
     * Same pattern as the angle member path: no default, and the change callback re-raises under
     * RadiusMemberPathPropertyName, which propertyUpdatedOverride handles by re-registering the
     * radius column.
     */
    public static DependencyProperty radiusMemberPathProperty = DependencyProperty.register(RadiusMemberPathPropertyName, String.class, PolarBaseImplementation.class, new PropertyMetadata(     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(RadiusMemberPathPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public String setRadiusMemberPath(String value)
    {       
        this.setValue(PolarBaseImplementation.radiusMemberPathProperty, value);
        return value;
    }
    
    public String getRadiusMemberPath()
    {       
        return (String)this.getValue(PolarBaseImplementation.radiusMemberPathProperty);
    }
    
    /**
     * Column of angle values drawn from the items source; it is replaced whenever the items source
     * or the angle member path changes.
     */
    private IFastItemColumn__1<Double> _angleColumn;
    public final static String AngleColumnPropertyName = "AngleColumn";
    /**
     * Raises AngleColumn only when the reference actually changes, so setting the same column or
     * null twice in a row raises nothing. The raised name matches the AngleColumn case in
     * propertyUpdatedOverride, which resets the trend line and updates the angle axis range.
     */
    private IFastItemColumn__1<Double> setAngleColumn(IFastItemColumn__1<Double> value)
    {
        if (this._angleColumn != value)
        {            
            IFastItemColumn__1<Double> old = this.getAngleColumn();
            this._angleColumn = value;
            this.raisePropertyChanged(AngleColumnPropertyName, old, this.getAngleColumn());
        }
        return value;
    }
    
    protected IFastItemColumn__1<Double> getAngleColumn()
    {
        return this._angleColumn;
    }
    
    private IFastItemColumn__1<Double> _radiusColumn;
    public final static String RadiusColumnPropertyName = "RadiusColumn";
    /**
     * Mirrors setAngleColumn: a change raises RadiusColumn, which resets the trend line and
     * updates the radius axis range; an identical reference raises nothing.
     */
    private IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value)
    {
        if (this._radiusColumn != value)
        {            
            IFastItemColumn__1<Double> old = this.getRadiusColumn();
            this._radiusColumn = value;
            this.raisePropertyChanged(RadiusColumnPropertyName, old, this.getRadiusColumn());
        }
        return value;
    }
    
    protected IFastItemColumn__1<Double> getRadiusColumn()
    {
        return this._radiusColumn;
    }
    public final static String AngleAxisPropertyName = "AngleAxis";
    /**
     * Defaults to null; validateSeries refuses to render until both this axis and the radius axis
     * are set.
     */
    public static DependencyProperty angleAxisProperty = DependencyProperty.register(AngleAxisPropertyName, NumericAngleAxisImplementation.class, PolarBaseImplementation.class, new PropertyMetadata(null,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(AngleAxisPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value)
    {       
        this.setValue(PolarBaseImplementation.angleAxisProperty, value);
        return value;
    }
    
    public NumericAngleAxisImplementation getAngleAxis()
    {       
        return (NumericAngleAxisImplementation)this.getValue(PolarBaseImplementation.angleAxisProperty);
    }
    public final static String RadiusAxisPropertyName = "RadiusAxis";
    /**
     * Defaults to null; propertyUpdatedOverride builds polarAxes only once both the radius axis
     * and the angle axis are non-null.
     */
    public static DependencyProperty radiusAxisProperty = DependencyProperty.register(RadiusAxisPropertyName, NumericRadiusAxisImplementation.class, PolarBaseImplementation.class, new PropertyMetadata(null,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(RadiusAxisPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
    {       
        this.setValue(PolarBaseImplementation.radiusAxisProperty, value);
        return value;
    }
    
    public NumericRadiusAxisImplementation getRadiusAxis()
    {       
        return (NumericRadiusAxisImplementation)this.getValue(PolarBaseImplementation.radiusAxisProperty);
    }
    public final static String UseCartesianInterpolationPropertyName = "UseCartesianInterpolation";
    /**
     * Defaults to true; the value is copied to the trend line manager in prepareFrame and to the
     * transition frame before it interpolates.
     */
    public static DependencyProperty useCartesianInterpolationProperty = DependencyProperty.register(UseCartesianInterpolationPropertyName, Boolean.class, PolarBaseImplementation.class, new PropertyMetadata((Object) true,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(UseCartesianInterpolationPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public boolean setUseCartesianInterpolation(boolean value)
    {       
        this.setValue(PolarBaseImplementation.useCartesianInterpolationProperty, value);
        return value;
    }
    
    public boolean getUseCartesianInterpolation()
    {       
        return (Boolean)this.getValue(PolarBaseImplementation.useCartesianInterpolationProperty);
    }
    public final static String MaximumMarkersPropertyName = "MaximumMarkers";
    /**
     * Defaults to 400. prepareFrame passes it to marker winnowing and rebuilds the cached points
     * only when the item count is at or below it.
     */
    public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class, PolarBaseImplementation.class, new PropertyMetadata((Object) 400,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(MaximumMarkersPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public int setMaximumMarkers(int value)
    {       
        this.setValue(PolarBaseImplementation.maximumMarkersProperty, value);
        return value;
    }
    
    public int getMaximumMarkers()
    {       
        return (Integer)this.getValue(PolarBaseImplementation.maximumMarkersProperty);
    }
    
    /**
     * Defaults to TrendLineType.NONE; it is passed to the trend line manager's prepareLine as the
     * type of line to build.
     */
    public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, PolarBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public TrendLineType setTrendLineType(TrendLineType value)
    {       
        this.setValue(PolarBaseImplementation.trendLineTypeProperty, value);
        return value;
    }
    
    public TrendLineType getTrendLineType()
    {       
        return (TrendLineType)this.getValue(PolarBaseImplementation.trendLineTypeProperty);
    }
    
    /**
     * Brush for the trend line, with no brush by default; a change reaches updateIndexedProperties
     * through the TrendLineBrush case.
     */
    public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, PolarBaseImplementation.class, new PropertyMetadata(null,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public Brush setTrendLineBrush(Brush value)
    {       
        this.setValue(PolarBaseImplementation.trendLineBrushProperty, value);
        return value;
    }
    
    public Brush getTrendLineBrush()
    {       
        return (Brush)this.getValue(PolarBaseImplementation.trendLineBrushProperty);
    }
    
    /**
     * Registered with a null default and the same re-raise callback as the other trend line
     * properties.
     */
    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, PolarBaseImplementation.class, new PropertyMetadata(null,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public Brush setActualTrendLineBrush(Brush value)
    {       
        this.setValue(PolarBaseImplementation.actualTrendLineBrushProperty, value);
        return value;
    }
    
    public Brush getActualTrendLineBrush()
    {       
        return (Brush)this.getValue(PolarBaseImplementation.actualTrendLineBrushProperty);
    }
    
    /**
     * Default thickness is 1.5 converted by DeviceUtils.toPixelUnits; that conversion runs once,
     * when the class initialises, not per series.
     */
    public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, PolarBaseImplementation.class, new PropertyMetadata((Object)(DeviceUtils.toPixelUnits(1.5)),     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public double setTrendLineThickness(double value)
    {       
        this.setValue(PolarBaseImplementation.trendLineThicknessProperty, value);
        return value;
    }
    
    public double getTrendLineThickness()
    {       
        return (Double)this.getValue(PolarBaseImplementation.trendLineThicknessProperty);
    }
    
    /**
     * Defaults to PenLineCap.FLAT.
     */
    public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, PolarBaseImplementation.class, new PropertyMetadata(PenLineCap.FLAT,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public PenLineCap setTrendLineDashCap(PenLineCap value)
    {       
        this.setValue(PolarBaseImplementation.trendLineDashCapProperty, value);
        return value;
    }
    
    public PenLineCap getTrendLineDashCap()
    {       
        return (PenLineCap)this.getValue(PolarBaseImplementation.trendLineDashCapProperty);
    }
    
    /**
     * Registered without a default value, unlike the other trend line properties.
     */
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, PolarBaseImplementation.class, new PropertyMetadata(     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {       
        this.setValue(PolarBaseImplementation.trendLineDashArrayProperty, value);
        return value;
    }
    
    public DoubleCollection getTrendLineDashArray()
    {       
        return (DoubleCollection)this.getValue(PolarBaseImplementation.trendLineDashArrayProperty);
    }
    
    /**
     * Defaults to 7; prepareFrame passes it to prepareLine as the trend period.
     */
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, PolarBaseImplementation.class, new PropertyMetadata((Object) 7,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public int setTrendLinePeriod(int value)
    {       
        this.setValue(PolarBaseImplementation.trendLinePeriodProperty, value);
        return value;
    }
    
    public int getTrendLinePeriod()
    {       
        return (Integer)this.getValue(PolarBaseImplementation.trendLinePeriodProperty);
    }
    
    /**
     * Defaults to 1.
     */
    public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, PolarBaseImplementation.class, new PropertyMetadata((Object) 1,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public int setTrendLineZIndex(int value)
    {       
        this.setValue(PolarBaseImplementation.trendLineZIndexProperty, value);
        return value;
    }
    
    public int getTrendLineZIndex()
    {       
        return (Integer)this.getValue(PolarBaseImplementation.trendLineZIndexProperty);
    }
    public final static String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";
    /**
     * Defaults to false; changing it re-renders the series and marks the thumbnail appearance as
     * changed.
     */
    public static DependencyProperty clipSeriesToBoundsProperty = DependencyProperty.register(ClipSeriesToBoundsPropertyName, Boolean.class, PolarBaseImplementation.class, new PropertyMetadata((Object) false,     
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
            {            
                ((PolarBaseImplementation)Caster.dynamicCast(o, PolarBaseImplementation.class)).raisePropertyChanged(ClipSeriesToBoundsPropertyName, e.getOldValue(), e.getNewValue());
            }        
        }
    ));
    
    public boolean setClipSeriesToBounds(boolean value)
    {       
        this.setValue(PolarBaseImplementation.clipSeriesToBoundsProperty, value);
        return value;
    }
    
    public boolean getClipSeriesToBounds()
    {       
        return (Boolean)this.getValue(PolarBaseImplementation.clipSeriesToBoundsProperty);
    }
    
    /**
     * After the base invalidation, asks each axis that is present to render itself again, passing
     * false; a missing axis is skipped rather than causing a failure.
     */
    public void invalidateAxes()
    {
        super.invalidateAxes();
        if (this.getRadiusAxis()!= null)
        {
            this.getRadiusAxis().renderAxis(false);
        }
        if (this.getAngleAxis()!= null)
        {
            this.getAngleAxis().renderAxis(false);
        }
    }
    
    /**
     * Tells the trend line manager about the data change first, then updates both axis ranges. The
     * two checks are separate if statements, so the radius range is updated even after the angle
     * axis has already asked for a redraw. The series is re-rendered with damage only when at
     * least one updateRange call returns false.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
    {
        boolean damageRequest = false;
        this.getPolarView().getTrendLineManager().dataUpdated(action, index, count, propertyName);
        if (this.getAngleAxis() != null)
        {
            if (!this.getAngleAxis().updateRange())
            {
                damageRequest = true;
            }
        }
        if (this.getRadiusAxis() != null)
        {
            if (!this.getRadiusAxis().updateRange())
            {
                damageRequest = true;
            }
        }
        if (damageRequest)
        {
            this.renderSeries(true);
        }
    }
    
    /**
     * Any viewport change triggers a render without damage; the old and new rects are not
     * compared.
     */
    protected void viewportRectChangedOverride(Rect oldRect, Rect newRect)
    {
        this.renderSeries(false);
    }
    
    /**
     * Handled exactly like a viewport change.
     */
    protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
    {
        this.renderSeries(false);
    }
    
    /**
     * Returns false as soon as any of the listed conditions holds, in which case
     * renderSeriesOverride clears the rendering. For example, 10 items with a 10-entry angle
     * column and a 9-entry radius column is rejected, and an axis whose actual minimum and maximum
     * are both 0 is rejected because its range has zero width.
     */
    public boolean validateSeries(Rect clipRect, Rect windowRect, SeriesView v)
    {
        boolean valid = true;
        if (!super.validateSeries(clipRect, windowRect, v) ||
            !v.hasSurface() ||
            windowRect.getIsEmpty() || 
            clipRect.getIsEmpty() ||
            this.getAngleAxis() == null ||
            this.getRadiusAxis() == null ||
            this.getAngleColumn() == null ||
            this.getRadiusColumn() == null ||
            this.getAngleColumn().getCount() == 0 ||
            this.getRadiusColumn().getCount() == 0 ||
            this.getFastItemsSource() == null ||
            this.getFastItemsSource().getCount() != this.getAngleColumn().getCount() ||
            this.getFastItemsSource().getCount() != this.getRadiusColumn().getCount() ||
            this.polarAxes == null ||
            this.getAngleAxis().getSeriesViewer() == null ||
            this.getRadiusAxis().getSeriesViewer() == null ||
            this.getAngleAxis().getActualMinimumValue() == this.getAngleAxis().getActualMaximumValue() ||
            this.getRadiusAxis().getActualMinimumValue() == this.getRadiusAxis().getActualMaximumValue()) 
        {
            valid = false;
        }
        return valid;
    }
    
    /**
     * The three frames are public and are replaced by whatever objects the renderer hands back in
     * renderSeriesOverride; the TransitionProgress case interpolates between previousFrame and
     * currentFrame into transitionFrame.
     */
    public PolarFrame previousFrame = new PolarFrame();
    public PolarFrame transitionFrame = new PolarFrame();
    public PolarFrame currentFrame = new PolarFrame();
    
    /**
     * The base class reports the entire rect and the view rect through out parameters, so each
     * local starts as null and is read back from its ByRefParam wrapper after the call.
     */
    public void renderSeriesOverride(boolean damage)
    {
        Rect rcEntire = null;
        Rect rcView = null;
        {ByRefParam<Rect> _ref = new ByRefParam<>(rcEntire);
        ByRefParam<Rect> _ref0 = new ByRefParam<>(rcView);
        this.getViewInfo(_ref, _ref0);
        rcEntire = _ref.value;
        rcView = _ref0.value; };
        // Validation happens before any state is stored, so a failed render clears markers and
        // trend line (damage true) and leaves the previously stored rects and cache untouched.
        if (!this.validateSeries(rcEntire, rcView, (SeriesView)this.getView()))
        {
            this.clearRendering(true, this.getView());
            return;
        }
        // The view rect becomes the window rect and the entire rect becomes the viewport rect,
        // matching the order validateSeries takes them in (clip rect, then window rect).
        this._operatingWindowRect = rcView;
        this._operatingViewportRect = rcEntire;
        this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
        SeriesRenderingArguments args = new SeriesRenderingArguments(this, rcEntire, rcView, damage, this.getSkipPrepare());
        
        {ByRefParam<PolarFrame> _ref = new ByRefParam<>(this.previousFrame);
        ByRefParam<PolarFrame> _ref0 = new ByRefParam<>(this.currentFrame);
        ByRefParam<PolarFrame> _ref1 = new ByRefParam<>(this.transitionFrame);
        this.getSeriesRenderer().render(args, _ref, _ref0, _ref1, this.getPolarView());
        this.previousFrame = _ref.value;
        this.currentFrame = _ref0.value;
        this.transitionFrame = _ref1.value; };
    }
    
    /**
     * Built from the radius and angle axes only when both are set, in the AngleAxis and RadiusAxis
     * cases; if one axis is later cleared, this keeps its previous value, and validateSeries
     * catches the missing axis instead.
     */
    public PolarAxes polarAxes;
    
    /**
     * Converts a point to screen space using the stored operating rects and the cached axis flags
     * and extent scales. It needs getAxisInfoCache to be non-null, so it can only run once one of
     * the steps that rebuild the cache has executed.
     */
    private Point retransformPoint(Point p)
    {
        return this.polarAxes.getScaledPoint(
            p.getX(), 
            p.getY(), 
            this._operatingWindowRect, 
            this._operatingViewportRect, 
            this.getAxisInfoCache().getAngleAxisIsLogarithmic(),
            this.getAxisInfoCache().getAngleAxisIsInverted(),
            this.getAxisInfoCache().getRadiusAxisIsLogarithmic(),
            this.getAxisInfoCache().getRadiusAxisIsInverted(), 
            this.getAxisInfoCache().getRadiusExtentScale(),
            this.getAxisInfoCache().getInnerRadiusExtentScale());
    }
    
    /**
     * Reports the column's minimum and maximum as the range for whichever axis is asked; for
     * example, angle values 10, 45 and 90 give a range from 10 to 90. If the same axis object
     * served as both angle and radius axis, the angle branch would be chosen. Any other axis, or a
     * missing column, yields null.
     */
    public AxisRange getRange(AxisImplementation axis)
    {
        if (axis != null && axis == this.getAngleAxis() && this.getAngleColumn() != null)
        {
            return new AxisRange(this.getAngleColumn().getMinimum(), this.getAngleColumn().getMaximum());
        }
        else if (axis != null && axis == this.getRadiusAxis() && this.getRadiusColumn() != null)
        {
            return new AxisRange(this.getRadiusColumn().getMinimum(), this.getRadiusColumn().getMaximum());
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Scrolls the window so that the item's point lies inside it, 10 percent in from whichever
     * edge it was beyond.
     */
    public boolean scrollIntoView(Object item)
    {
        Rect currentWindowRect = this.getView().getWindowRect();
        Rect viewport = this.getView().getViewport();
        // The index stays -1 when the window or viewport is empty or no items source is set, and
        // that leads to a false return further down.
        int index = -1;
        if (!currentWindowRect.getIsEmpty() && !viewport.getIsEmpty() && this.getFastItemsSource() != null) 
        {
            index = this.getFastItemsSource().indexOf(item);
        }
        if (this.getAngleAxis() == null ||
            this.getAngleColumn() == null ||
            this.getRadiusAxis() == null ||
            this.getRadiusColumn() == null)
        {
            return false;
        }

        // Rejects items not found in the source and indexes past the end of either column, so
        // getItem below is only called with valid positions.
        if (index < 0 || index > this.getAngleColumn().getCount() - 1 || index > this.getRadiusColumn().getCount() - 1)
        {
            return false;
        }


        double x, y, theta;
        double length;

        // The angle axis yields a scaled angle and the radius axis a scaled length; these are
        // combined with cosine and sine around 0.5, the centre of a unit window.
        theta = this.getAngleAxis().getScaledAngle(this.getAngleColumn().getItem(index));
        length = this.getRadiusAxis().getScaledValue(this.getRadiusColumn().getItem(index));

        x = 0.5 + length * Math.cos(theta);
        y = 0.5 + length * Math.sin(theta);


        // A NaN coordinate leaves that direction of the window unchanged. Shifting by 0.4 of the
        // width and then subtracting half the width leaves the point 0.1 of the width in from the
        // near edge: with width 1 and x 0.05, x becomes 0.45 and the new left edge is -0.05.
        if (!Double.isNaN(x))
        {
            if (x < currentWindowRect.getLeft() + 0.1 * currentWindowRect.getWidth())
            {
                x += (0.4 * currentWindowRect.getWidth());
                currentWindowRect.setX(x - (0.5 * currentWindowRect.getWidth()));
            }

            if (x > currentWindowRect.getRight() - 0.1 * currentWindowRect.getWidth())
            {
                x -= (0.4 * currentWindowRect.getWidth());
                currentWindowRect.setX(x - (0.5 * currentWindowRect.getWidth()));
            }
        }

        // Uses the same rule vertically: a y beyond 10 percent from the top or bottom moves the
        // window so the point sits 10 percent inside that edge.
        if (!Double.isNaN(y))
        {
            if (y < currentWindowRect.getTop() + 0.1 * currentWindowRect.getHeight())
            {
                y += (0.4 * currentWindowRect.getHeight());
                currentWindowRect.setY(y - (0.5 * currentWindowRect.getHeight()));
            }

            if (y > currentWindowRect.getBottom() - 0.1 * currentWindowRect.getHeight())
            {
                y -= (0.4 * currentWindowRect.getHeight());
                currentWindowRect.setY(y - (0.5 * currentWindowRect.getHeight()));
            }
        }


        // The new window is only passed on through the sync link; without a sync link, no window
        // change is sent anywhere.
        if (this.getSyncLink() != null)
        {
            this.getSyncLink().windowNotify(this.getSeriesViewer(), currentWindowRect);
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
     * Point hit-testing is not supported at this level: every point maps to no item.
     */
    public Object getItem(Point point)
    {
        return null;
    }
    
    /**
     * Every point maps to index -1, matching getItem.
     */
    public int getItemIndex(Point point)
    {
        return -1;
    }
    
    /**
     * Gives the trend line manager the first look at every property change; if it reports the
     * change as relevant, the series is re-rendered and the thumbnail is marked as changed, before
     * and independently of the switch below.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (this.getPolarView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }
        
        // A null property name is handled only by the base class and the trend line manager,
        // because switching on a null string would throw.
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            // Both columns are deregistered from the old source before they are cleared, and the
            // clears raise AngleColumn and RadiusColumn changes. New columns are registered only
            // when the new value really is an items source.
            case "FastItemsSource":
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).deregisterColumn(this.getAngleColumn());
                    ((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).deregisterColumn(this.getRadiusColumn());
                    this.setAngleColumn(null);
                    this.setRadiusColumn(null);
                }
                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
                {
                    this.setAngleColumn(this.registerDoubleColumn(this.getAngleMemberPath()));
                    this.setRadiusColumn(this.registerDoubleColumn(this.getRadiusMemberPath()));
                }
                // The || short-circuits, so when the radius axis updateRange returns false, the
                // angle axis range is not updated in this step; the series is re-rendered in
                // either false case.
                if ((this.getRadiusAxis() != null && !this.getRadiusAxis().updateRange()) ||
                    (this.getAngleAxis() != null && !this.getAngleAxis().updateRange()))
                {
                    this.renderSeries(false);
                }
                break;
            // polarAxes is rebuilt before the axis registrations move, and only when both axes
            // exist. The series then leaves the old axis and joins the new one.
            case "AngleAxis":
                if (this.getAngleAxis() != null && this.getRadiusAxis() != null)
                {
                    this.polarAxes = new PolarAxes(this.getRadiusAxis(), this.getAngleAxis());
                }
                if (oldValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class)).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class)).registerSeries(this);
                }
                // Re-renders when the new angle axis reports false from updateRange; removing the
                // axis entirely (old set, new null) clears the drawing instead.
                if (this.getAngleAxis() != null && !this.getAngleAxis().updateRange())
                {
                    this.renderSeries(false);
                }
                else if (oldValue != null && newValue == null)
                {
                    this.clearRendering(true, this.getView());
                }
                break;
            // Same steps as AngleAxis for the radius axis, followed by an angle axis range update
            // that refreshes the angle axis when updateRange returns false.
            case "RadiusAxis":
                if (this.getAngleAxis() != null && this.getRadiusAxis() != null)
                {
                    this.polarAxes = new PolarAxes(this.getRadiusAxis(), this.getAngleAxis());
                }
                if (oldValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class)).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class)).registerSeries(this);
                }
                if (this.getRadiusAxis() != null && !this.getRadiusAxis().updateRange())
                {
                    this.renderSeries(false);
                }
                else if (oldValue != null && newValue == null)
                {
                    this.clearRendering(true, this.getView());
                }
                if (this.getAngleAxis()!= null)
                {
                    if (!this.getAngleAxis().updateRange())
                    {
                        this.getAngleAxis().refresh();
                    }
                }
                break;
            // Does nothing without an items source; otherwise the old column is released before
            // the new path is registered, and setAngleColumn then raises AngleColumn if the column
            // object changed.
            case "AngleMemberPath":
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getAngleColumn());
                    this.setAngleColumn(this.registerDoubleColumn(this.getAngleMemberPath()));
                }
                break;
            // Any change of the column discards trend line state, because that state was built
            // from the previous values.
            case "AngleColumn":
                this.getPolarView().getTrendLineManager().reset();
                if (this.getAngleAxis() != null)
                {
                    if (!this.getAngleAxis().updateRange())
                    {
                        this.renderSeries(false);
                    }
                }
                break;
            // Same steps as AngleMemberPath for the radius column.
            case "RadiusMemberPath":
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getRadiusColumn());
                    this.setRadiusColumn(this.registerDoubleColumn(this.getRadiusMemberPath()));
                }
                break;
            // Same steps as AngleColumn, against the radius axis.
            case "RadiusColumn":
                this.getPolarView().getTrendLineManager().reset();
                if (this.getRadiusAxis() != null)
                {
                    if (!this.getRadiusAxis().updateRange())
                    {
                        this.renderSeries(false);
                    }
                }
                break;
            case "UseCartesianInterpolation":
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;
            case "MaximumMarkers":
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;
            // Refreshes the cache and rects from the view before interpolating so that
            // retransformPoint, which the frames use, sees current values. Interpolation runs
            // before the validity check, and a progress of exactly 1 draws currentFrame itself
            // rather than the interpolated copy.
            case "TransitionProgress":
                this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
                this._operatingWindowRect = this.getView().getWindowRect();
                this._operatingViewportRect = this.getView().getViewport();
                this.transitionFrame.setUseCartesianInterpolation(this.getUseCartesianInterpolation());
                this.transitionFrame.interpolate(
                    (float)this.getTransitionProgress(), 
                    this.previousFrame, 
                    this.currentFrame);
                if (this.clearAndAbortIfInvalid(this.getView()))
                {
                    return;
                }
                if (this.getTransitionProgress() == 1)
                {
                    this.renderFrame(this.currentFrame, this.getPolarView());
                }
                else
                {
                    this.renderFrame(this.transitionFrame, this.getPolarView());
                }
                break;
            // Only the brush-dependent indexed properties are refreshed; no full re-render is
            // requested here.
            case "TrendLineBrush":
                this.updateIndexedProperties();
                break;
            case "ClipSeriesToBounds":
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;
            // Only the thumbnail is notified here; any redraw for a new trend line type comes from
            // the trend line manager's check at the top of this method.
            case "TrendLineType":
                this.notifyThumbnailAppearanceChanged();
                break;
            default:
                break;
        }
    }
    
    /**
     * Markers are removed only when damage is requested, but trend line points are cleared on
     * every call.
     */
    public void clearRendering(boolean damage, SeriesView v)
    {
        super.clearRendering(damage, v);
        PolarBaseView polarView = (PolarBaseView)v;
        if (damage)
        {
            polarView.getMarkers().clear();
        }
        polarView.getTrendLineManager().clearPoints();
    }
    
    /**
     * Builds a clipper whose bounds are the clip rect grown by 10 on every side, passed as left,
     * bottom, right, top. For a rect with left 0, top 0, width 100 and height 50, the bounds
     * become -10, 60, 110, -10. Clipped points go into dest.
     */
    private Clipper getTrendlineClipper(Rect clipRect, IList__1<Point> dest)
    {
        double eps = 10;
        Clipper clipper = new Clipper(clipRect.getLeft() - eps, clipRect.getBottom() + eps, clipRect.getRight() + eps, clipRect.getTop() - eps, false);
        clipper.setTarget(dest);
        return clipper;
    }
    
    /**
     * Replaces the frame's cached points with a new dictionary keyed by data item, presized to
     * count. The frame's transformed list must hold at least count points.
     */
    public void calculateCachedPoints(PolarFrame frame, int count, Rect windowRect, Rect viewportRect)
    {
        OwnedPoint newPoint;
        Point pt;
        Point cartesianValue;
        frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), count));
        IFastItemsSource fastItemsSource = this.getFastItemsSource();
        for (int i = 0; i < count; i++) 
        {
            pt = ((Point[]) frame.getTransformed().inner)[i];
            // Only infinite coordinates are skipped; NaN coordinates pass this test and are
            // cached.
            if (!(Double.isInfinite(pt.getX()) || Double.isInfinite(pt.getY())))
            {
                // Column values are stored with the angle as X and the radius as Y, the same
                // layout getColumnValues returns.
                cartesianValue = new Point(
                    this.getAngleColumn().getItem(i), 
                    this.getRadiusColumn().getItem(i));
                // Caches a fresh Point rather than the object held in the transformed array.
                pt = new Point(pt.getX(), pt.getY());
                newPoint = new OwnedPoint();
                newPoint.setOwnerItem(fastItemsSource.getItem(i));
                newPoint.setColumnValues(cartesianValue);
                newPoint.setPoint(pt);
                frame.getCachedPoints().add(fastItemsSource.getItem(i), newPoint);
            }
        }
    }
    
    /**
     * Clears markers and trend line before anything else, so even the early return for no data
     * leaves the frame empty rather than stale.
     */
    public void prepareFrame(PolarFrame frame, PolarBaseView polarView)
    {
        Rect windowRect = polarView.getWindowRect();
        Rect viewportRect = polarView.getViewport();
        frame.getMarkers().clear();
        frame.getTrendLine().clear();
        // A null column counts as zero, so the frame stays empty unless both columns exist and
        // hold data; with 12 angle values and 10 radius values, 10 points are used.
        int count = Math.min(
            this.getAngleColumn() != null ? this.getAngleColumn().getCount() : 0,
            this.getRadiusColumn() != null ? this.getRadiusColumn().getCount() : 0);
        if (count < 1)
        {
            return;
        }
        // The cache, operating frame and rects are stored before marker winnowing;
        // getMarkerLocations, which reads _operatingFrame and the stored rects, relies on them
        // being set first.
        this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
        this._operatingFrame = frame;
        this._operatingViewportRect = viewportRect;
        this._operatingWindowRect = windowRect;
        polarView.getMarkerManager().winnowMarkers(
            frame.getMarkers(), 
            this.getMaximumMarkers(),
            windowRect, viewportRect, this.getResolution());
        // For example, 500 items with the default limit of 400 skip this step, so the frame's
        // cached points are not rebuilt.
        if (count <= this.getMaximumMarkers())
        {
            this.calculateCachedPoints(frame, count, windowRect, viewportRect);
        }
        Clipper trendlineClipper = this.getTrendlineClipper(viewportRect, frame.getTrendLine());
        // Sorts the actual axis bounds so min is never greater than max; an axis reporting minimum
        // 360 and maximum 0 gives min 0 and max 360.
        double min = Math.min(this.getAngleAxis().getActualMinimumValue(), this.getAngleAxis().getActualMaximumValue());
        double max = Math.max(this.getAngleAxis().getActualMaximumValue(), this.getAngleAxis().getActualMinimumValue());
        
        // Configures the trend line manager before prepareLine uses it: the interpolation mode,
        // linear interpolation for unknown values, and the radius axis extent scales.
        polarView.getTrendLineManager().setUseCartesianInterpolation(this.getUseCartesianInterpolation());
        polarView.getTrendLineManager().setUnknownValuePlotting(UnknownValuePlotting.LINEARINTERPOLATE);
        polarView.getTrendLineManager().setRadiusExtentScale(this.getRadiusAxis().getActualRadiusExtentScale());
        polarView.getTrendLineManager().setInnerRadiusExtentScale(this.getRadiusAxis().getActualInnerRadiusExtentScale());
        // The projections capture the windowRect and viewportRect locals, which cannot change, but
        // read polarAxes when invoked; X uses cosine and Y uses sine of the angle.
        polarView.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double>(){
        
            public Double invoke(Double d1, Double d2)
            {
                return polarAxes.getXValue(d1, d2, windowRect, viewportRect, 
                    new Func__2<Double, Double>(){ public Double invoke(Double d){return Math.cos(d);} });
            }
        });

        polarView.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double>(){
        
            public Double invoke(Double d1, Double d2)
            {
                return polarAxes.getYValue(d1, d2, windowRect, viewportRect, 
                    new Func__2<Double, Double>(){ public Double invoke(Double d){return Math.sin(d);} });
            }
        });
        
        // Resolution, viewport and window for the trend line calculation, taken from the same
        // rects the frame is prepared with.
        TrendResolutionParams resolutionParams = new TrendResolutionParams();
        resolutionParams.setResolution(this.getResolution());
        resolutionParams.setViewport(viewportRect);
        resolutionParams.setWindow(windowRect);
        
        
        // Only angle values inside [min, max] are passed on; NaN is dropped as well, because every
        // comparison with NaN is false. Angles and radii are scaled through the current axes, and
        // the trend line points go through the clipper into the frame's trend line.
        polarView.getTrendLineManager().prepareLine(
            frame.getTrendLine(), 
            this.getTrendLineType(),
            Enumerable.where(new TypeInfo(Double.class), this.getAngleColumn(), new Func__2<Double, Boolean>(){
            
            public Boolean invoke(Double d)
            {
                if (d <= max && d >= min)
                {
                    return true;
                }
                return false;   
            }
        }),
            this.getRadiusColumn(), 
            this.getTrendLinePeriod(),
            new Func__2<Double, Double>(){
                public Double invoke(Double d)
                {
                    return getAngleAxis().getScaledAngle(d);
                }
            },
            new Func__2<Double, Double>(){
                public Double invoke(Double d)
                {
                    return getRadiusAxis().getScaledValue(d);
                }
            },
            resolutionParams,
            trendlineClipper,
            min, 
            max);
            
    }
    
    /**
     * Draws a prepared frame: the cache is rebuilt first, markers are drawn, then the trend line
     * is clipped straight into the view's trend polyline, and finally the view's clipping is
     * applied.
     */
    public void renderFrame(PolarFrame frame, PolarBaseView polarView)
    {
        Rect windowRect = polarView.getWindowRect();
        Rect viewportRect = polarView.getViewport();
        this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
        polarView.getMarkerManager().render(frame.getMarkers(), this.getUseLightweightMarkers());
        polarView.renderMarkers();
        Clipper trendlineClipper = this.getTrendlineClipper(viewportRect, polarView.getTrendLineManager().getTrendPolyline().getPoints());
        polarView.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), trendlineClipper);
        this.applyClipping(viewportRect, windowRect, polarView);
    }
    
    private void applyClipping(Rect viewportRect, Rect windowRect, PolarBaseView polarView)
    {
        polarView.applyClipping(viewportRect, windowRect);
    }
    
    /**
     * A series with a negative index skips the trend brush update, after the base class has
     * updated its own indexed properties.
     */
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();
        if (this.getIndex() < 0)
        {
            return;
        }
        this.getPolarView().updateTrendlineBrush();
    }
    
    /**
     * Frame used only for thumbnails; the constructor sets one up, and renderThumbnail replaces it
     * whenever it prepares a new one.
     */
    private PolarFrame _thumbnailFrame;
    public PolarFrame setThumbnailFrame(PolarFrame value)
    {
        this._thumbnailFrame = value;
        return value;
    }
    
    public PolarFrame getThumbnailFrame()
    {
        return this._thumbnailFrame;
    }
    
    /**
     * The surface is prepared on every call, including when the thumbnail is already up to date.
     * An invalid series returns early with the dirty flag still set, so the next call tries again.
     */
    public void renderThumbnail(Rect canvasRect, RenderSurface rs)
    {
        super.renderThumbnail(canvasRect, rs);
        if (!this.getThumbnailDirty())
        {
            this.getView().prepSurface(rs);
            return;
        }
        this.getView().prepSurface(rs);
        if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
        {
            return;
        }
        PolarBaseView polarView = (PolarBaseView)this.getThumbnailView();
        // When the skip flag is set, the existing thumbnail frame is drawn again without
        // preparation. The flag is reset on every call, so it affects only a single render.
        if (!this.getSkipThumbnailPrepare())
        {
            this.setThumbnailFrame(new PolarFrame());
            this.prepareFrame(this.getThumbnailFrame(), polarView);
        }
        this.setSkipThumbnailPrepare(false);
        this.renderFrame(this.getThumbnailFrame(), polarView);
        this.setThumbnailDirty(false);
    }
    
    /**
     * Created the first time it is needed and then reused for every alternate view key, being
     * prepared again on each call.
     */
    private PolarFrame _alternateFrame;
    private PolarFrame setAlternateFrame(PolarFrame value)
    {
        this._alternateFrame = value;
        return value;
    }
    
    private PolarFrame getAlternateFrame()
    {
        return this._alternateFrame;
    }
    
    /**
     * The alternate surface is prepared before the validity check. The frame is then prepared and
     * drawn against the alternate view's own rects, not the main view's.
     */
    public void renderAlternateView(Rect clipRect, Rect windowRect, RenderSurface rs, String viewKey)
    {
        super.renderAlternateView(clipRect, windowRect, rs, viewKey);
        SeriesView alternateView = (SeriesView)this.getAlternateViews().getItem(viewKey);
        PolarBaseView alternatePolarView = (PolarBaseView)alternateView;
        alternateView.prepAltSurface(rs);
        if (this.clearAndAbortIfInvalid(alternatePolarView))
        {
            return;
        }
        if (this.getAlternateFrame() == null)
        {
            this.setAlternateFrame(new PolarFrame());
        }
        this.prepareFrame(this.getAlternateFrame(), alternatePolarView);
        this.renderFrame(this.getAlternateFrame(), alternatePolarView);
    }
    
    /**
     * Removes pooled markers whose item is missing from the cached points. Keys are gathered first
     * and removed in a second pass so the pool is not changed while its active keys are being
     * enumerated; for active keys A, B and C with cached keys A and C, only B is removed.
     */
    public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> cp, HashPool__2<Object, Marker> hp)
    {
        List__1<Object> toRemove = new List__1<Object>(new TypeInfo(Object.class));
        IEnumerator__1 activeKeys = hp.getActiveKeys().getEnumerator();
        while (activeKeys.moveNext())
        {
            Object o = activeKeys.getCurrent();
            if (!cp.containsKey(o))
            {
                toRemove.add(o);
            }
        }
        IEnumerator__1 removals = toRemove.getEnumerator();
        while (removals.moveNext()) 
        {
            hp.remove(removals.getCurrent());
        }
    }
    
    /**
     * Recomputes the operating frame's transformed points and returns them as an array, using the
     * frame, operating rects and polarAxes stored by the last prepareFrame.
     */
    public Point[] getMarkerLocations(HashPool__2<Object, Marker> hp, Rect windowRect, Rect viewportRect)
    {
        this.doGetScaledPoints();
        return Enumerable.toArray(new TypeInfo(Point.class), this._operatingFrame.getTransformed());
    }
    
    /**
     * Maps each active marker key of the polar view back to its index in the items source; the
     * result follows the enumeration order of the active keys.
     */
    public IntList getActiveIndexes(HashPool__2<Object, Marker> hp)
    {
        IntList ret = new IntList();
        IFastItemsSource source = this.getFastItemsSource();
        IEnumerator__1 activeKeys = this.getPolarView().getMarkers().getActiveKeys().getEnumerator();
        while (activeKeys.moveNext()) 
        {
            ret.add(source.indexOf(activeKeys.getCurrent()));
        }
        return ret;
    }
    
    /**
     * Returns the angle value as X and the radius value as Y for the item at index, with no range
     * check on index.
     */
    public Point getColumnValues(int index)
    {
        return new Point(this.getAngleColumn().getItem(index), this.getRadiusColumn().getItem(index));
    }
    
    /**
     * Adds the trend polyline, named trendLine and tagged Trend, to the exported shapes after the
     * base class has exported its own data.
     */
    protected void exportVisualDataOverride(SeriesVisualData svd)
    {
        super.exportVisualDataOverride(svd);
        PolyLineVisualData plv = new PolyLineVisualData("trendLine",this.getPolarView().getTrendLineManager().getTrendPolyline());
        plv.getTags().add("Trend");
        svd.getShapes().add(plv);
    }
}

/*
 * Builds each frame's point list for polar series that are drawn as one path, and then has a
 * subclass draw that list. prepareFrame sets up a PolarLinePlanner. The planner gets callbacks
 * that scale raw column values through the axis info cache, plus callbacks that read points
 * already transformed in the frame. It is then given the row indices that pass indexViable.
 * renderFrame chooses the Cartesian or the polar PathRenderer from getUseCartesianInterpolation,
 * passes it the unknown-value mode, and then calls the subclass hooks clearPoints and renderPoints
 * in that order. Subclasses change the shape by overriding getIsClosed, getClippingDisabled and
 * fetchUnknownValuePlotting.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Rect;

/**
 * @hidden
 */
public abstract class PolarLineSeriesBaseImplementation extends PolarBaseImplementation
{
    /**
     * Typed view reference, set by onViewCreated; it stays null until a view has been created.
     */
    private PolarLineSeriesBaseView _polarLineBaseView;
    protected SeriesView createView()
    {
        return (SeriesView)new PolarLineSeriesBaseView(this);
    }
    
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // Subclass onViewCreated overrides call this with their own view, so every subclass view
        // must be a PolarLineSeriesBaseView or this cast throws ClassCastException.
        setPolarLineBaseView((PolarLineSeriesBaseView)view);
    }
    /**
     * @param value
     * @return the value
     */
    public PolarLineSeriesBaseView setPolarLineBaseView(PolarLineSeriesBaseView value)
    {
        _polarLineBaseView = value;
        return value;
    }
    /**
     * @return the PolarLineBaseView property
     */
    public PolarLineSeriesBaseView getPolarLineBaseView()
    {
        return _polarLineBaseView;
    }
    
    public PolarLineSeriesBaseImplementation()
    {
        // Only the Cartesian renderer gets a DefaultFlattener; renderFrame picks one of these two
        // renderers on each render.
        setCartesianRenderer(new PathRenderer(new DefaultFlattener()));
        setPolarRenderer(new PathRenderer());
    }
    
    /**
     * Backing instance of PathRenderer
     */
    private PathRenderer _cartesianRenderer;
    
    /**
     * Sets the PathRenderer used to render the line series.
     *  This is used for Cartesian interpolation.
     * @param v The PathRenderer.
     */
    public PathRenderer setCartesianRenderer(PathRenderer v)
    {
        _cartesianRenderer = v;
        return v;
    }
    
    /**
     * Gets the PathRenderer used to render the line series.
     *  This is used for Cartesian interpolation.
     * @return The PathRenderer.
     */
    public PathRenderer getCartesianRenderer()
    {
        return _cartesianRenderer;
    }
    
    /**
     * Backing instance of PathRenderer
     */
    private PathRenderer _polarRenderer;
    
    /**
     * Sets the PathRenderer used to render the line series.
     *  This is used for polar interpolation.
     * @param v The PathRenderer.
     */
    public PathRenderer setPolarRenderer(PathRenderer v)
    {
        _polarRenderer = v;
        return v;
    }
    
    /**
     * Gets the PathRenderer used to render the line series.
     *  This is used for polar interpolation.
     * @return The PathRenderer.
     */
    public PathRenderer getPolarRenderer()
    {
        return _polarRenderer;
    }
    
    /**
     * The planner and the current renderer both read this mode, so an override here changes how
     * both treat unknown values.
     */
    public UnknownValuePlotting fetchUnknownValuePlotting()
    {
        return UnknownValuePlotting.DONTPLOT;
    }
    
    /**
     * Passed to the planner in prepareFrame; false leaves clipping to the viewport and window on.
     */
    protected boolean getClippingDisabled()
    {
        return false;
    }
    
    /**
     * Passed to the planner, and also decides whether prepareFrame repeats the first viable index
     * at the end of the line.
     */
    protected boolean getIsClosed()
    {
        return false;
    }
    
    public void prepareFrame(PolarFrame frame, PolarBaseView view)
    {
        // The anonymous callbacks below cannot assign to the method's local variables, so the
        // shared values live in this object; the index fields hold the last index each callback
        // was asked for.
        class __PrepareFrameState 
        {
            public Rect windowRect;
            public Rect viewportRect;
            public int count;
            public PolarFrame frame;
            public int angleIndex;
            public int radiusIndex;
            public int xIndex;
            public int yIndex;
        }
        
        __PrepareFrameState state = new __PrepareFrameState();
        state.frame = frame;
        super.prepareFrame(frame, view);
        // The frame's point list is emptied on every call, so calling again on the same frame does
        // not append to the old points.
        state.frame.getPoints().clear();
        state.windowRect = view.getWindowRect();
        state.viewportRect = view.getViewport();
        // A missing column counts as 0 rows, and only rows present in both columns are planned;
        // for example, 10 angles and 8 radii give count 8, indices 0 to 7.
        state.count = Math.min(getAngleColumn() != null ? getAngleColumn().getCount() : 0,
        getRadiusColumn() != null ? getRadiusColumn().getCount() : 0);
        PolarLinePlanner planner = new PolarLinePlanner();
        planner.setAngleProvider(new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer index)
            {
            
                state.angleIndex = index;
                
                // The column item is cast to Double, so angle data must be boxed doubles; the
                // value is then scaled by the angle axis using its logarithmic and inverted flags.
                return getAxisInfoCache().getAngleAxis().getScaledAngle(((Double)getAngleColumn().getItem(state.angleIndex)).doubleValue(),
                getAxisInfoCache().getAngleAxisIsLogarithmic(),
                getAxisInfoCache().getAngleAxisIsInverted());
            }
        });
        planner.setCount(state.count);
        planner.setRadiusProvider(new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer index)
            {
            
                state.radiusIndex = index;
                
                // The radius is scaled with the radius axis's logarithmic and inverted flags and
                // with both the outer and inner extent scales from the cache.
                return PolarLineSeriesBaseImplementation.this.getRadiusAxis().getScaledValue(((Double)getRadiusColumn().getItem(state.radiusIndex)).doubleValue(),
                getAxisInfoCache().getRadiusAxisIsLogarithmic(),
                getAxisInfoCache().getRadiusAxisIsInverted(),
                getAxisInfoCache().getRadiusExtentScale(),
                getAxisInfoCache().getInnerRadiusExtentScale());
            }
        });
        planner.setResolution(getResolution());
        planner.setUseCartesianInterpolation(getUseCartesianInterpolation());
        planner.setUnknownValuePlotting(fetchUnknownValuePlotting());
        // These two providers read the frame's transformed point array, so any index the planner
        // asks for must fall inside that array.
        planner.setTransformedXProvider(new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer index)
            {
            
                state.xIndex = index;
                
                return getTransformedX(state.frame, state.xIndex);
            }
        });
        planner.setTransformedYProvider(new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer index)
            {
            
                state.yIndex = index;
                
                return getTransformedY(state.frame, state.yIndex);
            }
        });
        planner.setViewport(state.viewportRect);
        planner.setWindow(state.windowRect);
        planner.setIsClosed(getIsClosed());
        planner.setClippingDisabled(getClippingDisabled());
        
        // Only indices 0 to count-1 whose angle and radius pass indexViable are given to the
        // planner.
        IEnumerable__1 viableIndices = Enumerable.where(new TypeInfo(Integer.class), Enumerable.range(0, state.count), new Func__2<Integer, Boolean>()
        {
            @Override
            public Boolean invoke(Integer index)
            {
                return indexViable(index);
            }
        });
        
        // With one range check applied twice, viable indices 1, 2 and 4 become 1, 2, 4, 1; if no
        // index is viable, take returns nothing and the sequence stays empty.
        if (this.getIsClosed())
        {
            // a closed line repeats the first viable index at the end
            IntList neededExtraValue = new IntList(Enumerable.take(new TypeInfo(Integer.class), Enumerable.where(new TypeInfo(Integer.class), Enumerable.range(0, state.count), new Func__2<Integer, Boolean>()
            {
                @Override
                public Boolean invoke(Integer index)
                {
                    return indexViable(index);
                }
            }), 1));
            
            viableIndices = Enumerable.concat(new TypeInfo(Integer.class), viableIndices, ListCaster.toIEnumerableInt(neededExtraValue));
        }
        // The planner writes the resulting line into the frame's point list that was cleared
        // above.
        planner.prepareLine(state.frame.getPoints(), viableIndices);
    }
    
    private double getTransformedX(PolarFrame frame, int index)
    {
        // The inner storage is cast to Point[]; an index past its end throws
        // ArrayIndexOutOfBoundsException.
        return ((Point[])frame.getTransformed().inner)[index].getX();
    }
    
    private double getTransformedY(PolarFrame frame, int index)
    {
        return ((Point[])frame.getTransformed().inner)[index].getY();
    }
    
    private boolean centerVisible()
    {
        return !centerNotVisible();
    }
    
    /**
     * True when the viewer's actual window rect does not contain the point (0.5, 0.5).
     */
    private boolean centerNotVisible()
    {
        return !getSeriesViewer().getActualWindowRect().containsPoint(new Point(0.5, 0.5));
    }
    
    private boolean indexViable(int index)
    {
        // A row is kept when angle and radius both fall inside their axes' actual minimum and
        // maximum, inclusive, or when either value is NaN; NaN fails every comparison, so the NaN
        // checks are the only way such rows survive. For example, with an angle range of 0 to 360,
        // an angle of 400 is dropped but a NaN angle is kept.
        if (((Double)(getAngleColumn().getItem(index)) >= getAxisInfoCache().getAngleAxis().getActualMinimumValue() && (Double)(getAngleColumn().getItem(index)) <= getAxisInfoCache().getAngleAxis().getActualMaximumValue() && (Double)(getRadiusColumn().getItem(index)) >= getAxisInfoCache().getRadiusAxis().getActualMinimumValue() && (Double)(getRadiusColumn().getItem(index)) <= getAxisInfoCache().getRadiusAxis().getActualMaximumValue()) || Double.isNaN((double)getAngleColumn().getItem(index)) || Double.isNaN((double)getRadiusColumn().getItem(index)))
        {
            return true;
        }
        return false;
    }
    
    protected abstract void clearPoints(SeriesView view);
    
    public abstract void renderPoints(PolarFrame frame, PolarBaseView view);
    
    public void clearRendering(boolean isNull, SeriesView view)
    {
        super.clearRendering(isNull, view);
        // The subclass view is cleared after the base class has cleared its own rendering.
        clearPoints(view);
    }
    
    /**
     * Backing store for the currentRenderer property
     */
    private PathRenderer _currentRenderer;
    
    /**
     * Sets the currentRenderer.
     * @param v The value.
     */
    public PathRenderer setCurrentRenderer(PathRenderer v)
    {
        _currentRenderer = v;
        return v;
    }
    
    /**
     * Gets the currentRenderer.
     * @return The currentRenderer.
     */
    public PathRenderer getCurrentRenderer()
    {
        return _currentRenderer;
    }
    
    public void renderFrame(PolarFrame frame, PolarBaseView view)
    {
        super.renderFrame(frame, view);
    
        // The renderer is picked again on every render, so changing the interpolation setting
        // takes effect at the next frame.
        if (getUseCartesianInterpolation())
        {
            setCurrentRenderer(getCartesianRenderer());
        }
        
        else
        {
            setCurrentRenderer(getPolarRenderer());
        }
        
        // The mode is pushed on every render, so the current renderer always follows the latest
        // value from fetchUnknownValuePlotting.
        getCurrentRenderer().setUnknownValuePlotting(fetchUnknownValuePlotting());
        // The old geometry is removed before drawing, so the previous line never shows under the
        // new one.
        clearPoints(view);
        renderPoints(frame, view);
    }
}

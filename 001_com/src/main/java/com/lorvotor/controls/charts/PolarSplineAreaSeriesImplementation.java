/*
 * A closed polar area series that draws a spline through the planned points. getIsClosed returns
 * true, so the base planner repeats the first viable index at the end of the line. The frame's
 * points are passed to PolarSplineAreaSeriesView together with the area fill opacity and the
 * Stiffness value. Stiffness is a dependency property with a default of 0.5, and changing it
 * re-renders the series through propertyUpdatedOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
 * @hidden
 */
public class PolarSplineAreaSeriesImplementation extends PolarLineSeriesBaseImplementation
{
    /**
     * Typed view reference set by onViewCreated; it is null until the view exists.
     */
    private PolarSplineAreaSeriesView _polarSplineAreaView;
    /**
     * Creates an instance of the View that belongs to the PolarSplineAreaSeries.
     */
    protected SeriesView createView()
    {
        return (SeriesView)new PolarSplineAreaSeriesView(this);
    }
    
    /**
     * Called after the View instance has been created.
     */
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        setPolarSplineAreaView((PolarSplineAreaSeriesView)view);
    }
    /**
     * @param value
     * @return the value
     */
    public PolarSplineAreaSeriesView setPolarSplineAreaView(PolarSplineAreaSeriesView value)
    {
        _polarSplineAreaView = value;
        return value;
    }
    /**
     * @return the PolarSplineAreaView property
     */
    public PolarSplineAreaSeriesView getPolarSplineAreaView()
    {
        return _polarSplineAreaView;
    }
    
    /**
     * Constructor for a Polar Spline Area Series.
     */
    public PolarSplineAreaSeriesImplementation()
    {
        // Uses this class as the style key, so style lookup resolves to the spline area series.
        setDefaultStyleKey(PolarSplineAreaSeriesImplementation.class);
    }
    
    protected void clearPoints(SeriesView view)
    {
        ((PolarSplineAreaSeriesView)view).clearPolarSplineArea();
    }
    
    public void renderPoints(PolarFrame frame, PolarBaseView view)
    {
        // Clearing happens before the empty check, so a frame with no points leaves the area blank
        // and does not keep the previous shape.
        clearPoints(view);
    
        // With no planned points there is nothing to fill, so the method returns early.
        if (frame.getPoints().getCount() < 1)
        {
            return;
        }
    
        PolarSplineAreaSeriesView splineAreaView = (PolarSplineAreaSeriesView)view;
        // Opacity is set again on each render, so a change to the area fill opacity shows at the
        // next frame.
        splineAreaView.getPolygon().setOpacity(getActualAreaFillOpacity());
        splineAreaView.renderPolarSplineArea(frame.getPoints(), getStiffness());
    }
    
    /**
     * Returning true here makes the base class close the outline by repeating the first viable
     * index.
     */
    protected boolean getIsClosed()
    {
        return true;
    }
    
    
    /**
     * String representation of the Stiffness property.
     */
    public static final String StiffnessPropertyName = "Stiffness";
    
    /**
     * Identifies the Stiffness dependency property.
     */
    public static DependencyProperty stiffnessProperty = DependencyProperty.register(StiffnessPropertyName, Double.class, PolarSplineAreaSeriesImplementation.class, new PropertyMetadata((double)0.5, new PropertyChangedCallback() {
    
        /**
         * @param o
         * @param e
         */
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            ((PolarSplineAreaSeriesImplementation)Caster.dynamicCast(o, PolarSplineAreaSeriesImplementation.class)).raisePropertyChanged(StiffnessPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * The stiffness applied when rendering spline segments.
     */
    public double setStiffness(double value)
    {
        // The primitive value is boxed to Double, which matches the Double.class type the property
        // was registered with.
        setValue(PolarSplineAreaSeriesImplementation.stiffnessProperty, (Double)value);
        return value;
    }
    
    /**
     * The stiffness applied when rendering spline segments.
     */
    public double getStiffness()
    {
        // The stored Double is unboxed, and the result is passed to the view as the stiffness for
        // the spline.
        return (double)(getValue(PolarSplineAreaSeriesImplementation.stiffnessProperty));
    }
    
    
    protected void propertyUpdatedOverride(Object view, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(view, propertyName, oldValue, newValue);
        // Switching on a null String would throw NullPointerException, so a null name returns
        // early.
        if (propertyName == null)
        {
            return;
        }
        
        switch (propertyName)
        {
        
            // Stiffness is read only while rendering, so a change needs a re-render to reshape the
            // spline.
            case StiffnessPropertyName:
                renderSeries(false);
                break;
            default:
                break;
        
        }
    }
}

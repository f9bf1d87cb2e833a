/*
 * A concrete polar line series that draws its planned points as a line through
 * PolarLineSeriesView. It adds an UnknownValuePlotting dependency property with a default of
 * DONTPLOT. fetchUnknownValuePlotting returns that property, so the base planner and renderer
 * follow it. When the value changes, the property callback raises a property-changed notice.
 * propertyUpdatedOverride then re-renders the series and tells thumbnails that the appearance
 * changed.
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
public class PolarLineSeriesImplementation extends PolarLineSeriesBaseImplementation
{
    private PolarLineSeriesView _polarLineView;
    /**
     * Creates an instance of the View that belongs to the PolarLineSeries.
     */
    protected SeriesView createView()
    {
        return (SeriesView)new PolarLineSeriesView(this);
    }
    
    /**
     * Called after the View instance has been created.
     */
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The base override runs first and keeps its own typed reference; this line keeps the
        // narrower line-view reference.
        setPolarLineView((PolarLineSeriesView)view);
    }
    /**
     * @param value
     * @return the value
     */
    public PolarLineSeriesView setPolarLineView(PolarLineSeriesView value)
    {
        _polarLineView = value;
        return value;
    }
    /**
     * @return the PolarLineView property
     */
    public PolarLineSeriesView getPolarLineView()
    {
        return _polarLineView;
    }
    
    /**
     * Constructor for a Polar Line Series.
     */
    public PolarLineSeriesImplementation()
    {
        // Uses this class as the style key, so style lookup resolves to the line series.
        setDefaultStyleKey(PolarLineSeriesImplementation.class);
    }
    
    protected void clearPoints(SeriesView view)
    {
        ((PolarLineSeriesView)view).clearPolarLine();
    }
    
    /**
     * Passes the frame's planned points together with the series resolution to the view, which
     * does the drawing.
     */
    public void renderPoints(PolarFrame frame, PolarBaseView view)
    {
        ((PolarLineSeriesView)view).renderPolarLine(frame.getPoints(), getResolution());
    }
    
    
    /**
     * String representation of the UnknownValuePlotting property.
     */
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
    
    /**
     * Identifies the UnknownValuePlotting dependency property.
     */
    public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class, PolarLineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() {
    
        /**
         * @param o
         * @param e
         */
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            ((PolarLineSeriesImplementation)Caster.dynamicCast(o, PolarLineSeriesImplementation.class)).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Determines how unknown values are plotted.
     */
    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
        // The value is stored through the dependency property system, which fires the registered
        // change callback.
        setValue(PolarLineSeriesImplementation.unknownValuePlottingProperty, value);
        return value;
    }
    
    /**
     * Determines how unknown values are plotted.
     */
    public UnknownValuePlotting getUnknownValuePlotting()
    {
        // getValue returns Object, so the stored value is cast back to the enum.
        return (UnknownValuePlotting)getValue(PolarLineSeriesImplementation.unknownValuePlottingProperty);
    }
    
    /**
     * Replaces the base class's fixed DONTPLOT with the property value; because the property also
     * defaults to DONTPLOT, behaviour is unchanged until the property is set.
     */
    public UnknownValuePlotting fetchUnknownValuePlotting()
    {
        return getUnknownValuePlotting();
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
        
            // The planner and renderer read this mode only while preparing and rendering, so a
            // change needs a full re-render to show; thumbnails are told because their look
            // depends on it too.
            case UnknownValuePlottingPropertyName:
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                break;
            default:
                break;
        
        }
    }
}

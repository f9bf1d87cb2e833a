/*
 * Maps numeric values onto angles around a polar chart and renders this axis's lines, strips,
 * concentric line and labels. The constructor builds a renderer whose handlers, set up in
 * createRenderer, call back into this class for angle scaling (getScaledAngle), for the crossing
 * radius (fetchCrossingValue) and for label positions (getLabelLocationPoint), and call a
 * PolarAxisRenderingManager for the geometry. The linked radius axis is either set explicitly or
 * taken as the chart's first numeric radius axis, and it supplies the radius where labels and the
 * concentric line sit. Changes to the start offset, crossing axis, crossing value, label or label
 * settings re-render this axis, other angle axes, or the series that use it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
* Angle Axis which works with values within a range
*/
public class NumericAngleAxisImplementation extends NumericAxisBaseImplementation implements IAngleScaler {
    /**
     * Holds the window and viewport rectangles that the label panel's point callback recomputes on
     * every call.
     */
    class LabelPanelClosure
    {
        private Rect windowRect;
        private Rect viewportRect;
    }

    /**
     * Shared by every handler of one renderer instance; each handler writes the field it uses
     * before reading it, so no handler depends on values left by another.
     */
    class RendererClosure
    {
        private XamDataChartImplementation dataChart;
        private PolarAxisRenderingParameters axisLineParams;
        private PolarAxisRenderingParameters lineParams;
        private PolarAxisRenderingParameters stripParams;
        private PolarAxisRenderingParameters renderingParams;
        private PolarAxisRenderingParameters labelParams;
        private Point endPoint;
        private Point labelPoint;
        private AxisImplementation axis;
    }

    /**
     * Carries the caller's by-reference min and max angle holders into the inner invoke of
     * getMinMaxAngle.
     */
    class MinMaxAngleClosure
    {
        private Rect windowRect;
        private ByRefParam<Double> minAngle;
        private ByRefParam<Double> maxAngle;
    }

    /**
     * Same shape as MinMaxAngleClosure, used by getScalerMinMaxAngle.
     */
    class ScalerMinMaxAngleClosure
    {
        private Rect windowRect;
        private ByRefParam<Double> minAngle;
        private ByRefParam<Double> maxAngle;
    }

    /**
    * Creates a view for the axis.
    * @return 
    */
    public AxisView createView() {
        return new NumericAngleAxisView(this);
    }

    /**
    * Invoked when a view is created.
    * @param view 
    */
    public void onViewCreated(AxisView view) {
        super.onViewCreated(view);
        // The cast relies on createView producing a NumericAngleAxisView.
        setNumericAngleView((NumericAngleAxisView)view);
    }

    private NumericAngleAxisView _numericAngleView;

    public NumericAngleAxisView setNumericAngleView(NumericAngleAxisView value) {
        _numericAngleView = value;
        return value;
    }

    public NumericAngleAxisView getNumericAngleView() {
        return _numericAngleView;
    }

    private PolarAxisRenderingManager _renderingManager;

    public PolarAxisRenderingManager setRenderingManager(PolarAxisRenderingManager value) {
        _renderingManager = value;
        return value;
    }

    public PolarAxisRenderingManager getRenderingManager() {
        return _renderingManager;
    }

    /**
    * Returns whether this is an angular axis
    */
    public boolean getIsAngular() {
        return true;
    }

    /**
    * Constructs a new instance of the NumericAngleAxisImplementation class. Default constructor
    */
    public NumericAngleAxisImplementation() {
        // The rendering manager is created here because the renderer's line, strip and axis-line
        // handlers call getRenderingManager when they draw.
        this.setDefaultStyleKey(NumericAngleAxisImplementation.class);
        this.setRenderingManager(new PolarAxisRenderingManager());
        this.setRenderer(this.createRenderer());
    }

    /**
    * Creates label panel for the axis.  This implementation returns an AngleAxisLabelPanel.
    * @return 
    */
    public AxisLabelPanelBase createLabelPanel() {
        // The returned panel asks for each label's point through the callback below, so the
        // rectangles are read fresh on each call, not when the panel is created.
        final LabelPanelClosure closure = new LabelPanelClosure();
        AngleAxisLabelPanel panel = new AngleAxisLabelPanel();
        panel.setGetPoint(new Func__2<Double, Point>() {
            @Override
            public Point invoke(Double angle) {
                // With no series viewer the window is empty, which makes the viewport empty too.
                closure.windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
                closure.viewportRect = !closure.windowRect.getIsEmpty() ? NumericAngleAxisImplementation.this.getViewportRect() : Rect.getEmpty();
                // Uses the unit-square center (0.5, 0.5) and the panel's own extent, so labels are
                // pushed that far out from the crossing radius.
                return NumericAngleAxisImplementation.this.getLabelLocationPoint(angle, new Point(0.5, 0.5), closure.windowRect, closure.viewportRect, NumericAngleAxisImplementation.this.getLabelPanel().getExtent());
            }

        });
        return panel;
    }

    /**
     * Gives the radius, in the radius axis's scaled units, at which the angle labels and
     * concentric line are placed.
     */
    private double fetchCrossingValue() {
        // Get crossing value for the radius axis.
        if (this.getRadiusAxis() == null)
            return 0;

        // Without an explicit crossing value the labels sit at the radius axis's outer edge;
        // otherwise the crossing value is scaled by the radius axis.
        if (!this.hasCrossingValue())
            return this.getRadiusAxis().getEffectiveMaximumLength();
        else
            return this.getRadiusAxis().getScaledValue((Double)this.getCrossingValue());

    }

    /**
     * Rounds to ten decimal places, so floating-point noise such as 1e-12 becomes 0 in the range
     * checks of setShouldRenderLines.
     */
    private double round10(double value) {
        return Math.round(value * Math.pow(10, 10)) / Math.pow(10, 10);
    }

    /**
    * Creates renderer for the axis.
    * @return 
    */
    public NumericAxisRenderer createRenderer() {
        // One closure per renderer; rebuilding the renderer, as the LabelSettings change does,
        // also gets a fresh closure.
        final RendererClosure closure = new RendererClosure();
        NumericAxisRenderer renderer = super.createRenderer();
        // Moves the label panel when the crossing value changes; it runs only when labels are
        // visible or have no settings, a radius axis exists and the crossing differs from the last
        // one handled.
        renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>() {
            @Override
            public void invoke(Double crossing) {
                // Ignore if the labels are hidden.
                if (NumericAngleAxisImplementation.this.getLabelSettings() == null || 
                        NumericAngleAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE) {
                    if (NumericAngleAxisImplementation.this.getRadiusAxis() != null) {
                        // Dont execute the label panel update too often.
                        if (NumericAngleAxisImplementation.this._lastCrossing != crossing) {

                            // Only a XamDataChartImplementation viewer is handled; for any other
                            // viewer nothing is updated and _lastCrossing is left unchanged, so a
                            // later call is tried again.
                            closure.dataChart = (XamDataChartImplementation)Caster.dynamicCast(NumericAngleAxisImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
                            if (closure.dataChart == null) {
                                return;
                            } 

                            // Recorded before the updates so repeated calls with the same crossing
                            // are skipped by the comparison above.
                            NumericAngleAxisImplementation.this._lastCrossing = (double)crossing;
                            NumericAngleAxisImplementation.this.getLabelPanel().setCrossingValue(crossing);

                            // Since there might be labels on the upper part of radius axis, we need to render all of them.
                            closure.dataChart.invalidatePanels();

                            // Other axes with angle label panels need their labels rearranged.
                            IEnumerator__1 axes = closure.dataChart.getAxes().getEnumerator();
                            // Walks every axis of the chart, skipping this one.
                            while (axes.moveNext())
                            {
                                closure.axis = (AxisImplementation)axes.getCurrent();
                                if (closure.axis != NumericAngleAxisImplementation.this)
                                {
                                    // Only axes whose label panel is an AngleAxisLabelPanel are
                                    // asked to rearrange.
                                    if (Caster.dynamicCast(closure.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null) {
                                        closure.axis.getView().labelNeedRearrange();
                                    }


                                }

                            }


                        }
                    }
                }
            }

        });
        // The relative crossing value is set equal to the absolute one, both coming from
        // fetchCrossingValue.
        renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler() {
            @Override
            public void invoke(AxisRenderingParametersBase base) {
                base.setCrossingValue(NumericAngleAxisImplementation.this.fetchCrossingValue());
                base.setRelativeCrossingValue(base.getCrossingValue());
            }

        });
        // Draws the circle at the crossing radius between the parameters' min and max angle,
        // centered on the parameters' center.
        renderer.setAxisLine(new RenderAxisLineHandler() {
            @Override
            public void invoke(AxisRenderingParametersBase base) {
                closure.axisLineParams = (PolarAxisRenderingParameters)Caster.dynamicCast(base, PolarAxisRenderingParameters.class);
                // The concentric axis line is drawn only once, when rendering the first range.
                if (closure.axisLineParams.getCurrentRangeInfo() == ((RangeInfo[])closure.axisLineParams.getRangeInfos().inner)[0])
                    NumericAngleAxisImplementation.this.getRenderingManager().concentricLine(base.getAxisGeometry(), base.getCrossingValue(), base.getViewportRect(), base.getWindowRect(), closure.axisLineParams.getCenter(), closure.axisLineParams.getMinAngle(), closure.axisLineParams.getMaxAngle());

            }

        });
        // Draws a radial grid line at the scaled angle, limited to the min and max lengths
        // computed in createRenderingParams.
        renderer.setLine(new RenderLineHandler() {
            @Override
            public void invoke(AxisRenderingParametersBase base, GeometryCollection collection, double scaledValue) {
                closure.lineParams = (PolarAxisRenderingParameters)Caster.dynamicCast(base, PolarAxisRenderingParameters.class);
                // The viewport and window passed here come from the rendering parameters of the
                // current pass.
                NumericAngleAxisImplementation.this.getRenderingManager().radialLine(collection, scaledValue, base.getViewportRect(), base.getWindowRect(), closure.lineParams.getMinLength(), closure.lineParams.getMaxLength(), closure.lineParams.getCenter());
            }

        });
        // A strip is the wedge between two scaled angles, bounded by the same min and max lengths
        // as the lines.
        renderer.setStrip(new RenderStripHandler() {
            @Override
            public void invoke(AxisRenderingParametersBase base, GeometryCollection collection, double scaledStartValue, double scaledEndValue) {
                closure.stripParams = (PolarAxisRenderingParameters)Caster.dynamicCast(base, PolarAxisRenderingParameters.class);
                NumericAngleAxisImplementation.this.getRenderingManager().radialStrip(collection, scaledStartValue, scaledEndValue, closure.stripParams.getViewportRect(), base.getWindowRect(), closure.stripParams.getMinLength(), closure.stripParams.getMaxLength(), closure.stripParams.getCenter());
            }

        });
        // Delegates to createRenderingParams below, which may return null when the radius axis has
        // no finite effective maximum length.
        renderer.setCreateRenderingParams(new CreateRenderingParamsHandler() {
            @Override
            public AxisRenderingParametersBase invoke(Rect windowRect, Rect viewportRect) {
                closure.renderingParams = (PolarAxisRenderingParameters)Caster.dynamicCast(NumericAngleAxisImplementation.this.createRenderingParams(windowRect, viewportRect), PolarAxisRenderingParameters.class);
                return closure.renderingParams;
            }

        });
        // Before each render the radius axis updates its range so both axes agree; the flag stops
        // this from running again while the update is still in progress.
        renderer.setOnRendering(new Action() {
            @Override
            public void invoke() {
                if (!NumericAngleAxisImplementation.this._preventReentry) {
                    NumericAngleAxisImplementation.this._preventReentry = true;

                    // Ensure that the axes match up.
                    NumericAngleAxisImplementation.this.getRadiusAxis().updateRange();

                    // Cleared only after updateRange returns, so a nested render call during the
                    // update skips this step.
                    NumericAngleAxisImplementation.this._preventReentry = false;
                }

            }

        });
        // Scales through getScaledAngle and ignores the parameters, so all scaling uses the cached
        // logarithmic and inverted settings.
        renderer.setScaling(new ScaleValueHandler() {
            @Override
            public double invoke(AxisRenderingParametersBase base, double rawValue) {
                return NumericAngleAxisImplementation.this.getScaledAngle(rawValue);
            }

        });
        // Nothing is rendered with an empty window, an empty viewport, or no radius axis to supply
        // the crossing radius.
        renderer.setShouldRender(new ShouldRenderHandler() {
            @Override
            public boolean invoke(Rect windowRect, Rect viewportRect) {
                return (!viewportRect.getIsEmpty() && !windowRect.getIsEmpty()) && NumericAngleAxisImplementation.this.getRadiusAxis() != null;
            }

        });
        // Lines are drawn only for angles from the start offset up to one full turn past it, both
        // ends included after rounding.
        renderer.setShouldRenderLines(new ShouldRenderLinesHandler() {
            @Override
            public boolean invoke(AxisRenderingParametersBase base, double value) {
                // For example, with offset 0 an angle of -1e-12 rounds to 0 and still passes.
                if ((double)NumericAngleAxisImplementation.this.round10(value - NumericAngleAxisImplementation.this._startAngleOffsetRadians) < 0)
                    return false;
                // An angle of 2π plus the offset gives exactly 0 here and is kept; anything past
                // it is dropped.
                if ((double)NumericAngleAxisImplementation.this.round10(value - NumericAngleAxisImplementation.this._startAngleOffsetRadians - 2 * Math.PI) > 0)
                    return false;
                return true;
            }

        });
        // Decides whether a label is drawn by placing it at zero extent and checking it against
        // the circle's end and the viewport.
        renderer.setShouldRenderLabel(new ShouldRenderLabelHandler() {
            @Override
            public boolean invoke(AxisRenderingParametersBase base, double value, boolean forGridLines) {
                // The maximum value maps to a full turn past the start offset, which lands on the
                // same spot as the minimum.
                closure.labelParams = (PolarAxisRenderingParameters)Caster.dynamicCast(base, PolarAxisRenderingParameters.class);
                // Location of the label at the end of the circle.
                closure.endPoint =
                    NumericAngleAxisImplementation.this.getLabelLocationPoint(NumericAngleAxisImplementation.this.getScaledAngle(closure.labelParams.getActualMaximumValue()), closure.labelParams.getCenter(), base.getWindowRect(), base.getViewportRect(), 0);
                // Position of the candidate label, at the crossing radius with no extra extent.
                closure.labelPoint =
                    NumericAngleAxisImplementation.this.getLabelLocationPoint(value, closure.labelParams.getCenter(), base.getWindowRect(), base.getViewportRect(), 0);
                // Skip this label if it is too close to the label at the end of the circle.
                if (forGridLines && MathUtil.hypot(closure.endPoint.getX() - closure.labelPoint.getX(), closure.endPoint.getY() - closure.labelPoint.getY()) < 2)
                    return false;
                // Only render labels whose location falls inside the viewport.
                if (closure.labelPoint.getX() < base.getViewportRect()._right && closure.labelPoint.getX() >= base.getViewportRect()._left && closure.labelPoint.getY() < base.getViewportRect()._bottom && closure.labelPoint.getY() >= base.getViewportRect()._top)
                    return true;
                // The viewport check includes the left and top edges and excludes the right and
                // bottom ones.
                return false;
            }

        });
        // Adjusts each major tick value before it is drawn.
        renderer.setSnapMajorValue(new SnapMajorValueHandler() {
            @Override
            public double invoke(AxisRenderingParametersBase base, double majorValue, int i, double actualMajorDelta) {
                // Force the value to never be below the start of the viewport.
                if ((double)majorValue < base.getActualMinimumValue() && Caster.dynamicCast(base.getTickmarkValues(), LogarithmicTickmarkValues.class) != null)
                {
                    // Values below the minimum are clamped only for logarithmic tickmarks.
                    return base.getActualMinimumValue();
                }
                // Force the value to snap to the end of the viewport.
                if ((double)majorValue > base.getActualMaximumValue() && (Caster.dynamicCast(base.getTickmarkValues(), LogarithmicTickmarkValues.class) != null || base.getHasUserMax()))
                {
                    // Values above the maximum are clamped for logarithmic tickmarks or when the
                    // user has set a maximum.
                    return base.getActualMaximumValue();
                }
                return majorValue;
            }

        });
        return renderer;
    }

    /**
     * Guards the setOnRendering handler against running again while the radius axis range is being
     * updated.
     */
    private boolean _preventReentry = false;

    /**
     * NaN never compares equal, so while this is NaN the next float-panel call always runs its
     * update.
     */
    private double _lastCrossing = Double.NaN;

    /**
     * Returns a viewport point at the crossing radius plus an extent, along the given angle from
     * axisLocation in window coordinates.
     */
    private Point getLabelLocationPoint(double angle, Point axisLocation, Rect windowRect, Rect viewportRect, double extent) {

        // For example, with center 0.5, crossing 0.4, extent 0 and angle 0, x is 0.9 and y is 0.5
        // before conversion to viewport pixels.
        double crossingValue = this.fetchCrossingValue();

        // Transform an extent (in viewport pixels) into length and angle.
        double extentX = ViewportUtils.transformXFromViewportLength(extent, windowRect, viewportRect);
       // Bottom label locations flip the extent, so labels move inward from the crossing radius
       // instead of outward.
       if (this.getLabelSettings() != null && (this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM || this.getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDEBOTTOM)) {
            extentX *= -1;
        }

        // Move out from the axis location along the angle.
        double x = axisLocation.getX() + (crossingValue + extentX) * Math.cos(angle);
    
        double y = axisLocation.getY() + (crossingValue + extentX) * Math.sin(angle);

        // The point is built in window-relative units and only converted to viewport pixels here.
        double xviewport = ViewportUtils.transformXToViewport(x, windowRect, viewportRect);
        double yviewport = ViewportUtils.transformYToViewport(y, windowRect, viewportRect);

        return new Point(xviewport, yviewport);

    }

    /**
    * Returns a scaled value.
    * @param rawValue 
    * @param state 
    * @return 
    */
    public double getScaledValue(double rawValue, ScalerParams state) {
        // This scaling should only be in respect to the given angle values.
        return this.getScaledAngle(rawValue);

    }

    /**
    * Gets the position of the given value in radians.
    * @param value 
    * @return 
    */
    public double getScaledAngle(double value, boolean isReallyLogarithmic, boolean isInverted) {
        double angle = 0;
        double ratio = 0;
        
        // In the logarithmic case the ratio is taken between the log bounds; with bounds 0 and ln
        // 100, a value of 10 gives 0.5, which is π radians.
        if (isReallyLogarithmic) {         
            ratio = (Math.log(value) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
        } else {
            // Linear case: with min 0 and max 100, a value of 25 gives ratio 0.25, which is π/2
            // radians.
            ratio = (value - this.getActualMinimumValue()) / (this.getActualMaximumValue() - this.getActualMinimumValue());
        }
      
        // Inverting runs the circle the other way; ratio 0.25 becomes 0.75, which is 3π/2.
        if (isInverted) {
            ratio = 1 - ratio;
        }

        // The full value range covers exactly one turn of 2π radians.
        angle = ratio * 2 * Math.PI;

        // The start offset is already in radians; an offset of 90 degrees adds π/2.
        angle += this._startAngleOffsetRadians;   
        return angle;
    }

    /**
    * Gets the position of the given value in radians.
    * @param value 
    * @return 
    */
    public double getScaledAngle(double value) {
        // Uses the cached inverted flag, as do all the renderer's scaling callbacks.
        return this.getScaledAngle(value, this.getIsReallyLogarithmic(), this.getIsInvertedCached());
    }

    /**
    * Gets the axis value at the given angle in radians.
    * @param angle 
    * @return 
    */
    public double getUnscaledAngle(double angle) {
        // Reverses getScaledAngle: with offset 0, min 0 and max 100, an angle of π/2 gives ratio
        // 0.25, which maps back to 25.
        angle -= this._startAngleOffsetRadians;
        double ratio = angle / (2 * Math.PI);

        // Reads getIsInverted rather than the cached flag used when scaling.
        ratio = this.getIsInverted() ? 1 - ratio : ratio;

        if (this.getIsReallyLogarithmic()) {
            // Exponentiates the interpolated log value; with log bounds 0 and ln 100, ratio 0.5
            // gives 10.
            return Math.exp(ratio * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue()) + this.getlogActualMinimumValue());
        }

        return this.getActualMinimumValue() + ratio * (this.getActualMaximumValue() - this.getActualMinimumValue());
    }

    /**
     * Radian form of StartAngleOffset, refreshed only when that property changes; getScaledAngle,
     * getUnscaledAngle and setShouldRenderLines all read it.
     */
    private double _startAngleOffsetRadians = 0.0;

    /**
    * The offset of the start angle for this axis in degrees.
    */
    public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
    /**
     * Defaults to 0.0 degrees; the callback forwards old and new values under
     * StartAngleOffsetPropertyName, the name handled in propertyUpdatedOverride.
     */
    public static DependencyProperty startAngleOffsetProperty = DependencyProperty.register(StartAngleOffsetPropertyName, Double.class, NumericAngleAxisImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((NumericAngleAxisImplementation)Caster.dynamicCast(o, NumericAngleAxisImplementation.class)).raisePropertyChanged(StartAngleOffsetPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * The offset of the start angle for this axis in degrees.
    */
    public double setStartAngleOffset(double value) {
        this.setValue(NumericAngleAxisImplementation.startAngleOffsetProperty, value);
        return value;
    }

    /**
    * The offset of the start angle for this axis in degrees.
    */
    public double getStartAngleOffset() {
        // The unboxing relies on the property being registered with a Double value and default.
        return (Double)this.getValue(NumericAngleAxisImplementation.startAngleOffsetProperty);
    }

    /**
    * Invoked when a property changes.
    * @param sender 
    * @param propertyName 
    * @param oldValue 
    * @param newValue 
    */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        // The base class handles the change first; the cases below only add the angle-axis
        // reactions.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // Null when the viewer is not a XamDataChartImplementation; the Label and CrossingValue
        // cases then do nothing.
        XamDataChartImplementation dataChart = (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);

        // A null name would fail the string switch, so it is checked first.
        if (propertyName != null)
        switch (propertyName) {
            case "CrossingAxis":
            {
                // A new axis of any other type, or null, clears the link, and getRadiusAxis then
                // falls back to searching the chart.
                NumericRadiusAxisImplementation radiusAxis = (NumericRadiusAxisImplementation)Caster.dynamicCast(newValue, NumericRadiusAxisImplementation.class);
                this.onRadiusAxisChanged(radiusAxis);
                if (radiusAxis != null)
                {
                    // Tells the radius axis about this axis too, so both sides hold the link.
                    radiusAxis.onAngleAxisChanged(this);

                }

                this.renderAxis(false);
                break;
            }


            // Converts the new degree value, re-renders this axis and re-renders every series that
            // uses it directly.
            case StartAngleOffsetPropertyName:
                this._startAngleOffsetRadians = this.getStartAngleOffset();

                while (this._startAngleOffsetRadians < 0.0)
                    this._startAngleOffsetRadians += 360.0;

                while (this._startAngleOffsetRadians >= 360.0)
                    this._startAngleOffsetRadians -= 360.0;

                // Degrees to radians; an offset of 180 becomes π.
                this._startAngleOffsetRadians = this.getStartAngleOffset() * Math.PI / 180;

                this.renderAxis(false);

                // Re-render the series that use this axis.
                IEnumerator__1 seriesEnumerator = this.directSeries().getEnumerator();
                while (seriesEnumerator.moveNext())
                {
                    // Each series is re-rendered and its thumbnail notified, because the series'
                    // points depend on the start angle.
                    SeriesImplementation series = (SeriesImplementation)seriesEnumerator.getCurrent();
                    series.renderSeries(false);
                    series.notifyThumbnailAppearanceChanged();
                }

                break;


            // A label change re-renders every axis in the chart, not only this one.
            case "Label":
                // Re-render all the axes.
                if (dataChart != null)
                {
                    IEnumerator__1 axes = dataChart.getAxes().getEnumerator();
                    while (axes.moveNext())
                        ((AxisImplementation)axes.getCurrent()).renderAxis();
                }

                break;


            // Re-render the angle axes when the crossing value changes.
            case "CrossingValue":
                // A crossing change moves labels on all angle axes, so both numeric and category
                // angle axes are re-rendered.
                if (dataChart != null)
                {
                    IEnumerator__1 axes = dataChart.getAxes().getEnumerator();
                    while (axes.moveNext())
                    {
                        AxisImplementation axis = (AxisImplementation)axes.getCurrent();
                        if ((Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null) || (Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null))
                            axis.renderAxis();
                    }
                }

                break;


            // Rebuilds the renderer and resets the last crossing so the float-panel action runs
            // again on the next render, then forces labels to be invalidated and the axis redrawn.
            case "LabelSettings":
                this.setRenderer(this.createRenderer());
                this.forcePanelRefloat();
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                break;

        }
    }

    /**
     * Setting NaN makes the next float-panel call differ from the last crossing, so it is not
     * skipped.
     */
    private void forcePanelRefloat() {
        this._lastCrossing = Double.NaN;
    }

    /**
    * Creates rendering parameters for the model.
    * @return 
    */
    public NumericAxisRenderingParameters createRenderingParamsInstance() {
        // Returns the polar parameter type that the renderer's handlers and createRenderingParams
        // cast to.
        return new PolarAxisRenderingParameters();
    }

    /**
    * Creates rendering parameters for the model.
    * @param windowRect 
    * @param viewportRect 
    * @return 
    */
    public NumericAxisRenderingParameters createRenderingParams(Rect windowRect, Rect viewportRect) {
        final PolarAxisRenderingParameters parameters = (PolarAxisRenderingParameters)Caster.dynamicCast(super.createRenderingParams(windowRect, viewportRect), PolarAxisRenderingParameters.class);

        // The closest and furthest radius values visible in the viewport bound the radial lines
        // drawn this pass.
        double closestRadiusValue = this.getRenderingManager().getClosestRadiusValue(viewportRect);
        double furthestRadiusValue = this.getRenderingManager().getFurthestRadiusValue(viewportRect);

        // Half of the extent scale, because the radius is measured from the center at 0.5 of the
        // unit window.
        double maxExtent = 0.5 * this.getRadiusAxis().getActualRadiusExtentScale();
        double minExtent = 0.5 * this.getRadiusAxis().getActualInnerRadiusExtentScale();
        // this line is modifiable, so only render the portion that falls
        // in the min / max of the viewport.
        double minLength, maxLength;
        minLength = closestRadiusValue;
        maxLength = furthestRadiusValue;
        // The effective maximum length becomes the parameters' effective maximum and replaces
        // maxLength once the furthest visible radius reaches the outer extent.
        double crossingScaledValue = this.getRadiusAxis().getEffectiveMaximumLength();

        // With no finite maximum length there is nothing to draw, and null is returned without
        // filling the parameters.
        if (Double.isNaN(crossingScaledValue) || Double.isInfinite(crossingScaledValue))
            return null;

        {
            // For example, with extent scale 0.8 the outer extent is 0.4; a furthest value of 0.45
            // sets maxLength to the effective maximum length.
            if ((double)maxLength >= maxExtent)
            {
                maxLength = crossingScaledValue;
            } 


            // Lines never start inside the inner radius extent, even when the viewport shows the
            // center.
            if ((double)minLength < minExtent)
            {
                minLength = minExtent;
            } 

        } 

        double windowWidth = windowRect._width;

        // The rendering manager fills the visible angle range using this axis's min, max,
        // inversion and getUnscaledAngle, with the window width passed through.
        this.getRenderingManager().determineView(viewportRect, parameters, this.getActualMinimumValue(), this.getActualMaximumValue(), this.getIsInverted(), new Func__2<Double, Double>() {
            @Override
            public Double invoke(Double a) {
                return NumericAngleAxisImplementation.this.getUnscaledAngle(a);
            }

        }, windowWidth);

        // The center is fixed at the middle of the unit window, matching the center used by the
        // label panel.
        parameters.setCenter(new Point(0.5, 0.5));
        parameters.setMaxLength(maxLength);
        parameters.setMinLength(minLength);
        parameters.setEffectiveMaximum(crossingScaledValue);
        return parameters;
    }

    /**
    * Gets the minimum and maximum angle.
    * @param windowRect 
    * @param minAngle 
    * @param maxAngle 
    */
    public void getMinMaxAngle(final Rect windowRect,ByRefParam<Double> minAngle,ByRefParam<Double> maxAngle) {
        // The caller's holders are copied into fresh ones for the rendering manager, and the
        // results are copied back afterwards.
        final MinMaxAngleClosure closure = new MinMaxAngleClosure();
        closure.windowRect = windowRect;

        closure.minAngle = minAngle;

        closure.maxAngle = maxAngle;

        new Object() 
        {
            public void invoke() {
                ByRefParam minAngleParam;
                ByRefParam maxAngleParam;
                // The rendering manager computes both angles from the window rectangle alone.
                NumericAngleAxisImplementation.this.getRenderingManager().getMinMaxAngle(closure.windowRect, 

                    minAngleParam = new ByRefParam<Double>((Double)closure.minAngle.value), 
                    maxAngleParam = new ByRefParam<Double>((Double)closure.maxAngle.value));
                    // Results are written back into the caller's holders, which act as out
                    // parameters.
                    closure.minAngle.value = (Double)minAngleParam.value;
                    closure.maxAngle.value = (Double)maxAngleParam.value;            }
        }
        .invoke();    }

 
    /**
    * Gets the minimum and maximum of the series (scaled) values.
    * @param windowRect The window rectangle.
    * @param minAngle Return value for the start angle in radians.
    * @param maxAngle Return value for the end angle in radians.
    */
    public void getScalerMinMaxAngle(final Rect windowRect,ByRefParam<Double> minAngle,ByRefParam<Double> maxAngle) {
        // Produces the same angles as getMinMaxAngle, which it calls with copies of the caller's
        // holders.
        final ScalerMinMaxAngleClosure closure = new ScalerMinMaxAngleClosure();
        closure.windowRect = windowRect;

        closure.minAngle = minAngle;

        closure.maxAngle = maxAngle;

        new Object() 
        {
            public void invoke() {
                ByRefParam minAngleParam;
                ByRefParam maxAngleParam;
                // Goes through getMinMaxAngle, so any override of it also changes this result.
                NumericAngleAxisImplementation.this.getMinMaxAngle(closure.windowRect, 

                    minAngleParam = new ByRefParam<Double>((Double)closure.minAngle.value), 
                    maxAngleParam = new ByRefParam<Double>((Double)closure.maxAngle.value));
                    closure.minAngle.value = (Double)minAngleParam.value;
                    closure.maxAngle.value = (Double)maxAngleParam.value;            }
        }
        .invoke();    }

 
    /**
    * Renders the axis.
    * @param immediate 
    */
    protected void renderAxisOverride(boolean immediate) {
        super.renderAxisOverride(immediate);

        // Same rectangle rules as the label panel: no viewer or an empty window yields empty
        // rectangles, and setShouldRender then skips rendering.
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();

        // The renderer runs the handlers installed by createRenderer or by the last LabelSettings
        // change.
        this.getRenderer().render(immediate, viewportRect, windowRect);
    }

    /**
     * Explicit link to the radius axis; when null, getRadiusAxis searches the chart.
     */
    private NumericRadiusAxisImplementation _radiusAxis;

    /**
    * Gets / sets the linked circular axis.
    */
    public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value) {
        this._radiusAxis = value;
        return value;
    }

    /**
    * Gets / sets the linked circular axis.
    */
    public NumericRadiusAxisImplementation getRadiusAxis() {
        // An explicitly set axis takes precedence over any axis found in the chart.
        if (this._radiusAxis != null)
            return this._radiusAxis;

        // Falls back to the first NumericRadiusAxisImplementation among the chart's axes, or null
        // if there is none.
        XamDataChartImplementation dataChart = (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
        if (dataChart != null)
            return Enumerable.firstOrDefault(new TypeInfo(NumericRadiusAxisImplementation.class), Enumerable.ofType(new TypeInfo(NumericRadiusAxisImplementation.class), dataChart.getAxes()));

        return this._radiusAxis;
    }

    /**
     * Called from the CrossingAxis case with the new axis or null.
     */
    public void onRadiusAxisChanged(NumericRadiusAxisImplementation radiusAxis) {
        this.setRadiusAxis(radiusAxis);
    }

    /**
    * Invoked when the viewport changes.
    * @param oldRect 
    * @param newRect 
    */
    protected void viewportChangedOverride(Rect oldRect, Rect newRect) {
        // The base class reacts to the change before the range check below.
        super.viewportChangedOverride(oldRect, newRect);

        // Complete rebinding of the ranges if either the x or y dimesion of the viewport changes.
        if (newRect._height != oldRect._height || newRect._width != oldRect._width) {
            // Ranges are rebuilt only when the viewport changes size; a move with the same width
            // and height does not trigger it.
            this.updateRange();
        }

    }

    /**
    * Gets the value indicating whether the axis is angular, radial, or an orthogonal XY axis.
    */
    public AxisOrientation getOrientation() {
        return AxisOrientation.ANGULAR;
    }
}

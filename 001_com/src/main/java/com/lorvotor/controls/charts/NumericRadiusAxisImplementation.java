/*
 * Implements the radius axis of a polar chart, which maps numeric data values to distances from
 * the plot center that lie between an inner and an outer extent scale. The constructor seeds the
 * clamped "actual" extent scales from the dependency properties, then builds a NumericAxisRenderer
 * whose callbacks draw concentric gridlines and strips, the radial axis line and the labels.
 * createRenderingParams turns the current window and viewport into PolarAxisRenderingParameters,
 * and those callbacks cast their argument back to that type. Property changes re-clamp the extent
 * scales, cache the crossing angle in radians, and re-render this axis, the angle axis and the
 * attached series.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Convert;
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
import com.lorvotor.system.uicore.media.GeometryGroup;

public class NumericRadiusAxisImplementation extends NumericAxisBaseImplementation
{
    /**
     * Set only by onViewCreated, from the view that createView built.
     */
    private NumericRadiusAxisView _numericRadiusView;

    /**
     * Gets or sets the AxisView associated with this control.
     */
    public NumericRadiusAxisView getNumericRadiusView()
    {
        return _numericRadiusView;
    }

    public NumericRadiusAxisView setNumericRadiusView(NumericRadiusAxisView value)
    {
        _numericRadiusView = value;
        return value;
    }

    @Override
    public AxisView createView()
    {
        return new NumericRadiusAxisView(this);
    }

    @Override
    public void onViewCreated(AxisView view)
    {
        // The base handling runs first; the cast then stores the view with its concrete type. The
        // view always comes from createView, so the cast succeeds.
        super.onViewCreated(view);
        this.setNumericRadiusView((NumericRadiusAxisView)view);
    }

    @Override
    public boolean getIsRadial()
    {
        // Always true, because this axis measures distance from the center rather than running
        // along an edge.
        return true;
    }

    /**
     * Geometry helper shared by the renderer callbacks, createRenderingParams and
     * defineClipRegion. The constructor assigns it before it creates the renderer.
     */
    private PolarAxisRenderingManager renderingManager;
    public NumericRadiusAxisImplementation()
    {
        this.setDefaultStyleKey(NumericRadiusAxisImplementation.class);

        // propertyUpdatedOverride clamps the extent scales only when a property changes, so the
        // constructor copies the current values (defaults .75 and 0) into the actual fields.
        // Without this the scaling would start from 0 and 0.
        this.setActualRadiusExtentScale(this.getRadiusExtentScale());

        this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());

        // Created before createRenderer so that every callback and createRenderingParams find a
        // manager in place.
        renderingManager = new PolarAxisRenderingManager();

        this.setRenderer(this.createRenderer());
    }


    @Override
    public AxisLabelPanelBase createLabelPanel()
    {
        return new RadialAxisLabelPanel();
    }
    private boolean _suppress;
    public boolean setSuppress(boolean value)
    {
        _suppress = value;
        return value;
    }
    public boolean getSuppress()
    {
        return _suppress;
    }

    private double convertToDouble(Object value)
    {
        if (value == null)
            return 0.0;

        return Convert.toDouble(value);
    }

    /**
     * Scratch storage shared by the anonymous handlers in createRenderer. Each handler writes only
     * its own fields, and because there is one instance per renderer, the values remain there
     * between calls.
     */
    class CreateRendererClosure
    {
        public PolarAxisRenderingParameters lineParams;
        public PolarAxisRenderingParameters stripParams;
        public PolarAxisRenderingParameters linesParams;
        public PolarAxisRenderingParameters contentParams;
        public PolarAxisRenderingParameters axisLineParams;
        public PolarAxisRenderingParameters crossingParams;
        public RadialAxisLabelPanel panel;
        public double yVal;
        public PolarAxisRenderingParameters labelParams;
        public boolean embedded;
        public double panelAngle;
        public double x;
        public double y;
        public PolarAxisRenderingParameters labelLocationParams;
    }


    @Override
    public NumericAxisRenderer createRenderer()
    {
        // This single closure is captured by every handler created below.
        final NumericRadiusAxisImplementation.CreateRendererClosure closure = new NumericRadiusAxisImplementation.CreateRendererClosure();

        NumericAxisRenderer axisRenderer = super.createRenderer();
        // For labels that sit inside the plot, the floating-panel action forwards a new crossing
        // position to the label panel and invalidates the viewer's panels. It does nothing when
        // labels are hidden or there is no angle axis.
        axisRenderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
        {
            public void invoke(Double value)
            {
                if (NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
                    if (NumericRadiusAxisImplementation.this.getAngleAxis() != null && (NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM))
                        if (_lastCrossing != value)
                        {
                            _lastCrossing = value;
                            NumericRadiusAxisImplementation.this.getLabelPanel().setCrossingValue(value);
                            NumericRadiusAxisImplementation.this.getSeriesViewer().invalidatePanels();
                        }

            }
        });

        axisRenderer.setLine(new RenderLineHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParamsBase, GeometryCollection g, double position)
            {
                // Draws a circular arc at the given radius, limited to the angle range that
                // createRenderingParams took from the angle axis.
                closure.lineParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                NumericRadiusAxisImplementation.this.renderingManager.concentricLine(g, position, closure.lineParams.getViewportRect(), closure.lineParams.getWindowRect(),
                        closure.lineParams.getCenter(), closure.lineParams.getMinAngle(), closure.lineParams.getMaxAngle());
            }
        });

        axisRenderer.setStrip(new RenderStripHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParamsBase, GeometryCollection g, double startPos, double endPos)
            {
                // Equal start and end radii would give a ring of zero width, so no geometry is
                // added.
                if (startPos == endPos)
                    return;
                closure.stripParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                NumericRadiusAxisImplementation.this.renderingManager.concentricStrip(g, startPos, endPos,
                            closure.stripParams.getViewportRect(), closure.stripParams.getWindowRect(),
                            closure.stripParams.getCenter(), closure.stripParams.getMinAngle(), closure.stripParams.getMaxAngle());
            }
        });

        axisRenderer.setScaling(new ScaleValueHandler()
        {
            public double invoke(AxisRenderingParametersBase renderingParamsBase, double value)
            {
                // The rendering parameters are ignored, and the value is scaled with this axis's
                // own logarithmic, inversion and extent settings.
                return NumericRadiusAxisImplementation.this.getScaledValue(value);
            }
        });

        axisRenderer.setShouldRenderLines(new ShouldRenderLinesHandler()
        {
            public boolean invoke(AxisRenderingParametersBase renderingParamsBase, double value)
            {
                closure.linesParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);
                // Gridlines are drawn only up to the effective maximum, which is the radius where
                // the outer end of the range sits. Values scaled beyond it would fall past the
                // outer extent.
                if (value <= closure.linesParams.getEffectiveMaximum())
                {
                    return true;
                }
                return false;
            }
        });

        axisRenderer.setShouldRenderContent(new ShouldRenderContentHandler()
        {
            public boolean invoke(AxisRenderingParametersBase renderingParamsBase, double value)
            {
                closure.contentParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                // Applies the same effective-maximum cut-off as the gridlines, so content and
                // lines stop at the same radius.
                if (value <= closure.contentParams.getEffectiveMaximum())
                {
                    return true;
                }

                return false;
            }
        });

        axisRenderer.setAxisLine(new RenderAxisLineHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParamsBase)
            {

                closure.axisLineParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                // Draws the axis line from the center along the crossing angle, between the
                // clamped minimum and maximum lengths.
                NumericRadiusAxisImplementation.this.renderingManager.radialLine(renderingParamsBase.getAxisGeometry(),
                            closure.axisLineParams.getCrossingAngleRadians(),
                            renderingParamsBase.getViewportRect(),
                            renderingParamsBase.getWindowRect(), closure.axisLineParams.getMinLength(), closure.axisLineParams.getMaxLength(), closure.axisLineParams.getCenter());
            }
        });

        axisRenderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
        {
            public void invoke(AxisRenderingParametersBase renderingParamsBase)
            {
                // A null label settings object is treated like INSIDETOP. Top locations cross at
                // the viewport's top edge, and all others cross at its bottom edge.
                renderingParamsBase.setCrossingValue(NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDETOP ? renderingParamsBase.getViewportRect()._top : renderingParamsBase.getViewportRect()._bottom);

                renderingParamsBase.setRelativeCrossingValue(renderingParamsBase.getCrossingValue());

                closure.crossingParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                // The crossing value is read as degrees and converted to radians, so 90 becomes
                // π/2.
                closure.crossingParams.setCrossingAngleRadians(NumericRadiusAxisImplementation.this.convertToDouble(NumericRadiusAxisImplementation.this.getCrossingValue()) * Math.PI / 180);

                if (NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM)
                {
                    // For inside labels, the crossing is replaced by the pixel offset of the plot
                    // center's y (.5) from the viewport top. For example, if center .5 maps to y
                    // 200 and the top is 0, the crossing is 200.
                    closure.crossingParams.setCrossingValue(ViewportUtils.transformYToViewport(.5, closure.crossingParams.getWindowRect(), closure.crossingParams.getViewportRect()) -
                        renderingParamsBase.getViewportRect()._top);

                    closure.crossingParams.setRelativeCrossingValue(closure.crossingParams.getCrossingValue());

                    closure.panel = (RadialAxisLabelPanel)Caster.dynamicCast(NumericRadiusAxisImplementation.this.getLabelPanel(), RadialAxisLabelPanel.class);

                    if (closure.panel != null)
                    {
                        // The rotation center uses the horizontal pixel position of the plot
                        // center. Its y is 1 for INSIDETOP and 0 otherwise, including when the
                        // label settings are null.
                        closure.yVal = 0;
                        if (NumericRadiusAxisImplementation.this.getLabelSettings() != null && NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP)
                            closure.yVal = 1;
                        closure.panel.setRotationCenter(new Point(ViewportUtils.transformXToViewport(.5, closure.crossingParams.getWindowRect(), closure.crossingParams.getViewportRect()), closure.yVal));


                        closure.panel.setCrossingAngle(closure.crossingParams.getCrossingAngleRadians());
                    }
                }
            }
        });

        axisRenderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
        {
            public boolean invoke(AxisRenderingParametersBase renderingParamsBase, double position, boolean getSize)
            {
                closure.labelParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                // Without an angle axis there is no crossing direction, so no label is drawn.
                if (NumericRadiusAxisImplementation.this.getAngleAxis() == null)
                    return false;

                if (position > closure.labelParams.getEffectiveMaximum())
                    return false;

                closure.embedded = false;

                // Labels count as embedded when the settings are null or the location is one of
                // the two inside locations.
                closure.embedded = NumericRadiusAxisImplementation.this.getLabelSettings() == null || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDETOP || NumericRadiusAxisImplementation.this.getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDEBOTTOM;

                closure.panelAngle = 0;
                if (closure.embedded)
                {
                    // Uses the radians that propertyUpdatedOverride cached, not the angle stored
                    // by the crossing handler. Labels that are not embedded are tested along angle
                    // 0.
                    closure.panelAngle = NumericRadiusAxisImplementation.this.getCrossingValueRadians();

                }

                // Computes the label point in window-relative units. For example, center (.5,.5)
                // with position .3 and angle 0 gives (.8,.5), which is then mapped to pixels.
                closure.x = closure.labelParams.getCenter().getX() + position * Math.cos(closure.panelAngle);
                closure.y = closure.labelParams.getCenter().getY() + position * Math.sin(closure.panelAngle);

                closure.x = ViewportUtils.transformXToViewport(closure.x, closure.labelParams.getWindowRect(), closure.labelParams.getViewportRect());
                closure.y = ViewportUtils.transformYToViewport(closure.y, closure.labelParams.getWindowRect(), closure.labelParams.getViewportRect());

                // The x test always applies. The y test applies only to embedded labels, so
                // outside labels may sit above or below the viewport.
                if (closure.x <= renderingParamsBase.getViewportRect()._right && closure.x >= renderingParamsBase.getViewportRect()._left &&
                    ((closure.y <= renderingParamsBase.getViewportRect()._bottom && closure.y >= renderingParamsBase.getViewportRect()._top) || !closure.embedded))
                {
                    return true;
                }

                return false;
            }
        });

        axisRenderer.setGetLabelLocation(new GetLabelLocationHandler()
        {
            public LabelPosition invoke(AxisRenderingParametersBase renderingParamsBase, double currentPosition)
            {
                closure.labelLocationParams =
                    (PolarAxisRenderingParameters)Caster.dynamicCast(renderingParamsBase, PolarAxisRenderingParameters.class);

                    // Produces only a horizontal coordinate: the center's x plus the radius,
                    // mapped into viewport pixels.
                    return new LabelPosition(ViewportUtils.transformXToViewport(closure.labelLocationParams.getCenter().getX() + currentPosition,
                        closure.labelLocationParams.getWindowRect(), closure.labelLocationParams.getViewportRect()));

            }
        });
        axisRenderer.setSnapMajorValue(new SnapMajorValueHandler()
        {
            public double invoke(AxisRenderingParametersBase renderingParams,
                double value,
                int majorLineIndex,
                double majorInterval)
            {
                // Clamps a major value into the actual range, so with a range of 0 to 100, −5
                // becomes 0 and 120 becomes 100. The line index and the interval do not affect the
                // result.
                if (value < renderingParams.getActualMinimumValue())
                    return renderingParams.getActualMinimumValue();

                if (value > renderingParams.getActualMaximumValue())
                    return renderingParams.getActualMaximumValue();

                return value;
            }
        });
        return axisRenderer;
    }

    @Override
    public double getScaledValue(double value, ScalerParams scalerParams)
    {
        // The scaler parameters are ignored, and the axis's own scale settings decide the result.
        return this.getScaledValue(value);
    }

    // Maps a value to a radius (as a fraction of the plot size) using the given scale settings.
    public double getScaledValue(double value, boolean isLogarithmic, boolean isInverted, double actualradiusextentscale, double actualinnerradiusextentscale)
    {
        double fraction = 0d;
        if (isLogarithmic)
        {
            // The logarithm is undefined for zero and negative values, so those use the log of the
            // actual minimum instead, which pins them to the low end of the range.
            if (value <= 0)
            {
                fraction = (Math.log(this.getActualMinimumValue()) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
            }
            else
            {
                fraction = (Math.log(value) - this.getlogActualMinimumValue()) / (this.getlogActualMaximumValue() - this.getlogActualMinimumValue());
            }
        }
        else
        {
            // Linear case: with a range of 0 to 100, the value 50 gives a fraction of .5.
            fraction = (value - this.getActualMinimumValue()) / (this.getActualMaximumValue() - this.getActualMinimumValue());
        }

        if (isInverted)
        {
            // Inversion puts the maximum at the inner radius and the minimum at the outer radius.
            fraction = (1d - fraction);
        }

        // The fraction is spread between the inner and outer scales and then halved, because the
        // plot spans 1 unit, so its radius is .5. For example, fraction .5 with inner 0 and outer
        // .75 gives .1875.
        return (actualinnerradiusextentscale + fraction * (actualradiusextentscale - actualinnerradiusextentscale)) / 2.0;
    }

    // Scales using this axis's own logarithmic, inversion and extent settings.
    public double getScaledValue(double value)
    {
        return this.getScaledValue(value, this.getIsReallyLogarithmic(), this.getIsInvertedCached(), this.getActualRadiusExtentScale(), this.getActualInnerRadiusExtentScale());

    }

    public double getUnscaledValue(double value)
    {
        // Inverts getScaledValue: .1875 doubles to .375, and divided by the span .75 gives a
        // fraction of .5. Inversion is undone next.
        double fraction = ((value * 2.0) - this.getActualInnerRadiusExtentScale()) / (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale());
        if (this.getIsInverted())
        {
            fraction = (1d - fraction);
        }
        if (this.getIsReallyLogarithmic())
        {
            // Log case: the fraction is interpolated in log space and then exponentiated back into
            // a data value.
            return Math.exp(fraction * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue()) + this.getlogActualMinimumValue());
        }
        else
        {
            // Linear case: the fraction .5 over the range 0 to 100 gives 50.
            return (this.getActualMinimumValue() + fraction * (this.getActualMaximumValue() - this.getActualMinimumValue()));
        }
    }

    public static final String RadiusExtentScalePropertyName = "RadiusExtentScale";
    /**
     * The outer extent defaults to .75. The change callback raises a property change under this
     * name, which is the key that propertyUpdatedOverride matches.
     */
    public static DependencyProperty radiusExtentScaleProperty =
        DependencyProperty.register(RadiusExtentScalePropertyName,
            Double.class, NumericRadiusAxisImplementation.class,
            new PropertyMetadata(0.75, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
            {
                ((NumericRadiusAxisImplementation)Caster.dynamicCast(d, NumericRadiusAxisImplementation.class)).raisePropertyChanged(RadiusExtentScalePropertyName, e.getOldValue(), e.getNewValue());
            }
        }));


    public double setRadiusExtentScale(double value)
    {
        this.setValue(NumericRadiusAxisImplementation.radiusExtentScaleProperty, value);
        return value;
    }

    public double getRadiusExtentScale()
    {
        return (Double)(this.getValue(NumericRadiusAxisImplementation.radiusExtentScaleProperty));
    }

    /**
     * Clamped copy of RadiusExtentScale that all scaling reads. The dependency property itself
     * keeps the raw value the user set.
     */
    private double _actualRadiusExtentScale;
    public double setActualRadiusExtentScale(double value)
    {
        _actualRadiusExtentScale = value;
        return value;
    }

    public double getActualRadiusExtentScale()
    {
        return _actualRadiusExtentScale;
    }

    public static final String InnerRadiusExtentScalePropertyName = "InnerRadiusExtentScale";
    /**
     * The inner extent defaults to 0, so by default the scale starts at the center.
     */
    public static DependencyProperty innerRadiusExtentScaleProperty =
        DependencyProperty.register(InnerRadiusExtentScalePropertyName,
            Double.class, NumericRadiusAxisImplementation.class,
            new PropertyMetadata(0d, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
            {
                ((NumericRadiusAxisImplementation)Caster.dynamicCast(d, NumericRadiusAxisImplementation.class)).raisePropertyChanged(InnerRadiusExtentScalePropertyName, e.getOldValue(), e.getNewValue());
            }
        }));


    public double setInnerRadiusExtentScale(double inner)
    {
        this.setValue(NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty, inner);
        return inner;
    }

    public double getInnerRadiusExtentScale()
    {
        return (Double)(this.getValue(NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty));
    }

    /**
     * Clamped copy of InnerRadiusExtentScale, kept below the actual outer scale.
     */
    private double _actualInnerRadiusExtentScale;
    public double setActualInnerRadiusExtentScale(double value)
    {
        _actualInnerRadiusExtentScale = value;
        return value;
    }

    public double getActualInnerRadiusExtentScale()
    {
        return _actualInnerRadiusExtentScale;
    }


    @Override
    protected void propertyUpdatedOverride(
        Object sender, String propertyName,
        Object oldValue, Object newValue)
    {
        switch (propertyName)
        {
            case "CrossingValue":
                // The crossing angle in radians is refreshed before the base class handles the
                // change, so it is already current during that handling.
                this.setCrossingValueRadians(this.convertToDouble(this.getCrossingValue()) * Math.PI / 180);
                break;
        }
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);


        switch (propertyName)
        {
            // Negative outer scales become .1, and scales above 1 become 1. The inner scale is not
            // re-read from its property here; only its current actual value is compared.
            case RadiusExtentScalePropertyName:
                //restore these actual values:
                this.setActualRadiusExtentScale(this.getRadiusExtentScale());

                //A radius extent scale below 0 is replaced by .1.
                if (this.getActualRadiusExtentScale() < 0)
                {
                    this.setActualRadiusExtentScale(.1);
                }

                //A radius extent scale above 1 is clamped to 1.
                if (this.getActualRadiusExtentScale() > 1)
                {
                    this.setActualRadiusExtentScale(1);
                }
                // Keeps the inner scale at least .01 below the outer one. Inner .8 with outer .5
                // becomes inner .49. Inner .3 with outer .005 would give −.005, so the pair is
                // reset to 0 and .01.
                if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
                {
                    this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - .01);
                    if (this.getActualInnerRadiusExtentScale() < 0)
                    {
                        this.setActualInnerRadiusExtentScale(0);
                        this.setActualRadiusExtentScale(.01);
                    }

                }
                // A new outer scale changes every radius, so the labels, this axis, the angle axis
                // and each direct series are redrawn.
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);

                if (this.getAngleAxis() != null)
                    this.getAngleAxis().renderAxis();

                IEnumerator__1 seriesEnumerator = this.directSeries().getEnumerator();
                while (seriesEnumerator.moveNext())
                {
                    SeriesImplementation al = (SeriesImplementation)seriesEnumerator.getCurrent();
                    al.renderSeries(false);

                }

                break;
            // Negative inner scales become .1, and values above 1 become 1. When the inner scale
            // reaches the outer one, the inner scale is moved down, never the outer one up, unless
            // the result drops below zero.
            case InnerRadiusExtentScalePropertyName:
                //restore these actual values:
                this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());

                //An inner radius extent scale below 0 is replaced by .1.
                if (this.getActualInnerRadiusExtentScale() < 0)
                {
                    this.setActualInnerRadiusExtentScale(.1);
                }

                //An inner radius extent scale above 1 is clamped to 1.
                if (this.getActualInnerRadiusExtentScale() > 1)
                {
                    this.setActualInnerRadiusExtentScale(1);
                }
                if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
                {
                    this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - .01);
                    if (this.getActualInnerRadiusExtentScale() < 0)
                    {
                        this.setActualInnerRadiusExtentScale(0d);
                        this.setActualRadiusExtentScale(.01);
                    }

                }
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);

                if (this.getAngleAxis() != null)
                    this.getAngleAxis().renderAxis();

                IEnumerator__1 innerSeriesEnumerator = this.directSeries().getEnumerator();
                while (innerSeriesEnumerator.moveNext())
                {
                    SeriesImplementation a = (SeriesImplementation)innerSeriesEnumerator.getCurrent();
                    // Also marks each series' thumbnail as dirty and tells the viewer, so
                    // thumbnails reflect the new inner gap.
                    a.setThumbnailDirty(true);
                    a.renderSeries(false);
                }
                if (this.getSeriesViewer() != null)
                    this.getSeriesViewer().notifyThumbnailAppearanceChanged();

                break;
            case "CrossingAxis":
                // Only numeric and category angle axes are accepted. Any other value, including
                // null, clears the stored angle axis, so getAngleAxis falls back to searching the
                // chart.
                NumericAngleAxisImplementation angleAxis = (NumericAngleAxisImplementation)Caster.dynamicCast(newValue, NumericAngleAxisImplementation.class);

                CategoryAngleAxisImplementation categoryAngleAxis = (CategoryAngleAxisImplementation)Caster.dynamicCast(newValue, CategoryAngleAxisImplementation.class);

                if (angleAxis != null || categoryAngleAxis != null)
                {
                }
                else
                {
                    this.onAngleAxisChanged(null);

                }

                if (angleAxis != null)
                {
                    this.onAngleAxisChanged(angleAxis);
                    // Both sides are linked: this axis stores the angle axis, and the angle axis
                    // is told about this radius axis.
                    angleAxis.onRadiusAxisChanged(this);
                }

                if (categoryAngleAxis != null)
                {
                    this.onAngleAxisChanged(categoryAngleAxis);
                    categoryAngleAxis.onRadiusAxisChanged(this);
                }
                //Invalidate labels when the crossing axis changes.
                this.setMustInvalidateLabels(true);

                this.renderAxis(false);
                break;
            case "IsInverted":

                // Inverting the radius changes how the angle axis's labels and lines are placed,
                // so it is redrawn with its labels invalidated.
                if (this.getAngleAxis() != null)
                {

                    this.getAngleAxis().setMustInvalidateLabels(true);
                    this.getAngleAxis().renderAxis(false);
                }
                break;
        }
    }

    /**
     * Crossing angle in radians, refreshed on CrossingValue changes and read by the label and
     * snapping logic.
     */
    private double _crossingValueRadians;
    protected double setCrossingValueRadians(double value)
    {
        _crossingValueRadians = value;
        return value;
    }
    protected double getCrossingValueRadians()
    {
        return _crossingValueRadians;
    }
    /**
     * NaN ensures that the first crossing passed to the floating-panel action is always applied.
     */
    private double _lastCrossing = Double.NaN;

    private AxisImplementation _angleAxis;
    public void onAngleAxisChanged(AxisImplementation angleAxis)
    {
        this.setAngleAxis(angleAxis);
    }

    public AxisImplementation setAngleAxis(AxisImplementation value) {
        _angleAxis = value;
        return value;
    }

    /**
     * An explicitly set angle axis wins. Otherwise the first numeric or category angle axis in the
     * chart's axes is returned, without being stored, so the search repeats on every call.
     */
    public AxisImplementation getAngleAxis() {
        if (_angleAxis != null)
            return _angleAxis;

        // A viewer of any other type leaves no fallback, and the stored null is returned.
        XamDataChartImplementation xamDataChart = (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);

        if (xamDataChart != null)
        {
            // Fall back to the first angle axis of the chart.
            return Enumerable.firstOrDefault(new TypeInfo(AxisImplementation.class),
                Enumerable.where(new TypeInfo(AxisImplementation.class), xamDataChart.getAxes(), new Func__2<AxisImplementation, Boolean>()
            {
                public Boolean invoke(AxisImplementation a)
                {
                    if (((NumericAngleAxisImplementation)Caster.dynamicCast(a, NumericAngleAxisImplementation.class)) != null ||
                            ((CategoryAngleAxisImplementation)Caster.dynamicCast(a, CategoryAngleAxisImplementation.class)) != null)
                        return true;
                    else
                        return false;
                }
            }));
        }


        return _angleAxis;
    }

    @Override
    public NumericAxisRenderingParameters createRenderingParamsInstance() {
        // Supplies the polar parameter type that every renderer callback casts its argument to.
        return new PolarAxisRenderingParameters();
    }

    /**
     * Scratch fields for createRenderingParams, holding the visible range and angle limits while
     * they are computed.
     */
    class CreateRenderingParamsClosure
    {
        public double visibleMinimum;
        public double visibleMaximum;
        public double trueVisibleMinimum;
        public double trueVisibleMaximum;
        public IAngleScaler angleAxis;
        public double minAngle;
        public double maxAngle;
        public Rect viewportRect;
        public Rect windowRect;
    }

    @Override
    public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect) {
        final CreateRenderingParamsClosure closure = new CreateRenderingParamsClosure();
        closure.viewportRect = viewportRect;
        closure.windowRect = windowRect;
        final PolarAxisRenderingParameters polarRenderingParams =
            (PolarAxisRenderingParameters)Caster.dynamicCast(super.createRenderingParams(closure.viewportRect, closure.windowRect), PolarAxisRenderingParameters.class);
        // The closest and furthest radii that the window shows, in the same half-unit radius space
        // that getScaledValue returns.
        double minRadialValue = this.renderingManager.getClosestRadiusValue(closure.windowRect);
        double maxRadialValue = this.renderingManager.getFurthestRadiusValue(closure.windowRect);
        // Half of each extent scale gives the outer and inner radii. For example, outer .75 gives
        // .375.
        double deflateActualMaximumRegionValue = .5 * this.getActualRadiusExtentScale();
        double deflateActualMinimumRegionValue = .5 * this.getActualInnerRadiusExtentScale();
        closure.visibleMinimum = 0;
        closure.visibleMaximum = 0;
        // The window is compared by reference, so only the shared standard rect counts as unzoomed
        // and yields the full actual range.
        if (closure.windowRect == SeriesViewerImplementation.standardRect)
        {
            // Unzoomed: return the full range.
            closure.visibleMaximum = this.getActualMaximumValue();
            closure.visibleMinimum = this.getActualMinimumValue();
        }
        else
        {
            // Zoomed case: the furthest visible radius is capped at the outer radius, both radii
            // are converted back to data values, and then they are snapped to the full extremes
            // where possible.
            closure.visibleMaximum = Math.min(maxRadialValue, deflateActualMaximumRegionValue);
            closure.visibleMinimum = this.getUnscaledValue(minRadialValue);
            closure.visibleMaximum = this.getUnscaledValue(closure.visibleMaximum);
            ByRefParam<Double> tempRef_visibleMinimum = new ByRefParam<>(closure.visibleMinimum);
            ByRefParam<Double> tempRef_visibleMaximum = new ByRefParam<>(closure.visibleMaximum);
            this.snapVisibleExtents(closure.viewportRect, closure.windowRect, tempRef_visibleMinimum, tempRef_visibleMaximum);
            closure.visibleMinimum = tempRef_visibleMinimum.value;
            closure.visibleMaximum = tempRef_visibleMaximum.value;
        }
        Point center = new Point(.5, .5);
        // The radial extent in pixels. A 400 by 300 viewport with scales .75 and 0 gives 300 × .75
        // / 2 = 112.5.
        double resolution = Math.min(closure.viewportRect._width, closure.viewportRect._height) * (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale()) / 2.0;
        polarRenderingParams.setCenter(center);
        // Provisional lengths, which are replaced below once the radii have been clamped to the
        // extent scales.
        polarRenderingParams.setMaxLength(Math.max(maxRadialValue, minRadialValue));
        polarRenderingParams.setMinLength(Math.min(minRadialValue, maxRadialValue));
        // Inverted scaling can reverse the pair, so it is ordered first and then kept inside the
        // actual range.
        closure.trueVisibleMinimum = Math.min(closure.visibleMinimum, closure.visibleMaximum);
        closure.trueVisibleMaximum = Math.max(closure.visibleMinimum, closure.visibleMaximum);
        if (closure.trueVisibleMinimum < this.getActualMinimumValue()) {
            closure.trueVisibleMinimum = this.getActualMinimumValue();
        }
        if (closure.trueVisibleMaximum > this.getActualMaximumValue()) {
            closure.trueVisibleMaximum = this.getActualMaximumValue();
        }
        RangeInfo rangeInfo = new RangeInfo();
        rangeInfo.setVisibleMinimum(closure.trueVisibleMinimum);
        rangeInfo.setVisibleMaximum(closure.trueVisibleMaximum);
        rangeInfo.setResolution(resolution);
        polarRenderingParams.getRangeInfos().add(rangeInfo);
        // Angle limits are set only when the angle axis implements IAngleScaler. Otherwise the
        // parameters keep their default angles.
        closure.angleAxis = (IAngleScaler)Caster.dynamicCast(this.getAngleAxis(), IAngleScaler.class);
        if (closure.angleAxis != null) {
            closure.minAngle = 0;
            closure.maxAngle = 0;
            ByRefParam<Double> tempRef_minAngle = new ByRefParam<>(closure.minAngle);
            ByRefParam<Double> tempRef_maxAngle = new ByRefParam<>(closure.maxAngle);
            closure.angleAxis.getScalerMinMaxAngle(closure.windowRect, tempRef_minAngle, tempRef_maxAngle);
            closure.minAngle = tempRef_minAngle.value;
            closure.maxAngle = tempRef_maxAngle.value;
            polarRenderingParams.setMinAngle(Math.min(closure.minAngle, closure.maxAngle));
            polarRenderingParams.setMaxAngle(Math.max(closure.minAngle, closure.maxAngle));
        }
        double effectiveMaximumLength = this.getEffectiveMaximumLength();
        // If the window reaches the outer radius, the maximum length becomes the effective
        // maximum. A minimum inside the inner gap is raised to the inner radius.
        if (maxRadialValue >= deflateActualMaximumRegionValue) {
            maxRadialValue = effectiveMaximumLength;
        }
        if (minRadialValue < deflateActualMinimumRegionValue) {
            minRadialValue = deflateActualMinimumRegionValue;
        }
        polarRenderingParams.setMinLength(minRadialValue);
        polarRenderingParams.setMaxLength(maxRadialValue);
        polarRenderingParams.setEffectiveMaximum(effectiveMaximumLength);
        polarRenderingParams.setTickmarkValues(this.getActualTickmarkValues());
        // The minimum tick count is set only for linear tickmark values. Other tickmark types are
        // passed on as they are.
        LinearTickmarkValues linearTickmarks = (LinearTickmarkValues)Caster.dynamicCast(polarRenderingParams.getTickmarkValues(), LinearTickmarkValues.class);
        if (linearTickmarks != null) {
            linearTickmarks.setMinTicks(this.getMinTicks(center,
                    polarRenderingParams.getMinLength(),
                    polarRenderingParams.getMaxLength(),
                    closure.windowRect,
                    closure.viewportRect));
        }
        return polarRenderingParams;
    }

    private int getMinTicks(Point center, double minLen, double maxLen, Rect windowRect, Rect viewportRect) {
        // Compares the radial length in pixels with the viewport's smaller side. For example, 250
        // pixels against 300 gives about .83, which is above .7, so 10 ticks are used.
        double minLenX = ViewportUtils.transformXToViewportLength(maxLen - minLen, windowRect, viewportRect);
        double minLenY = Math.min(viewportRect._width, viewportRect._height);
        double lenRatio = minLenX / minLenY;
        if (lenRatio > .7d) {
            return 10;
        }
        else {
            return 5;
        }

    }

    public double getEffectiveMaximumLength() {
        double effectiveLength = 0;
        // The outer end of the scale holds the maximum, or the minimum when inverted. With a range
        // of 0 to 100 and outer .75, this gives .375.
        if (!this.getIsInverted()) {
            effectiveLength = this.getScaledValue(this.getActualMaximumValue());
        }
        else {
            effectiveLength = this.getScaledValue(this.getActualMinimumValue());
        }
        return effectiveLength;
    }
    @Override
    public void onRangeChanged(AxisRangeChangedEventArgs args)
    {
        // The angle axis depends on this axis's range, so it is redrawn whenever the range
        // changes.
        if (this.getAngleAxis() != null)
        {
            this.getAngleAxis().renderAxis();
        }
    }
    /**
     * Widens the zoomed visible range to the true extremes where they are visible. If the outer
     * end along the crossing direction is in view, the far value snaps to its extreme; if the
     * center is in view, the near value does.
     */
    private void snapVisibleExtents(
        Rect viewportRect, Rect windowRect,
        ByRefParam<Double> refMin,
        ByRefParam<Double> refMax)
    {

        Point center = new Point(.5, .5);
        double minRadialLength = 0;
        double maxRadialLength = 0;

        if (this.getIsInverted())
        {

            maxRadialLength = this.getScaledValue(this.getActualMinimumValue());
        }
        else
        {
            maxRadialLength = this.getScaledValue(this.getActualMaximumValue());
        }

        double startAngle = 0;

        // A null crossing leaves the direction at angle 0, which points right from the center.
        if (this.getCrossingValue() != null)
        startAngle = this.getCrossingValueRadians();

        // This is the outer end of the scale along the crossing direction in window units, before
        // it is mapped to pixels.
        double maxEndPointX = center.getX() + maxRadialLength * Math.cos(startAngle);
        double maxEndPointY = center.getY() + maxRadialLength * Math.sin(startAngle);

        //transform viewport values to device
        center.setX(ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect));
        center.setY(ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect));
        maxEndPointX = ViewportUtils.transformXToViewport(maxEndPointX, windowRect, viewportRect);
        maxEndPointY = ViewportUtils.transformYToViewport(maxEndPointY, windowRect, viewportRect);

        if (maxEndPointX >= viewportRect._left && maxEndPointX <= viewportRect._right &&
            maxEndPointY >= viewportRect._top && maxEndPointY <= viewportRect._bottom)
        {
            if (this.getIsInverted())
            {
                refMax.value = this.getActualMinimumValue();
            }
            else
            {
                refMax.value = this.getActualMaximumValue();
            }
        }

        if (center.getX() >= viewportRect._left && center.getX() <= viewportRect._right &&
            center.getY() >= viewportRect._top && center.getY() <= viewportRect._bottom)
        {
            // When inverted, the center holds the maximum, so the near value snaps to the maximum
            // instead of the minimum.
            if (this.getIsInverted())
                refMin.value = this.getActualMaximumValue();
            else
                refMin.value = this.getActualMinimumValue();
        }
    }

    @Override
    protected void renderAxisOverride(boolean dirtiesLabels)
    {
        super.renderAxisOverride(dirtiesLabels);

        // Without a viewer the window is empty. An empty window in turn forces an empty viewport,
        // so the renderer receives empty rects.
        Rect windowRect =
            this.getSeriesViewer() != null ?
                this.getSeriesViewer().getActualWindowRect() :
                Rect.getEmpty();
        Rect viewportRect =
            !windowRect.getIsEmpty() ?
                this.getViewportRect() :
                Rect.getEmpty();


        this.getRenderer().render(dirtiesLabels, viewportRect, windowRect);
    }

    @Override
    protected void viewportChangedOverride(Rect oldViewportRect, Rect newViewportRect)
    {
        super.viewportChangedOverride(oldViewportRect, newViewportRect);

        // The range is recomputed only when the viewport size changes. A move that keeps the same
        // size does not trigger it.
        if (newViewportRect._height != oldViewportRect._height ||
            newViewportRect._width != oldViewportRect._width)
            this.updateRange();
    }



    public void defineClipRegion(GeometryGroup geometryGroup, Rect actualViewport, Rect windowRect)
    {
        // Builds fresh parameters for the given viewport and window, then clips to the ring
        // between their minimum and maximum lengths within the angle range.
        final IPolarRadialRenderingParameters renderingParams =
            (IPolarRadialRenderingParameters)Caster.dynamicCast(
                this.createRenderingParams(actualViewport, windowRect), IPolarRadialRenderingParameters.class);
        // If the parameters are not radial polar parameters, no clip geometry is added.
        if (renderingParams == null)
            return;

        this.renderingManager.concentricStrip(geometryGroup.getChildren(),
                renderingParams.getMinLength(),
                renderingParams.getMaxLength(),
                actualViewport, windowRect,
                renderingParams.getCenter(),
                renderingParams.getMinAngle(),
                renderingParams.getMaxAngle());
    }

    @Override
    public AxisOrientation getOrientation()
    {
        // Always RADIAL, which matches getIsRadial.
        return AxisOrientation.RADIAL;
    }


}

/*
 * Maps the categories of an items source onto angles around a radial chart, converting an item
 * position to an angle and back, and renders the matching radial lines, strips, circular axis line
 * and labels. The constructor builds a CategoryAxisRenderer whose callbacks all read from this
 * axis and share one mutable state object, so the renderer drives clearing, parameter building,
 * scaling, and the line and label decisions through them. Placement depends on a radius axis,
 * taken from the CrossingAxis property or else the first numeric radius axis in the chart, and on
 * a start offset kept in radians. Changes to the crossing axis, start offset, label, crossing
 * value and label settings invalidate labels and re-render this axis or others.
 */
package com.lorvotor.controls.charts;

/**
 * Categorical angle axis used in radial charts, placing the categories along the circumference of the circle.
 */
public class CategoryAngleAxisImplementation extends CategoryAxisBaseImplementation implements com.lorvotor.controls.charts.IAngleScaler {
    /**
     * The typed view received in onViewCreated; it stays null until a view has been created and
     * handed over.
     */
    private com.lorvotor.controls.charts.CategoryAngleAxisView _categoryAngleView;

    public com.lorvotor.controls.charts.AxisView createView() {
        return new com.lorvotor.controls.charts.CategoryAngleAxisView(this);
    }

    /**
     * Receives the view produced by createView. The cast assumes it is a CategoryAngleAxisView,
     * which holds for views made here, and the base class handles the view before the typed
     * reference is cached.
     */
    public void onViewCreated(com.lorvotor.controls.charts.AxisView view) {
        super.onViewCreated(view);
        setCategoryAngleView((com.lorvotor.controls.charts.CategoryAngleAxisView)view);
    }

    public com.lorvotor.controls.charts.CategoryAngleAxisView setCategoryAngleView(com.lorvotor.controls.charts.CategoryAngleAxisView value) {
        _categoryAngleView = value;
        return value;
    }

    public com.lorvotor.controls.charts.CategoryAngleAxisView getCategoryAngleView() {
        return _categoryAngleView;
    }

    public boolean getIsAngular() {
        return true;
    }

    /**
     * Initializes a new instance of the CategoryAngleAxisImplementation class.
     */
    public CategoryAngleAxisImplementation() {
        // createRenderer runs before renderingManager is assigned. This works because
        // createRenderer only registers callbacks, and the callbacks that use renderingManager
        // read the field when they are invoked, not when they are created.
        setDefaultStyleKey(CategoryAngleAxisImplementation.class);
        setRenderer(createRenderer());
        renderingManager = new com.lorvotor.controls.charts.PolarAxisRenderingManager();
    }

    /**
     * Creates an {@link AxisLabelPanelBase} for use with the CategoryAngleAxis.
     * @return A new instance of a {@link AngleAxisLabelPanel}.
     */
    public com.lorvotor.controls.charts.AxisLabelPanelBase createLabelPanel() {
        // Holder for the rectangles computed on each GetPoint call. A local class field is used
        // because the anonymous callback cannot assign captured locals.
        class CreateLabelPanelState {
            public com.lorvotor.system.uicore.Rect windowRect;
            public com.lorvotor.system.uicore.Rect viewportRect;
        }
        CreateLabelPanelState state = new CreateLabelPanelState();
        com.lorvotor.controls.charts.AngleAxisLabelPanel panel = new com.lorvotor.controls.charts.AngleAxisLabelPanel();
        // Each position request recomputes the window and viewport from the current series viewer,
        // falling back to empty rectangles when there is no viewer. It places the label at the
        // given angle around the center (0.5, 0.5), offset by the label panel's extent as
        // described in getLabelLocationPoint.
        panel.setGetPoint(new com.lorvotor.system.Func__2<Double, com.lorvotor.system.Point>() {
            public com.lorvotor.system.Point invoke(Double value) {
                state.windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : com.lorvotor.system.uicore.Rect.getEmpty();
                state.viewportRect = !state.windowRect.getIsEmpty() ? getViewportRect() : com.lorvotor.system.uicore.Rect.getEmpty();
                return getLabelLocationPoint(value, new com.lorvotor.system.Point(0.5, 0.5), state.windowRect, state.viewportRect, getLabelPanel().getExtent());
            }
        });

        return panel;
    }

    /**
     * The renderer built by createRenderer; it is replaced when LabelSettings changes, so the new
     * settings are registered and a fresh label manager is built.
     */
    private com.lorvotor.controls.charts.CategoryAxisRenderer _renderer;

    /**
     * Guards the OnRendering callback: while the radius axis range update is running, a nested
     * OnRendering call skips it instead of calling updateRange again.
     */
    private boolean _preventReentry = false;

    public com.lorvotor.controls.charts.CategoryAxisRenderer setRenderer(com.lorvotor.controls.charts.CategoryAxisRenderer value) {
        _renderer = value;
        return value;
    }

    public com.lorvotor.controls.charts.CategoryAxisRenderer getRenderer() {
        return _renderer;
    }

    /**
     * Rounds to ten decimal places so tiny floating-point error does not flip a sign test. For
     * example, 1e-12 becomes 0 and -3e-11 also becomes 0, while 2e-10 stays 2e-10.
     */
    private double round10(double value) {
        return (double)Math.round(value * Math.pow(10, 10)) / Math.pow(10, 10);
    }

    private com.lorvotor.controls.charts.CategoryAxisRenderer createRenderer() {
        // One mutable holder shared by all the renderer callbacks below. Each callback writes the
        // fields it uses before reading them, so nothing carries over from one call to the next.
        class CreateRendererState {
            public com.lorvotor.system.uicore.media.GeometryCollection axisGeometry;
            public com.lorvotor.system.uicore.media.GeometryCollection stripsGeometry;
            public com.lorvotor.system.uicore.media.GeometryCollection majorGeometry;
            public com.lorvotor.system.uicore.media.GeometryCollection minorGeometry;
            public int index;
            public Object dataItem;
            public com.lorvotor.controls.charts.XamDataChartImplementation dataChart;
            public com.lorvotor.controls.charts.RadialAxisRenderingParameters linesParams;
            public com.lorvotor.controls.charts.RadialAxisRenderingParameters stripParams;
            public com.lorvotor.controls.charts.RadialAxisRenderingParameters axisParams;
            public com.lorvotor.controls.charts.RadialAxisRenderingParameters labelParams;
            public com.lorvotor.system.Point labelPoint;
            public com.lorvotor.controls.charts.ScalerParams sParams;
            public double categoryValue;
            public double unscaledValue;
            public double nextCategoryValue;
            public com.lorvotor.controls.charts.AxisImplementation axis;
        }
        CreateRendererState state = new CreateRendererState();
        // The label manager is built once and keeps the label positions, data context and label
        // panel references taken at this moment. The LabelSettings property change rebuilds the
        // renderer and so builds a fresh manager.
        com.lorvotor.controls.charts.AxisLabelManager manager = new Object() { public com.lorvotor.controls.charts.AxisLabelManager invoke() {
            com.lorvotor.controls.charts.AxisLabelManager manager = new com.lorvotor.controls.charts.AxisLabelManager();
            manager.setAxis(CategoryAngleAxisImplementation.this);
            manager.setLabelPositions(getLabelPositions());
            manager.setLabelDataContext(getLabelDataContext());
            manager.setTargetPanel(getLabelPanel());
            return manager;
        } }.invoke();

        // Registers this axis with the current label settings, if any; this runs again each time
        // createRenderer is called.
        if (getLabelSettings() != null) {
            getLabelSettings().registerAxis(this);
        }

        com.lorvotor.controls.charts.CategoryAxisRenderer renderer = new com.lorvotor.controls.charts.CategoryAxisRenderer(manager);
        // Clear fetches the four geometry collections from the view, updates line visibility, then
        // empties the marks in each collection so a render starts from blank geometry.
        renderer.setClear(new com.lorvotor.system.Action() {
            public void invoke() {
                state.axisGeometry = getView().getAxisLinesGeometry();
                state.stripsGeometry = getView().getStripsGeometry();
                state.majorGeometry = getView().getMajorLinesGeometry();
                state.minorGeometry = getView().getMinorLinesGeometry();

                updateLineVisibility();

                clearMarks(state.axisGeometry);
                clearMarks(state.stripsGeometry);
                clearMarks(state.majorGeometry);
                clearMarks(state.minorGeometry);
            }
        });
        // Rendering proceeds only with a non-empty window, a non-empty viewport and a radius axis
        // to measure lengths from; if any of these is missing, the result is false.
        renderer.setShouldRender(new com.lorvotor.controls.charts.ShouldRenderHandler() {
            public boolean invoke(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
                if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && getRadiusAxis() != null) {
                    return true;
                }

                return false;
            }
        });
        renderer.setCreateRenderingParams(new com.lorvotor.controls.charts.CreateRenderingParamsHandler() {
            public com.lorvotor.controls.charts.AxisRenderingParametersBase invoke(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
                return createRenderingParams(viewportRect, windowRect);
            }
        });
        // Refreshes the radius axis range before drawing; _preventReentry blocks the nested call.
        renderer.setOnRendering(new com.lorvotor.system.Action() {
            public void invoke() {
                if (!_preventReentry) {
                    _preventReentry = true;
                    getRadiusAxis().updateRange();
                    _preventReentry = false;
                }
            }
        });
        renderer.setGetLabelForItem(new com.lorvotor.controls.charts.GetLabelForItemHandler() {
            public Object invoke(Object item) {
                // Match up the labels, requires special logic if wrap around.
                state.index = ((Integer)item).intValue();
                // Because the axis wraps around, an index past count - 1 is shifted back by the
                // count. With 5 items, index 5 maps to item 0, so the first label is reused.
                if (state.index > getFastItemsSource().getCount() - 1) {
                    state.index -= getFastItemsSource().getCount();
                }
                state.dataItem = getFastItemsSource().getItem(state.index);
                return getLabel(state.dataItem);
            }
        });
        // Runs with the current crossing value and returns early when labels are hidden or there
        // is no radius axis. The comparison unboxes the Double. Since _lastCrossing starts as NaN
        // and NaN equals nothing, the first value always counts as a change, as does the first
        // value after forcePanelRefloat.
        renderer.getLabelManager().setFloatPanelAction(new com.lorvotor.system.Action__1<Double>() {
            public void invoke(Double crossingValue) {
                if ((getLabelSettings() != null && getLabelSettings().getVisibility() != com.lorvotor.system.uicore.Visibility.VISIBLE) || getRadiusAxis() == null) {
                    // don't need to reset cache if labels are hidden or there is no radius axis:
                    return;
                }

                // reset the cached values if there is a change in crossing value:
                if (_lastCrossing != crossingValue) {
                    // Only a XamDataChartImplementation lets the panels be invalidated. With any
                    // other viewer, _lastCrossing stays unchanged, so the next call tries again.
                    state.dataChart = (com.lorvotor.controls.charts.XamDataChartImplementation)((getSeriesViewer() instanceof com.lorvotor.controls.charts.XamDataChartImplementation) ? getSeriesViewer() : null);
                    if (state.dataChart == null) {
                        return;
                    }

                    // set the last crossing:
                    _lastCrossing = crossingValue;

                    // refresh the cache values on the panel and invalidate the arrangement:
                    getLabelPanel().setCrossingValue(crossingValue);

                    // Invalidating the chart's panels makes the new crossing value take effect in
                    // layout. The loop that follows skips this axis, whose panel was set directly
                    // above, and tests each other axis by the type of its label panel rather than
                    // by its own type.
                    state.dataChart.invalidatePanels();

                    // invalidate all of the other angle axis labels so replace on arrangement:
                    com.lorvotor.system.collections.generic.IEnumerator__1 enumerator = state.dataChart.getAxes().getEnumerator();
                    while (enumerator.moveNext()) {
                        state.axis = (com.lorvotor.controls.charts.AxisImplementation)enumerator.getCurrent();
                        if (state.axis != CategoryAngleAxisImplementation.this && (com.lorvotor.controls.charts.AngleAxisLabelPanel)((state.axis.getLabelPanel() instanceof com.lorvotor.controls.charts.AngleAxisLabelPanel) ? state.axis.getLabelPanel() : null) != null) {
                            state.axis.getView().labelNeedRearrange();
                        }
                    }
                }
            }
        });
        // Draws one radial line at the given angle, from minLength to maxLength around the center.
        // The cast assumes the parameters came from createRenderingParams, which only ever builds
        // RadialAxisRenderingParameters.
        renderer.setLine(new com.lorvotor.controls.charts.RenderLineHandler() {
            public void invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params, com.lorvotor.system.uicore.media.GeometryCollection lineGeometry, double line) {
                state.linesParams = (com.lorvotor.controls.charts.RadialAxisRenderingParameters)((params instanceof com.lorvotor.controls.charts.RadialAxisRenderingParameters) ? params : null);
                renderingManager.radialLine(lineGeometry, line, params.getViewportRect(), params.getWindowRect(), state.linesParams.getMinLength(), state.linesParams.getMaxLength(), state.linesParams.getCenter());
            }
        });
        // Like the line callback, but fills the wedge between the value and endValue angles,
        // bounded by the inner and outer lengths in the parameters.
        renderer.setStrip(new com.lorvotor.controls.charts.RenderStripHandler() {
            public void invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params, com.lorvotor.system.uicore.media.GeometryCollection stripGeometry, double value, double endValue) {
                state.stripParams = (com.lorvotor.controls.charts.RadialAxisRenderingParameters)((params instanceof com.lorvotor.controls.charts.RadialAxisRenderingParameters) ? params : null);
                renderingManager.radialStrip(stripGeometry, value, endValue, state.stripParams.getViewportRect(), params.getWindowRect(), state.stripParams.getMinLength(), state.stripParams.getMaxLength(), state.stripParams.getCenter());
            }
        });
        // Tick values are item positions; this turns them into radians through getScaledAngle and
        // ignores the parameters.
        renderer.setScaling(new com.lorvotor.controls.charts.ScaleValueHandler() {
            public double invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params, double value) {
                return getScaledAngle(value);
            }
        });
        // Keeps only lines whose angle lies within the one full turn starting at the offset,
        // [offset, offset + 2π], with round10 absorbing float error at both ends. For example,
        // with offset 0 a line at 2π + 1e-12 is still drawn, while one at 2π + 0.01 is not.
        renderer.setShouldRenderLines(new com.lorvotor.controls.charts.ShouldRenderLinesHandler() {
            public boolean invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params, double tickmark) {
                if (round10(tickmark - _startAngleOffsetRadians) < 0) {
                    // lines that are negative to start of range:
                    return false;
                }
                if (round10(tickmark - _startAngleOffsetRadians - 2 * Math.PI) > 0) {
                    // lines that are positive to end of range:
                    return false;
                }

                return true;
            }
        });
        renderer.setAxisLine(new com.lorvotor.controls.charts.RenderAxisLineHandler() {
            public void invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase _params) {
                state.axisParams = (com.lorvotor.controls.charts.RadialAxisRenderingParameters)((_params instanceof com.lorvotor.controls.charts.RadialAxisRenderingParameters) ? _params : null);
                // The circular axis line is drawn only when the current range info is the first
                // one, compared by reference. It is drawn at the crossing radius, between the
                // parameters' minimum and maximum angles.
                if (state.axisParams.getCurrentRangeInfo() == ((com.lorvotor.controls.charts.RangeInfo[])state.axisParams.getRangeInfos().inner)[0]) {
                    renderingManager.concentricLine(_params.getAxisGeometry(), _params.getCrossingValue(), _params.getViewportRect(), _params.getWindowRect(), state.axisParams.getCenter(), state.axisParams.getMinAngle(), state.axisParams.getMaxAngle());
                }
            }
        });
        // The crossing value comes from fetchCrossingAxis, which is a radius length, and the
        // relative crossing value is set equal to it.
        renderer.setDetermineCrossingValue(new com.lorvotor.controls.charts.DetermineCrossingValueHandler() {
            public void invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params) {
                // the crossing value is the same regardless of whether it is in or out of the visible area:
                params.setCrossingValue(fetchCrossingAxis());
                params.setRelativeCrossingValue(params.getCrossingValue());
            }
        });
        renderer.setShouldRenderLabel(new com.lorvotor.controls.charts.ShouldRenderLabelHandler() {
            public boolean invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params, double value, boolean inside) {
                state.labelParams = (com.lorvotor.controls.charts.RadialAxisRenderingParameters)((params instanceof com.lorvotor.controls.charts.RadialAxisRenderingParameters) ? params : null);

                // inside labels are never rendered:
                if (inside) {
                    return false;
                }

                // render only labels whose location falls within the viewport:
                state.labelPoint = getLabelLocationPoint(value, state.labelParams.getCenter(), params.getWindowRect(), params.getViewportRect(), 0);
                // The viewport test includes the left and top edges but excludes the right and
                // bottom, so a label exactly on the right edge is dropped. A label width of 0 is
                // passed above, so the test uses the position without the panel extent offset.
                if (state.labelPoint.getX() < params.getViewportRect()._right && state.labelPoint.getX() >= params.getViewportRect()._left && state.labelPoint.getY() < params.getViewportRect()._bottom && state.labelPoint.getY() >= params.getViewportRect()._top) {
                    return true;
                }

                return false;
            }
        });

		// For MODE0 the major value is returned unchanged. In other modes, the next category is i
		// * increment + 1, capped at cachedItemsCount so it never points past the full turn.
		renderer.setAdjustMajorValue(new com.lorvotor.controls.charts.AdjustMajorValueHandler() {
			public double invoke(com.lorvotor.controls.charts.AxisRenderingParametersBase params, double major, int i, double increment) {
                // adjust the positioning of the major, minor lines, and strips for Mode 1 and 2.

                // we will center strips in the center of the categories, for both modes.
                // grab scaled versions of major and the very next value, and take the midpoint.
                // inverted is handled by this code:
                if (getCategoryMode() == com.lorvotor.controls.charts.CategoryMode.MODE0) {
                    return major;
                }

                // These scaler parameters are built for getScaledValue, which does not read them.
                state.sParams = new com.lorvotor.controls.charts.ScalerParams(params.getWindowRect(), params.getViewportRect(), getIsInverted());

                state.categoryValue = major;

                // With 4 items, increment 1, offset 0 and no inversion: for i = 0, the next
                // category 1 scales to 2π/4 = π/2, so a major of 0 becomes π/4. For i = 3, the
                // value 4 scales to 2π, so a major of 3π/2 becomes 7π/4.
                state.unscaledValue = i * increment + 1;
                // The cap matters when the increment overshoots. With 4 items, increment 2 and i =
                // 2, the value 5 is capped to 4, the full turn.
                state.unscaledValue = Math.min(state.unscaledValue, cachedItemsCount);
                state.nextCategoryValue = getScaledValue(state.unscaledValue, state.sParams);

                state.categoryValue = (major + state.nextCategoryValue) / 2;

                return state.categoryValue;
			}
		});

        // The group placement callbacks forward to getGroupCenter, which returns radians, and
        // getUnscaledGroupCenter, which returns a fraction of one category.
        renderer.setGetGroupCenter(new com.lorvotor.controls.charts.GetGroupCenterHandler() {
            public double invoke(int j, com.lorvotor.system.uicore.Rect vpRect, com.lorvotor.system.uicore.Rect winRect) {
                return getGroupCenter(j, vpRect, winRect);
            }
        });
        renderer.setGetUnscaledGroupCenter(new com.lorvotor.controls.charts.GetUnscaledGroupCenterHandler() {
            public double invoke(int j) {
                return getUnscaledGroupCenter(j);
            }
        });

        return renderer;
    }

    /**
     * Computes a label position in polar form. The radius is the crossing radius from
     * fetchCrossingAxis plus labelWidth converted from viewport to window units; it is measured
     * from centerPoint at proposedAngle, and the window point is then converted to the viewport.
     * With center (0.5, 0.5), a radius of 0.4 and angle 0, the window point is (0.9, 0.5); at
     * angle π/2 it is (0.5, 0.9), since y grows with the sine.
     */
    private com.lorvotor.system.Point getLabelLocationPoint(double proposedAngle, com.lorvotor.system.Point centerPoint, com.lorvotor.system.uicore.Rect windowRect, com.lorvotor.system.uicore.Rect viewportRect, double labelWidth) {
        double minAxis = fetchCrossingAxis();

        // offset the labels by the label width, converted from viewport to window units:
        double labelOffset = com.lorvotor.controls.charts.ViewportUtils.transformXFromViewportLength(labelWidth, windowRect, viewportRect);
        // For the two bottom locations, the width offset is negated, which moves the label toward
        // the center by that width instead of away from it.
        if (getLabelSettings() != null && (getLabelSettings().getActualLocation() == com.lorvotor.controls.charts.AxisLabelsLocation.INSIDEBOTTOM || getLabelSettings().getActualLocation() == com.lorvotor.controls.charts.AxisLabelsLocation.OUTSIDEBOTTOM)) {
            labelOffset *= -1;
        }

        double axisXWindow = centerPoint.getX() + ((minAxis + labelOffset) * Math.cos(proposedAngle));
        double axisYWindow = centerPoint.getY() + ((minAxis + labelOffset) * Math.sin(proposedAngle));
        double leftWindow = axisXWindow;
        double topWindow = axisYWindow;
        double pLeft = com.lorvotor.controls.charts.ViewportUtils.transformXToViewport(leftWindow, windowRect, viewportRect);
        double pTop = com.lorvotor.controls.charts.ViewportUtils.transformYToViewport(topWindow, windowRect, viewportRect);

        return new com.lorvotor.system.Point(pLeft, pTop);
    }

    /**
     * The polar geometry helper used by the line, strip and axis-line callbacks and by the minimum
     * and maximum angle queries; it is assigned in the constructor after createRenderer.
     */
    private com.lorvotor.controls.charts.PolarAxisRenderingManager renderingManager;

    /**
     * Returns the radius at which the axis line and labels sit: 0 without a radius axis, the
     * radius axis's effective maximum length when no crossing value is set, and otherwise the
     * crossing value scaled by the radius axis. The cast assumes CrossingValue holds a Double.
     */
    private double fetchCrossingAxis() {
        if (getRadiusAxis() == null) {
            return 0;
        }

        if (!hasCrossingValue()) {
            return getRadiusAxis().getEffectiveMaximumLength();
        }
        return getRadiusAxis().getScaledValue(((Double)getCrossingValue()).doubleValue());
    }

    /**
     * Builds the radial parameters for one render pass. It returns null when there is no items
     * source, or when the radius axis's effective maximum length is NaN or infinite.
     */
    private com.lorvotor.controls.charts.AxisRenderingParametersBase createRenderingParams(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
        if (getFastItemsSource() == null) {
            return null;
        }

        com.lorvotor.controls.charts.RadialAxisRenderingParameters parameters = new com.lorvotor.controls.charts.RadialAxisRenderingParameters();
        // Categories run from 0 to count - 1, so 5 items give an actual range of 0 to 4;
        // determineView below is given the full count instead.
        int itemCount = getFastItemsSource().getCount() - 1;
        com.lorvotor.system.uicore.media.GeometryCollection axisGeometry = getView().getAxisLinesGeometry();
        com.lorvotor.system.uicore.media.GeometryCollection stripGeometry = getView().getStripsGeometry();
        com.lorvotor.system.uicore.media.GeometryCollection majorGeometry = getView().getMajorLinesGeometry();
        com.lorvotor.system.uicore.media.GeometryCollection minorGeometry = getView().getMinorLinesGeometry();

        parameters.setAxisGeometry(axisGeometry);
        parameters.setStrips(stripGeometry);
        parameters.setMajor(majorGeometry);
        parameters.setMinor(minorGeometry);
        parameters.setActualMaximumValue(itemCount);
        parameters.setActualMinimumValue(0);
        parameters.setHasUserMax(false);
        parameters.setViewportRect(viewportRect);
        parameters.setWindowRect(windowRect);
        parameters.setHasUserInterval(hasUserInterval());
        parameters.setInterval(getInterval());
        parameters.setLabel(getLabel());

        // minimum length is from the corresponding min value of the radius axis:
        double minLengthLogical = renderingManager.getClosestRadiusValue(windowRect);
        // The inner and outer lengths start as the nearest and furthest radius in the window, then
        // are clamped. An outer length reaching half the radius extent scale is replaced by the
        // effective maximum length, and an inner length below half the inner extent scale is
        // raised to it. For example, with an inner extent scale of 0.2, a nearest radius of 0.05
        // becomes 0.1.
        double maxLengthLogical = renderingManager.getFurthestRadiusValue(windowRect);

        double maxScaleSize = .5 * getRadiusAxis().getActualRadiusExtentScale();
        double minScaleSize = .5 * getRadiusAxis().getActualInnerRadiusExtentScale();
        double minLength = minLengthLogical;
        double maxLength = maxLengthLogical;

        // get maximum length from the value this is at:
        double viewportWidth = viewportRect._width;
        double maxAxisLength = getRadiusAxis().getEffectiveMaximumLength();

        if (Double.isNaN(maxAxisLength) || Double.isInfinite(maxAxisLength)) {
            return null;
        }

        if (maxLength >= maxScaleSize) {
            maxLength = maxAxisLength;
        }
        if (minLength < minScaleSize) {
            minLength = minScaleSize;
        }

        // determineView fills the visible range into the parameters for item positions 0 to count.
        // It is given the inversion flag and getUnscaledAngle, which maps angles back to
        // positions.
        renderingManager.determineView(windowRect, parameters, 0, getFastItemsSource().getCount(), getIsInverted(), new com.lorvotor.system.Func__2<Double, Double>() {
            public Double invoke(Double angle) {
                return getUnscaledAngle(angle);
            }
        }, viewportWidth);

        parameters.setCenter(new com.lorvotor.system.Point(.5, .5));
        parameters.setMaxLength(maxLength);
        parameters.setMinLength(minLength);
        parameters.setEffectiveMaximum(maxAxisLength);
        parameters.setCount(getFastItemsSource().getCount());
        parameters.setCategoryMode(getCategoryMode());
        // Wrap-around is always on for this axis; getLabelForItem accepts an index one full count
        // past the end.
        parameters.setWrapAround(true);
        parameters.setIsInverted(getIsInverted());
        parameters.setMode2GroupCount(this.getMode2GroupCount());
        parameters.setTickmarkValues(new com.lorvotor.controls.charts.CategoryTickmarkValues());
        parameters.setShouldRenderMinorLines(getShouldRenderMinorLines());

        return parameters;
    }


    /**
     * A scaler entry point that forwards to getMinMaxAngle. Both methods copy the caller's current
     * values into fresh holders, let the callee write them, then copy the results back, so the
     * caller's holders change only after the inner call returns.
     */
    public void getScalerMinMaxAngle(com.lorvotor.system.uicore.Rect windowRect, com.lorvotor.ByRefParam<Double> visibleMinimum, com.lorvotor.ByRefParam<Double> visibleMaximum) {
        class ScalerMinMaxAngleState {
            public com.lorvotor.system.uicore.Rect windowRect;
            public com.lorvotor.ByRefParam<Double> visibleMinimum;
            public com.lorvotor.ByRefParam<Double> visibleMaximum;
        }
        ScalerMinMaxAngleState state = new ScalerMinMaxAngleState();
        state.windowRect = windowRect;
        state.visibleMinimum = visibleMinimum;
        state.visibleMaximum = visibleMaximum;
        new Object() { public void invoke() {
            com.lorvotor.ByRefParam<Double> lumMin, lumMax;
            getMinMaxAngle(state.windowRect, lumMin = new com.lorvotor.ByRefParam<Double>(state.visibleMinimum.value), lumMax = new com.lorvotor.ByRefParam<Double>(state.visibleMaximum.value));
            state.visibleMinimum.value = lumMin.value;
            state.visibleMaximum.value = lumMax.value;
        } }.invoke();
    }

    /**
     * The visible angle range for the given window comes from the rendering manager.
     */
    public void getMinMaxAngle(com.lorvotor.system.uicore.Rect windowRect, com.lorvotor.ByRefParam<Double> visibleMinimum, com.lorvotor.ByRefParam<Double> visibleMaximum) {
        class GetMinMaxAngleState {
            public com.lorvotor.system.uicore.Rect windowRect;
            public com.lorvotor.ByRefParam<Double> visibleMinimum;
            public com.lorvotor.ByRefParam<Double> visibleMaximum;
        }
        GetMinMaxAngleState state = new GetMinMaxAngleState();
        state.windowRect = windowRect;
        state.visibleMinimum = visibleMinimum;
        state.visibleMaximum = visibleMaximum;
        new Object() { public void invoke() {
            com.lorvotor.ByRefParam<Double> lumMin, lumMax;
            renderingManager.getMinMaxAngle(state.windowRect, lumMin = new com.lorvotor.ByRefParam<Double>(state.visibleMinimum.value), lumMax = new com.lorvotor.ByRefParam<Double>(state.visibleMaximum.value));
            state.visibleMinimum.value = lumMin.value;
            state.visibleMaximum.value = lumMax.value;
        } }.invoke();
    }

    public void onApplyTemplate() {
        super.onApplyTemplate();

        // re-render axis.
        renderAxis(false);
    }

    /**
     * The radius axis set through the CrossingAxis property; when it is null, getRadiusAxis
     * searches the chart instead.
     */
    private com.lorvotor.controls.charts.NumericRadiusAxisImplementation _radiusAxis;

    public com.lorvotor.controls.charts.NumericRadiusAxisImplementation setRadiusAxis(com.lorvotor.controls.charts.NumericRadiusAxisImplementation value) {
        _radiusAxis = value;
        return value;
    }

    /**
     * Falls back to the first NumericRadiusAxisImplementation among the chart's axes without
     * storing it, so the search repeats on every call until an axis is set. When the viewer is not
     * a XamDataChartImplementation, the result is null.
     */
    public com.lorvotor.controls.charts.NumericRadiusAxisImplementation getRadiusAxis() {
        if (_radiusAxis != null) {
            return _radiusAxis;
        }

        com.lorvotor.controls.charts.XamDataChartImplementation chart = (com.lorvotor.controls.charts.XamDataChartImplementation)((getSeriesViewer() instanceof com.lorvotor.controls.charts.XamDataChartImplementation) ? getSeriesViewer() : null);
        if (chart != null) {
            return com.lorvotor.system.iglinq.Enumerable.firstOrDefault(new com.lorvotor.TypeInfo(com.lorvotor.controls.charts.NumericRadiusAxisImplementation.class), com.lorvotor.system.iglinq.Enumerable.ofType(new com.lorvotor.TypeInfo(com.lorvotor.controls.charts.NumericRadiusAxisImplementation.class), chart.getAxes()));
        }

        return _radiusAxis;
    }

    
    /**
     * The start offset in radians, kept in [0, 2π) by the StartAngleOffset case of
     * propertyUpdatedOverride; it is added in getScaledAngle and subtracted in getUnscaledAngle.
     */
    private double _startAngleOffsetRadians = 0;

    /**
     * Starting point for charts by angle series at particular angle offset.
     */
    public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
    /**
     * Identifies the StartAngleOffset dependency property.
     */
    public static com.lorvotor.system.uicore.DependencyProperty startAngleOffsetProperty = com.lorvotor.system.uicore.DependencyProperty.register(StartAngleOffsetPropertyName, Double.class, CategoryAngleAxisImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata(Double.valueOf(0.0), new com.lorvotor.system.uicore.PropertyChangedCallback() {
            // Raises a property change under the StartAngleOffset name, which is the name matched
            // by the StartAngleOffset case in propertyUpdatedOverride, where the degree value is
            // converted.
            public void invoke(com.lorvotor.system.uicore.DependencyObject source, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
                ((CategoryAngleAxisImplementation)((source instanceof CategoryAngleAxisImplementation) ? source : null)).raisePropertyChanged(StartAngleOffsetPropertyName, args.getOldValue(), args.getNewValue());
            }
        }));

    /**
     * Gets or sets the angle offset, in degrees, at which the axis starts.
     */
    public double setStartAngleOffset(double value) {
        // The value is in degrees and may be of any size. For example, 450 and -270 both become 90
        // degrees, or π/2 radians, once the StartAngleOffset case processes the change.
        setValue(startAngleOffsetProperty, value);
        return value;
    }

    public double getStartAngleOffset() {
        return ((Double)getValue(startAngleOffsetProperty)).doubleValue();
    }

    /**
     * Gets the size of each category on the axis.
     */
    public double getCategorySize(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
        // divide up into equal range per item, from 0 - 2pi:
        return 2 * Math.PI / cachedItemsCount;
    }

    /**
     * Gets the size of each group on the axis.
     */
    public double getGroupSize(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
        // Returns the angle each group takes: the category size times (1 - gap / 2), divided by
        // the group count less the shared overlap. Gap is clamped to [0, 1], overlap is only
        // capped at 1, and a NaN value counts as 0.
        double gap = 0, overlap = 0;

        if (!Double.isNaN(getGap())) {
            gap = com.lorvotor.MathUtil.clamp((double)getGap(), 0, 1);
        }

        if (!Double.isNaN(getOverlap())) {
            overlap = (double)Math.min(getOverlap(), 1);
        }

        // For example, 4 items give a category of π/2. With 2 groups, gap 0.2 and overlap 0.5, the
        // result is π/2 × 0.9 / 1.5 = 0.3π. With overlap 1 the divisor becomes 1, so every group
        // spans the whole available width.
        return ((getCategorySize(viewportRect, windowRect) * (1 - 0.5 * gap)) / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap));
    }

    /**
     * Gets the center of where the group should be placed.
     * @param i:  The group index.
     * @param vpRect: The current screen view rect.
     * @param winRect: The current logical window rect.
     * @return The group center for the group index.
     */
    public double getGroupCenter(int i, com.lorvotor.system.uicore.Rect vpRect, com.lorvotor.system.uicore.Rect winRect) {
        // Works in units of one category. The first center is half a group plus a quarter gap in,
        // and later centers are spaced evenly so the last group ends at available + gap / 4. With
        // 2 groups, gap 0.2 and overlap 0: available is 0.9 and the group size is 0.45, so group 0
        // sits at 0.225 + 0.05 = 0.275 and group 1 at 0.725. Both are then multiplied by the
        // category size. With a single group, the center is 0.5.
        double ret = 0.5; // 1/2 is the center of a category
        double gap = 0, overlap = 0;

        if (this.getMode2GroupCount() > 1) {
            if (!Double.isNaN(getGap())) {
                gap = com.lorvotor.MathUtil.clamp((double)getGap(), 0, 1);
            }

            if (!Double.isNaN(getOverlap())) {
                overlap = (double)Math.min(getOverlap(), 1);
            }

            double available = 1 - 0.5 * gap;
            double groupSize = available / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);

            ret = 0.5 * groupSize;        // center of the group in the category is half the group size.
            ret += 0.25 * gap;            // there is also half of the gap, but each group has quarter.
            ret += i * ((available - groupSize) / (this.getMode2GroupCount() - 1));
        }

        return ret * getCategorySize(vpRect, winRect);
    }

    /**
     * Uses the same layout as getGroupCenter but returns a fraction of one category, without
     * multiplying by the category size; the two methods must be changed together to stay in step.
     */
    public double getUnscaledGroupCenter(int i) {
        double ret = 0.5; // 1/2 is the center of a category
        double gap = 0, overlap = 0;

        if (this.getMode2GroupCount() > 1) {
            if (!Double.isNaN(getGap())) {
                gap = com.lorvotor.MathUtil.clamp((double)getGap(), 0, 1);
            }

            if (!Double.isNaN(getOverlap())) {
                overlap = (double)Math.min(getOverlap(), 1);
            }

            double available = 1 - 0.5 * gap;
            double groupSize = available / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);

            ret = 0.5 * groupSize;        // center of the group in the category is half the group size.
            ret += 0.25 * gap;            // there is also half of the gap, but each group has quarter.
            ret += i * ((available - groupSize) / (this.getMode2GroupCount() - 1));
        }

        return ret;
    }

    protected void renderAxisOverride(boolean newInstance) {
        super.renderAxisOverride(newInstance);
        // aggressively determine our own bounds changes:
        com.lorvotor.system.uicore.Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : com.lorvotor.system.uicore.Rect.getEmpty();
        // After the base render, the renderer runs with rectangles read fresh from the series
        // viewer. An empty window, including when there is no viewer, also gives an empty
        // viewport, which ShouldRender rejects.
        com.lorvotor.system.uicore.Rect viewportRect = !windowRect.getIsEmpty() ? getViewportRect() : com.lorvotor.system.uicore.Rect.getEmpty();
        getRenderer().render(newInstance, viewportRect, windowRect);
    }

    /**
     * Gets the minimum unscaled value shown on the axis.
     * @param windowRect: The current window.
     * @param viewportRect: The viewport rect.
     * @return Returns the minimum unscaled value on the axis.
     */
    public double getMinimumViewable(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
        // Returns the item position at the smallest visible angle.
        class MinimumViewableState {
            public double minAngle;
            public double maxAngle;
            public com.lorvotor.system.uicore.Rect windowRect;
        }
        MinimumViewableState state = new MinimumViewableState();
        state.windowRect = windowRect;
        state.minAngle = 0;
        state.maxAngle = 0;
        new Object() { public void invoke() {
            com.lorvotor.ByRefParam<Double> minMin, minMax;
            renderingManager.getMinMaxAngle(state.windowRect, minMin = new com.lorvotor.ByRefParam<Double>(state.minAngle), minMax = new com.lorvotor.ByRefParam<Double>(state.maxAngle));
            state.minAngle = minMin.value;
            state.maxAngle = minMax.value;
        } }.invoke();

        // A minimum angle of exactly 0 is treated as the start of the full turn and gives 0, or
        // cachedItemsCount when inverted.
        if (state.minAngle == 0) {
            if (getIsInverted()) {
                return cachedItemsCount;
            } else {
                return 0;
            }
        } else {
            // determine the category at those points:
            double unscaledMin = getUnscaledAngle(state.minAngle);

            // if it's not in the viewport range, try calculating the category at that value instead:
            if (unscaledMin < 0 || unscaledMin > cachedItemsCount) {
                // With a start offset, an angle below the offset maps to a negative position, and
                // adding one turn brings it back into range. For example, with 4 items and a
                // 90-degree offset, π/4 maps to -0.5, while π/4 + 2π maps to 3.5.
                unscaledMin = getUnscaledAngle(state.minAngle + 2 * Math.PI);
            }

            return unscaledMin;
        }
    }


    /**
     * Gets the maximum unscaled value shown on the axis.
     * @param windowRect: The current window.
     * @param viewportRect: The current viewport
     * @return Returns the maximum unscaled value on the axis. If inverted, the max value is considered the minimum value.
     */
    public double getMaximumViewable(com.lorvotor.system.uicore.Rect viewportRect, com.lorvotor.system.uicore.Rect windowRect) {
        // Mirrors getMinimumViewable for the largest visible angle.
        class MaximumViewableState {
            public double minAngle;
            public double maxAngle;
            public com.lorvotor.system.uicore.Rect windowRect;
        }
        MaximumViewableState state = new MaximumViewableState();
        state.windowRect = windowRect;
        state.minAngle = 0;
        state.maxAngle = 0;
        new Object() { public void invoke() {
            com.lorvotor.ByRefParam<Double> minMin, minMax;
            renderingManager.getMinMaxAngle(state.windowRect, minMin = new com.lorvotor.ByRefParam<Double>(state.minAngle), minMax = new com.lorvotor.ByRefParam<Double>(state.maxAngle));
            state.minAngle = minMin.value;
            state.maxAngle = minMax.value;
        } }.invoke();

        // the angles from the renderer are from 0 - positive. There is no negative. So our max could be > 2 pi.
        // if it is, we need to drop it down:
        if (state.maxAngle > 2 * Math.PI) {
            // Only one turn is removed, so 5π/2 becomes π/2; an angle of exactly 2π is kept and
            // handled by the test below.
            state.maxAngle -= 2 * Math.PI;
        }

        // A maximum of exactly 2π gives cachedItemsCount, or 0 when inverted.
        if (state.maxAngle == 2 * Math.PI) {
            if (getIsInverted()) {
                return 0;
            } else {
                return cachedItemsCount;
            }
        } else {
            // determine the category at those points:
            double unscaledMax = getUnscaledAngle(state.maxAngle);

            // if it's not in the viewport range, try calculating the category at that value instead:
            if (unscaledMax < 0 || unscaledMax > cachedItemsCount) {
                // The same one-turn retry as getMinimumViewable; if the value is still out of
                // range, it is returned as it is.
                unscaledMax = getUnscaledAngle(state.maxAngle + 2 * Math.PI);
            }

            return unscaledMax;
        }
    }


    /**
     * Gets the scaled value for the given unscaled value on the axis.
     * @param unscaledAngle: The unscaled value on the axis.
     * @return Returns the scaled value.
     */
    public double getScaledAngle(double unscaledAngle) {
        // Converts an item position to radians. The position becomes a fraction of the item count,
        // is flipped when inverted, is scaled to a full turn and is shifted by the offset. With 4
        // items, offset 0 and no inversion, position 1 gives π/2; when inverted, it gives 3π/2.
        double ret;

        // A single item is placed at half a turn whatever the input. No items give NaN, which
        // stays NaN through the flip and the offset.
        if (cachedItemsCount >= 2) {
            ret = unscaledAngle / cachedItemsCount;
        } else if (cachedItemsCount == 1) {
            ret = 0.5;
        } else {
            ret = Double.NaN;
        }

        if (getIsInvertedCached()) {
            ret = 1 - ret;
        }

        ret *= 2 * Math.PI;
        ret += _startAngleOffsetRadians;

        return ret;
    }


    /**
     * Gets the unscaled value for the given scaled value on the axis.
     * @param scaledAngle: The scaled value on the axis.
     * @return Returns the unscaled value.
     */
    public double getUnscaledAngle(double scaledAngle) {
        // The inverse of getScaledAngle for two or more items: it removes the offset, takes the
        // fraction of a turn, flips it when inverted and multiplies by the count. With 4 items and
        // a 90-degree offset, π maps to 1. No wrapping is done, so angles below the offset give
        // negative positions, which the viewable methods correct.
        double val = (scaledAngle - _startAngleOffsetRadians) / (2 * Math.PI);

        if (getIsInverted()) {
            val = 1 - val;
        }

        return val * cachedItemsCount;
    }


    /**
     * Gets the scaled value for the given unscaled value on the axis.
     * @param unscaledAngle: The unscaled value on the axis.
     * @param sParams The scaler params.
     * @return Returns the scaled value.
     */
    public double getScaledValue(double unscaledAngle, com.lorvotor.controls.charts.ScalerParams sParams) {
        // The scaler parameters are not read; the result depends only on the angle, the item
        // count, the inversion and the offset.
        return getScaledAngle(unscaledAngle);
    }

    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // The chart is null when the viewer is not a XamDataChartImplementation, and then the
        // Label and CrossingValue cases do nothing. A null property name falls through to the
        // default case.
        com.lorvotor.controls.charts.XamDataChartImplementation dataChart = (com.lorvotor.controls.charts.XamDataChartImplementation)((getSeriesViewer() instanceof com.lorvotor.controls.charts.XamDataChartImplementation) ? getSeriesViewer() : null);

        switch (propertyName == null ? "" : propertyName)
        {
            case "CrossingAxis":
                // if the value changes, we need to:
                com.lorvotor.controls.charts.NumericRadiusAxisImplementation numericRadiusAxis = (com.lorvotor.controls.charts.NumericRadiusAxisImplementation)((newValue instanceof com.lorvotor.controls.charts.NumericRadiusAxisImplementation) ? newValue : null);
                // attach this axis to the radius axis:
                onRadiusAxisChanged(numericRadiusAxis);

                // The new crossing axis becomes this axis's radius axis; a null or non-radius
                // value clears it, so getRadiusAxis falls back to searching the chart. A non-null
                // radius axis is then told about this axis in turn.
                if (numericRadiusAxis != null) {
                    numericRadiusAxis.onAngleAxisChanged(this);
                }

                // invalidate the labels:
                setMustInvalidateLabels(true);
                // rerender the axis:
                renderAxis(false);
                break;
            case StartAngleOffsetPropertyName:
                // Degrees are wrapped into [0, 360) before conversion, so -90 becomes 270 and then
                // 3π/2 radians.
                _startAngleOffsetRadians = getStartAngleOffset();

                while (_startAngleOffsetRadians < 0) {
                    _startAngleOffsetRadians += 360;
                }

                while (_startAngleOffsetRadians >= 360) {
                    _startAngleOffsetRadians -= 360;
                }

                // convert degrees to radians:
                _startAngleOffsetRadians = _startAngleOffsetRadians * Math.PI / 180;

                setMustInvalidateLabels(true);
                // rerender the axis:
                renderAxis(false);

                // rerender all of the series:
                com.lorvotor.system.collections.generic.IEnumerator__1 seriesEnumerator = getSeries().getEnumerator();
                // Besides the axis itself, each series from getSeries is re-rendered and notified
                // that its thumbnail appearance changed.
                while (seriesEnumerator.moveNext()) {
                    com.lorvotor.controls.charts.SeriesImplementation series = (com.lorvotor.controls.charts.SeriesImplementation)seriesEnumerator.getCurrent();
                    series.renderSeries(false);
                    series.notifyThumbnailAppearanceChanged();
                }
                break;
            case "Label":
                // Every axis in the chart, not only the angle axes, has its labels invalidated and
                // is re-rendered.
                if (dataChart != null) {
                    com.lorvotor.system.collections.generic.IEnumerator__1 labelEnumerator = dataChart.getAxes().getEnumerator();
                    while (labelEnumerator.moveNext()) {
                        com.lorvotor.controls.charts.AxisImplementation axis = (com.lorvotor.controls.charts.AxisImplementation)labelEnumerator.getCurrent();
                        axis.setMustInvalidateLabels(true);
                        axis.renderAxis();
                    }
                }
                break;
            case "CrossingValue":
                // Only the angle axes, numeric or category and including this one, are invalidated
                // and re-rendered.
                if (dataChart != null) {
                    com.lorvotor.system.collections.generic.IEnumerator__1 crossingEnumerator = dataChart.getAxes().getEnumerator();
                    while (crossingEnumerator.moveNext()) {
                        com.lorvotor.controls.charts.AxisImplementation axis = (com.lorvotor.controls.charts.AxisImplementation)crossingEnumerator.getCurrent();
                        // invalidate the labels on the angle axes:
                        if ((Object)((axis instanceof com.lorvotor.controls.charts.NumericAngleAxisImplementation) ? axis : null) != null ||
                            (Object)((axis instanceof com.lorvotor.controls.charts.CategoryAngleAxisImplementation) ? axis : null) != null) {
                            axis.setMustInvalidateLabels(true);
                            axis.renderAxis();
                        }
                    }
                }
                break;
            // Rebuilding the renderer registers this axis with the new settings and builds a new
            // label manager. Clearing the last crossing makes the next FloatPanelAction call
            // update the label panel even if the crossing value is unchanged.
            case "LabelSettings":
                // set the renderer to one with a new reference to LabelSettings:
                setRenderer(createRenderer());
                // force the label panel to refloat:
                forcePanelRefloat();
                // refresh the labels:
                setMustInvalidateLabels(true);
                // render the axis:
                renderAxis(false);
                break;
            default:
                break;
        }

    }

    /**
     * Setting NaN works because NaN compares unequal to every value in the FloatPanelAction test.
     */
    private void forcePanelRefloat() {
        // reset the last crossing so the label panel is refloated on the next render.
        _lastCrossing = Double.NaN;
    }

    /**
     * The last crossing value pushed to the label panel; NaN means none yet.
     */
    private double _lastCrossing = Double.NaN;

    /**
     * Only stores the axis; the CrossingAxis case re-renders afterwards.
     */
    public void onRadiusAxisChanged(com.lorvotor.controls.charts.NumericRadiusAxisImplementation newAxis) {
        setRadiusAxis(newAxis);
    }

    private static final String IntervalPropertyName = "Interval";

    /**
     * The interval defaults to NaN. Each change raises a property change and re-renders the axis
     * directly from this callback.
     */
    public static com.lorvotor.system.uicore.DependencyProperty intervalProperty = com.lorvotor.system.uicore.DependencyProperty.register(IntervalPropertyName, Double.class, CategoryAngleAxisImplementation.class, new com.lorvotor.system.uicore.PropertyMetadata((double)(Double)Double.NaN, new com.lorvotor.system.uicore.PropertyChangedCallback() {
        public void invoke(com.lorvotor.system.uicore.DependencyObject source, com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs args) {
            ((CategoryAngleAxisImplementation)((source instanceof CategoryAngleAxisImplementation) ? source : null)).raisePropertyChanged(IntervalPropertyName, args.getOldValue(), args.getNewValue());
            ((CategoryAngleAxisImplementation)((source instanceof CategoryAngleAxisImplementation) ? source : null)).renderAxis(false);
        }
    }));

    public double setInterval(double value) {
        setValue(intervalProperty, value);
        return value;
    }

    public double getInterval() {
        return ((Double)getValue(intervalProperty)).doubleValue();
    }

    /**
     * Internal method to indicate if there is a user-specified interval.
     * @return Always false for this axis.
     */
    protected boolean hasUserInterval() {
        // As a result, the rendering parameters always report no user interval, while the Interval
        // property value is still passed to them.
        return false;
    }

    public com.lorvotor.controls.charts.AxisOrientation getOrientation() {
        return com.lorvotor.controls.charts.AxisOrientation.ANGULAR;
    }

    /**
     * Compares the current item count with the stored actual maximum. If they differ, it stores
     * the count, raises a range change and returns true; otherwise, or with no items source, it
     * returns false. For example, starting from the default of 1 with 5 items, the first call
     * stores 5 and returns true, and the next call returns false.
     */
    public boolean updateRangeOverride() {
        if (getFastItemsSource() == null) {
            return false;
        }

        int count = getFastItemsSource().getCount();

        // if the number of items in the items source has changed, notify changed listeners and update ranges:
        if (count != getActualMaximum()) {
            // The event arguments are built before the new maximum is stored, so they receive 1,
            // 1, the old maximum and the new count.
            com.lorvotor.controls.charts.AxisRangeChangedEventArgs args = new com.lorvotor.controls.charts.AxisRangeChangedEventArgs(1, 1, getActualMaximum(), count);
            setActualMaximum(count);
            raiseRangeChanged(args);
            return true;
        }

        return false;
    }

    /**
     * Starts at 1, so an items source with exactly one item causes no range change on the first
     * update.
     */
    private int _actualMaximum = 1;

    public int setActualMaximum(int value) {
        _actualMaximum = value;
        return value;
    }

    public int getActualMaximum() {
        return _actualMaximum;
    }
}

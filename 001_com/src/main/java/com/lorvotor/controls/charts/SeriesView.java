/*
 * Keeps the rendering state for one chart series: the series model, the main and hit-test drawing
 * contexts, the viewport and the tooltip content. It turns model changes into scheduled redraws.
 * Changes call makeDirty, which sets a dirty flag and asks the current scheduler for one render.
 * undirty clears the flag and runs render, which clears the surface, paints the background, draws
 * the hit-test pass and then the visible pass through renderOverride and renderMarkersOverride
 * hooks that subclasses fill in. attachToChart must run before dirtying can schedule anything,
 * because it chooses the context and scheduler and also registers the thumbnail and alternate
 * views. Tooltip content is installed by updateToolTipValue, and updateToolTip or showToolTip fill
 * the shared DataContext and position or hand out that content.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomContent;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.EasingFunctions;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.CanvasRenderScheduler;
import com.lorvotor.controls.ISchedulableRender;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * Base class for series views which provide the visual rendering for which series implementations provide the data and logic.
 */
public class SeriesView implements ISchedulableRender, IProvidesViewport {
    /**
     * The series model this view draws; nearly every method reads the viewer, brushes and shadow
     * settings through it, so it must be non-null before onInit, render or attachToChart run.
     */
    private SeriesImplementation _model;

    protected SeriesImplementation setModel(SeriesImplementation value) {
        this._model = value;
        return value;
    }

    protected SeriesImplementation getModel() {
        return this._model;
    }

    /**
     * Set by makeDirty and cleared by undirty; while it is true, further makeDirty calls do not
     * schedule again, so many changes before the next render collapse into a single render.
     */
    private boolean _isDirty;

    /**
     * Class representing general series view.
     * 
     * @param model
     *            The series model associated to view.
     * 
     */
    public SeriesView(SeriesImplementation model) {
        // Views start visible and non-thumbnail; a thumbnail view must have its flag set after
        // construction but before onInit, or onInit will install legend and tooltip state from it.
        this.setIsVisible(true);
        this.setModel(model);
        this.setIsThumbnailView(false);
        // A single rectangle shape is reused to paint the plot area background on every clearing
        // render rather than allocating one per frame.
        this._backgroundRect = new Rectangle();
        
    }

    private com.lorvotor.system.uicore.shapes.Rectangle _backgroundRect;

    /**
     * Called to initialize the view.
     */
    public void onInit() {
        // Thumbnail views skip all of this setup, so only the main view writes legend templates,
        // tooltip context, easing and shadow defaults into the shared model; a thumbnail view
        // therefore keeps a null tooltip context.
        if (!this.getIsThumbnailView()) {
            // Each anonymous object is created and invoked on the spot only to build a
            // DataTemplate that pairs a render delegate with its matching measure delegate.
            this.getModel().setLegendItemTemplate((DataTemplate)(
                    new Object() {
                        public DataTemplate invoke() {
                            DataTemplate res = new DataTemplate();
                            res.setRender(SeriesView.this.legendItem() );
                            res.setMeasure(SeriesView.this.legendItemMeasure() );
                            return res;
                        }
                    }.invoke() ));

            this.getModel().setLegendItemBadgeTemplate((DataTemplate)( new Object() {
                public DataTemplate invoke() {
                    DataTemplate res = new DataTemplate();
                    res.setRender(SeriesView.this.badgeTemplate() );
                    res.setMeasure(SeriesView.this.badgeTemplateMeasure() );
                    return res;
                }
            }.invoke() ));

            this.getModel().setDiscreteLegendItemTemplate((DataTemplate)(
                    new Object() {
                        public DataTemplate invoke() {
                            DataTemplate res = new DataTemplate();
                            res.setRender(SeriesView.this.discreteLegendItem() );
                            res.setMeasure(SeriesView.this.discreteLegendItemMeasure() );
                            return res;
                        }
                    }.invoke() ));


            // The tooltip context is created once here and reused afterwards; updateToolTip and
            // showToolTip only swap its item and series.
            this.setToolTipContext(new DataContext());
            this.getToolTipContext().setSeries(this.getModel());
            // Transition-in animation progress is passed through a cubic ease, so the handler maps
            // each progress value through EasingFunctions.cubicEase.
            this.getModel().setTransitionInEasingFunction(
                    new EasingFunctionHandler() {
                        public double invoke(double value) {
                            return EasingFunctions.cubicEase(value);
                        }
                    });

            // Shadow colour, blur and offsets are written into the model during init, so they are
            // already set when the first render reads them.
            this.applyDropShadowDefaultSettings();
        }

    }

    /**
     * Called when visual properties change that should cause a re-render.
     */
    public void onVisualPropertiesChanged() {
        // A visual property change does not draw directly; it only marks the view dirty so the
        // scheduler batches the redraw with other changes.
        this.makeDirty();
    }

    /**
     * Called when the model is destroyed
     */
    public void destroy() {
    }

    /**
     * Template delegate used for drawing the legend item.
     */
    public DataTemplateRenderHandler discreteLegendItem() {
        // Each template getter returns a fresh delegate that forwards to one LegendTemplates
        // default, so a subclass can override a single getter to change just that legend part.
        return new DataTemplateRenderHandler() {
            public void invoke(DataTemplateRenderInfo context) {
                LegendTemplates.defaultDiscreteLegendItemRender(context);
            }
        };
    }

    /**
     * Template delegate used for measuring the legend item.
     */
    public DataTemplateMeasureHandler discreteLegendItemMeasure() {
        return new DataTemplateMeasureHandler() {
            public void invoke(DataTemplateMeasureInfo context) {
                LegendTemplates.defaultDiscreteLegendItemMeasure(context);
            }
        };
    }

    /**
     * Template delegate used for drawing the legend item.
     */
    public DataTemplateRenderHandler legendItem() {
        return new DataTemplateRenderHandler() {
            public void invoke(DataTemplateRenderInfo context) {
                LegendTemplates.defaultLegendItemRender(context);
            }
        };
    }

    /**
     * Template delegate used for measuring the legend item.
     */
    public DataTemplateMeasureHandler legendItemMeasure() {
        return new DataTemplateMeasureHandler() {
            public void invoke(DataTemplateMeasureInfo context) {
                LegendTemplates.defaultLegendItemMeasure(context);
            }
        };
    }

    /**
     * Template delegate used for drawing the badge template.
     */
    public DataTemplateRenderHandler badgeTemplate() {
        return new DataTemplateRenderHandler() {
            public void invoke(DataTemplateRenderInfo context) {
                LegendTemplates.lineBadgeTemplate(context);
            }
        };
    }

    /**
     * Template delegate used for measuring the badge template.
     */
    public DataTemplateMeasureHandler badgeTemplateMeasure() {
        return new DataTemplateMeasureHandler() {
            public void invoke(DataTemplateMeasureInfo context) {
                LegendTemplates.legendItemBadgeMeasure(context);
            }
        };
    }

    /**
     * Setter/getter of isDirty used for managing rendering of series during
     * ticks.
     */
    public boolean setIsDirty(boolean value) {
        this._isDirty = value;
        return value;
    }

    /**
     * @exclude
     */
    public boolean getIsDirty() {
        return this._isDirty;
    }


    /**
     * Gets the rendering index of this view within the viewer.
     */
    public int getIndex() {
        // The grid offset applies only when the viewer is an XamDataChartImplementation; for other
        // viewers the cast yields null and the index is the series position alone.
        XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);

        // When grids draw behind series or not at all, one slot per axis comes before the series;
        // for example two axes and a series at position 2 in the list give an index of 2 + 2 = 4.
        int gridsModifier = 0;
        if ((chart != null &&
                (chart.getGridMode() == GridMode.BEHINDSERIES ||
                chart.getGridMode() == GridMode.NONE))) {
            gridsModifier = chart.getAxes().getCount();
        }

        return gridsModifier + this.getModel().getSeriesViewer().getSeries().indexOf(this.getModel());
    }

    /**
     * Method that will mark the series dirty and cause re-render.
     */
    protected void makeDirty() {
        // Without a viewer there is nothing to schedule against, so the call returns and the dirty
        // flag stays false.
        if (this.getModel().getSeriesViewer() == null) {
            return;
        }

        if (!this.getIsDirty()) {
            this.setIsDirty(true);
            // The scheduler receives both contexts this view draws on; the scheduler itself is set
            // by attachToChart, so dirtying before attachment depends on a scheduler already being
            // assigned.
            this.getCurrentScheduler().schedule(this.getContext(), this.getHitContext());
        }
    }

    /**
     * Method that will undirty the chart and call render on marked series.
     */
    public void undirty(boolean arrange) {
        // The flag is cleared before rendering, so a makeDirty raised while rendering schedules a
        // new pass instead of being ignored.
        this.setIsDirty(false);
        // The arrange argument becomes render's doClear flag.
        this.render(arrange);
    }

    /**
     * Method called on frame render.
     */
    public void onRenderFrame() {
        // Frame notifications only re-dirty the view; the actual drawing waits for the scheduler.
        this.makeDirty();
    }

    /**
     * Bounds of the last hit-test drawing; it starts empty and renderOverride overwrites it with
     * the viewport, so the next render can clear exactly the area the previous hit pass covered.
     */
    private Rect _renderedRect = Rect.getEmpty();

    /**
     * Basic render method of series, providers can override renderOverride
     * method.
     * 
     * @param doClear
     *            INDICATES WE SHOULD CLEAR FIRST.
     */
    protected void render(boolean doClear) {
        // With no main context nothing is drawn at all, and the hit pass is skipped as well.
        if (this.getContext() == null) {
            return;
        }

        // On the first render the stored rect is still empty, so it is seeded from the viewport to
        // give the hit clear a real area.
        if (this._renderedRect.getIsEmpty()) {
            this._renderedRect = this.getViewport();
        }

        Rect previousRect = this._renderedRect;

        
        // Clearing normally spans the whole container rect; this read assumes the model already
        // has a viewer.
        Rect r = this.getModel().getSeriesViewer().getContainerRect();
        double width = r.getWidth();
        double height = r.getHeight();
        double top = r.getTop();
        double left = r.getLeft();
        
        // Alternate views draw on their own surface, so they clear only their viewport instead of
        // the container.
        if (this.getIsAlternateView()) {
        	width = this.getViewport().getWidth();
            height = this.getViewport().getHeight();
            left = this.getViewport().getLeft();
            top = this.getViewport().getTop();
        }
        
        if (this.getContext().getShouldRender()) {
        	// When the pixel scaling ratio is not 1, the state is saved and drawing is scaled by
        	// that ratio on both axes; every such save is matched by a restore guarded by the same
        	// test, so both conditions must stay identical.
        	if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
            	this.getContext().save();
                this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
            }
        	
            // Clearing and background painting run even when the view is hidden, so hiding a
            // series still wipes what it last drew.
            if (doClear) {
                this.getContext().clearRectangle(left, top, 
                		width, height);
            }
            
            if (doClear) {
            	// The background fills only the viewport, not the wider cleared area, and is
            	// skipped when the viewer has no plot area background.
            	if (this.getModel().getSeriesViewer().getPlotAreaBackground() != null) {
		            this._backgroundRect.setCanvasTop(this.getViewport().getTop());
		            this._backgroundRect.setCanvasLeft(this.getViewport().getLeft());
		            this._backgroundRect.setWidth(this.getViewport().getWidth());
		            this._backgroundRect.setHeight(this.getViewport().getHeight());
		            this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
		            this.getContext().renderRectangle(this._backgroundRect);
            	}
            }
            
            if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
            	this.getContext().restore();
            }
        }

        // The hit-test pass draws onto a separate surface in hit colours; it runs before the
        // visible pass and only for visible views whose hit context exists and wants rendering.
        if (this.getHitContext() != null && this.getIsVisible() && (this.getHitContext().getShouldRender())) {
        	if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
            	this.getHitContext().save();
                this.getHitContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
            }
        	
            // The area the previous hit pass drew is cleared, not the current viewport, so a moved
            // or shrunk viewport leaves no stale hit pixels behind.
            if (!previousRect.getIsEmpty() && doClear) {
                this.getHitContext().clearRectangle(previousRect.getLeft(), previousRect.getTop(), previousRect.getWidth(), previousRect.getHeight());
            }

            // Hit appearance is set before the hit overrides run, so subclass drawing picks up hit
            // brushes instead of visible ones.
            this.setupAppearance(true);
            this.renderOverride(this.getHitContext(), true);
            this.renderMarkersOverride(this.getHitContext(), true);
            
            if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
            	this.getHitContext().restore();
            }
        }
        if (this.getContext().getShouldRender()) {
            if (this.getIsVisible()) {
            	if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
	            	this.getContext().save();
	                this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
	            }
            	
                // This inner save scopes the clip and opacity; its restore comes before the
                // scaling restore, keeping saves and restores nested.
                this.getContext().save();
                // A custom clip rect is given as fractions of the viewport; for example viewport
                // left 10 and width 200 with clip left 0.25 and width 0.5 clip from x = 60 over
                // 100 pixels. It is ignored for thumbnails, when null or empty, and when both
                // width and height equal 1, which falls back to the viewport.
                if (!this.getIsThumbnailView() && this.getModel().getCustomClipRect()!= null && !this.getModel().getCustomClipRect().getIsEmpty() && (this.getModel().getCustomClipRect().getWidth()!= 1 || this.getModel().getCustomClipRect().getHeight()!= 1)) {
                    this.getContext().setRectangleClip(new Rect(this.getViewport().getLeft() + this.getViewport().getWidth() * this.getModel().getCustomClipRect().getLeft(), this.getViewport().getTop() + this.getViewport().getHeight() * this.getModel().getCustomClipRect().getTop(), this.getViewport().getWidth() * this.getModel().getCustomClipRect().getWidth(), this.getViewport().getHeight() * this.getModel().getCustomClipRect().getHeight()));
                } else {
                    this.getContext().setRectangleClip(this.getViewport());
                }

                this.setupAppearance(false);

                // Model opacity applies to everything drawn in the visible pass and is reset to 1
                // once the series has drawn.
                this.getContext().setOpacity(this.getModel().getOpacity());
                // A shadow is drawn only when the model enables and supports it and the view is
                // not a thumbnail.
                if (this.getModel().getIsDropShadowEnabled() && this.getModel().getIsDropShadowSupported() && !this.getIsThumbnailView()) {
                    // Single-shadow mode draws the series onto the view manager's shadow canvas
                    // first, then draws that image onto the main context with a zero-blur shadow,
                    // so the shadow is cast once by the composite image instead of by each shape.
                    if (this.getModel().getUseSingleShadow()) {
                        this.getContext().enableDropShadow(this.getModel().getShadowColor().getColorString(), 0, this.getModel().getShadowOffsetX(),
                                this.getModel().getShadowOffsetY());

                        RenderingContext customContext = this.getModel().getSeriesViewer().getView().getViewManager().getShadowContext();
                        Object[] mainCanvas = this.getModel().getSeriesViewer().getView().getViewManager().getShadowCanvas();
                        // The shadow canvas is cleared over the container rect before drawing,
                        // since it comes from the view manager and may still hold an earlier
                        // drawing.
                        customContext.clearRectangle(r.getLeft(),r.getTop(), r.getWidth(), r.getHeight());
                        this.renderOverride(customContext, false);
                        this.renderMarkersOverride(customContext, false);
                        // The shadow canvas image is placed at the origin with the container's
                        // width and height.
                        this.getContext().drawImage(mainCanvas[0], 1, 0, 0, r.getWidth(), r.getHeight());
                    } else {
                        // Otherwise the blurred shadow is applied to each drawing call while the
                        // series draws straight onto the main context.
                        this.getContext().enableDropShadow(this.getModel().getShadowColor().getColorString(), this.getModel().getShadowBlur(),
                                this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());
                        this.renderOverride(this.getContext(), false);
                        this.renderMarkersOverride(this.getContext(), false);
                    }

                    this.getContext().disableDropShadow();
                } else {
                    this.renderOverride(this.getContext(), false);
                    this.renderMarkersOverride(this.getContext(), false);
                }

                this.getContext().setOpacity(1);

                this.getContext().restore();
                
                if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
                	this.getContext().restore();
                }

            }
        }
        
    }

    /**
     * helper method
     * 
     * @param item
     *            current item
     * @param index
     *            current index
     * @param isHit
     *            use item hit appearace
     */
    protected void setupItemAppearance(Object item, int index, boolean isHit) {
        // Routes to the hit or visible per-item hook; the base hooks are empty, so subclasses
        // decide what changes per item.
        if (isHit) {
            this.setupItemHitAppearanceOverride(item, index);
        } else {
            this.setupItemAppearanceOverride(item, index);
        }
    }

    /**
     * helper method
     * 
     * @param item
     *            current item
     * @param index
     *            current index
     * @param isHit
     *            use marker hit appearance
     */
    protected void setupMarkerAppearance(Object item, int index, boolean isHit) {
        // Same routing as setupItemAppearance, but for marker hooks, which the base class also
        // leaves empty.
        if (isHit) {
            this.setupMarkerHitAppearanceOverride(item, index);
        } else {
            this.setupMarkerAppearanceOverride(item, index);
        }
    }

    /**
     * helper method to decide which item feed we want based on if we are on the
     * hit context or not.
     * 
     * @param index
     *            current index
     * @param isHit
     *            use hit item
     */
    protected Object getCurrentItem(int index, boolean isHit) {
        // The base getHitItem and getItem both return null, so this yields null unless a subclass
        // supplies items.
        return isHit ? this.getHitItem(index) : this.getItem(index);
    }

    /**
     * Get the hit item by index.
     * 
     * @param index
     *            The current index.
     */
    protected Object getHitItem(int index) {
        return null;
    }

    /**
     * Get the item by index.
     * 
     * @param index
     *            The current index.
     */
    protected Object getItem(int index) {
        return null;
    }

    /**
     * Setup item appearance override.
     * 
     * @param item
     *            current item
     * @param index
     *            current index
     */
    protected void setupItemAppearanceOverride(Object item, int index) {
    }

    /**
     * Setup marker appearance override.
     * 
     * @param item
     *            current item
     * @param index
     *            current index
     */
    protected void setupMarkerAppearanceOverride(Object item, int index) {
    }

    /**
     * Setup item hit appearance override.
     * 
     * @param item
     *            current item
     * @param index
     *            current index
     */
    protected void setupItemHitAppearanceOverride(Object item, int index) {
    }

    /**
     * Setup marker hit appearance override.
     * 
     * @param item
     *            current item
     * @param index
     *            current index
     */
    protected void setupMarkerHitAppearanceOverride(Object item, int index) {
    }

    /**
     * Setup the appearance.
     * 
     * @param isHit
     *            use hit appearance
     */
    protected void setupAppearance(boolean isHit) {
        // render calls this once per pass, with true before the hit pass and false before the
        // visible pass.
        if (isHit) {
            this.setupHitAppearanceOverride();
        } else {
            this.setupAppearanceOverride();
        }
    }

    /**
     * Appearance override.
     */
    protected void setupAppearanceOverride() {
    }

    /**
     * Hit appearance override.
     */
    protected void setupHitAppearanceOverride() {
    }

    /**
     * Gets the hit brush.
     * 
     * @param hitIndex
     *            the current index to base hit brush from if needed
     */
    protected Brush getHitBrush(int hitIndex) {
        // The base ignores the index and returns the per-series hit brush; subclasses can give
        // each item its own hit colour.
        return this.getHitBrush();
    }

    /**
     * Return current hit brush.
     */
    protected Brush getHitBrush() {
        // The colour comes from uniqueIndex stepped by 1000; for uniqueIndex 0, i = 1000, 1000 &
        // 63 = 40 gives r = 160, 1000 >> 6 = 15 gives g = 60, and 15 >> 6 = 0 gives b = 0. Only
        // the low 18 bits of i reach the colour, and each channel is a multiple of 4 from 0 to
        // 252.
        int i = ( this.getModel().uniqueIndex + 1 ) * 1000;
        // encode the index 6 bits per channel, shifted into the high bits
        int r = (i & 0x3f) << 2;
        int rest = i >> 6;
        int g = (rest & 0x3f) << 2;
        int b = ((rest >> 6) & 0x3f) << 2;

        Color color = Color.fromArgb((byte) 0xff, (byte) r, (byte) g, (byte) b );
        // The same Brush object is recoloured and returned on every call, so a caller that kept an
        // earlier result sees its colour change.
        this._hitBrush.setColor(color);
        return this._hitBrush;
    }

    private Brush _hitBrush = new Brush();

    public static final int ITEM_ALLOCATION = 1000;

    public static final int HIT_THICKNESS_AUGMENT = 3;

    /**
     * Render the override.
     * 
     * @param context
     *            rendering context
     * @param isHit
     *            use rendering context for hit pixels
     */
    protected void renderOverride(RenderingContext context, boolean isHit) {
        // The base draws nothing but records the viewport as the rendered rect; an override that
        // skips this call leaves the seeded rect in place for later hit clearing.
        this._renderedRect = this.getViewport();
    }

    /**
     * Run after render has executed.
     */
    protected void postRenderOverride() {
    }

    /**
     * Render the markers override.
     * 
     * @param context
     *            rendering context
     * @param isHit
     *            use rendering context for hit pixels
     */
    protected void renderMarkersOverride(RenderingContext context, boolean isHit) {
    }

    /**
     * Method called once template is provided and parts determined.
     */
    public void onTemplateProvided() {
    }

    /**
     * Go to mouse over state handler.
     */
    public void goToMouseOverState() {
    }

    /**
     * Go to normal state handler.
     */
    public void goToNormalState() {
    }

    /**
     * Hide the tooltip.
     */
    public void hideTooltip() {
        // Acts only while the visible flag is set; an open container is hidden in preference to
        // the bare content, and neither is touched unless it reports being open.
        if (this.getToolTipVisible()) {
            if (this._tooltipContainer != null && this._tooltipContainer.getIsOpen()) {
                this._tooltipContainer.ensureHidden();
            } else if (this._tooltipContent != null && this._tooltipContent.getIsOpen()) {
                this._tooltipContent.ensureHidden();
            }
        }
    }

    private SeriesComponentsFromView _seriesComponentsFromView = new SeriesComponentsFromView();

    /**
     * Update tooltip value.
     * 
     * @param content
     *            new tooltip content
     */
    public void updateToolTipValue(Object content) {
        // The old content is removed from its container, hidden and destroyed before replacement,
        // so it does not stay on screen.
        if (this._tooltipContent != null) {
            if (this._tooltipContainer != null) {
                this._tooltipContainer.removeToolTipContent(this._tooltipContent);
            }
            this._tooltipContent.ensureHidden();
            this._tooltipContent.destroy();
        }

        // Content must be a CustomContent or null; null removes the tooltip, after which
        // updateToolTip and showToolTip return early.
        this._tooltipContent = (CustomContent)content;
        if (this._tooltipContainer != null && this._tooltipContent != null) {
            // New content joins the current container at once; if there is no container yet,
            // updateToolTip adds it when the viewer provides one.
            this._tooltipContainer.addChildContent(this._tooltipContent);
        }
    }

    /**
     * Collection of element groups used for drawing.
     */
    public SeriesComponentsFromView getSeriesComponentsFromView() {
        return this._seriesComponentsFromView;
    }

    /**
     * Sets the markercanvas.
     * 
     * @param markerCanvas
     *            the canvas element.
     */
    public void setMarkerCanvas(Canvas markerCanvas) {
    }

    /**
     * @exclude
     */
    public boolean ready() {
        return true;
    }

    /**
     * Detach from the view.
     */
    public void onSeriesDetached() {
    }

    /**
     * Actual target view has been attached.
     */
    public void onSeriesAttached() {
    }

    /**
     * Reset actual brush.
     */
    public void resetActualBrush() {
        // Null clears the actual brush, while bindActualToUserBrush sets the actual brush to the
        // user brush object itself.
        this.getModel().setActualBrush(null);
    }

    /**
     * Bind actual brush.
     */
    public void bindActualToUserBrush() {
        this.getModel().setActualBrush(this.getModel().getBrush());
    }

    /**
     * Reset actual outline.
     */
    public void resetActualOutlineBrush() {
        this.getModel().setActualOutline(null);
    }

    /**
     * Bind actual outline brush.
     */
    public void bindActualToUserOutline() {
        this.getModel().setActualOutline(this.getModel().getOutline());
    }

    /**
     * Get datacontext from tooltip.
     */
    public DataContext getDataContextFromSender(Object sender) {
        // Any sender that is not a DataContext, including null, gives null.
        if (sender instanceof DataContext) {
            return (DataContext)sender;
        }

        return null;
    }

    /**
     * Last tooltip position, item and visibility; updateToolTip sets all three, while showToolTip
     * sets only visibility.
     */
    private com.lorvotor.system.Point _toolTipPosition = null;
    private Object _toolTipItem;
    private boolean _toolTipVisible;

    protected Point setToolTipPosition(Point value) {
        this._toolTipPosition = value;
        return value;
    }

    protected Point getToolTipPosition() {
        return this._toolTipPosition;
    }

    protected Object setToolTipItem(Object value) {
        this._toolTipItem = value;
        return value;
    }

    protected Object getToolTipItem() {
        return this._toolTipItem;
    }

    protected boolean setToolTipVisible(boolean value) {
        this._toolTipVisible = value;
        return value;
    }

    protected boolean getToolTipVisible() {
        return this._toolTipVisible;
    }

    private DataContext _toolTipContext;

    protected DataContext setToolTipContext(DataContext value) {
        this._toolTipContext = value;
        return value;
    }

    protected DataContext getToolTipContext() {
        return this._toolTipContext;
    }

    public void updateToolTip(com.lorvotor.system.Point loc, Object item, Object e) {
        // The tooltip is skipped when the viewer disables default tooltips, when no content is
        // installed, when there is no viewer, or while a crosshair drag is active.
        boolean disabledDefaultTooltip = false;

        if (this.getModel().getSeriesViewer() != null) {
            disabledDefaultTooltip = this.getModel().getSeriesViewer().getIsDefaultTooltipDisabled();
        }

        if (disabledDefaultTooltip) { return; }

        if (this._tooltipContent == null) {
            return;
        }

        if (this.getModel().getSeriesViewer() == null || this.getModel().getSeriesViewer().getDragCrosshairActivated()) {
            return;
        }

        this.setToolTipVisible(true);
        this.setToolTipPosition(loc);
        this.setToolTipItem(item);
        // This needs the tooltip context created in onInit, which thumbnail views never create.
        this.getToolTipContext().setItem(item);

        Size offs = this.getModel().getSeriesViewer().getContainerOffsets();
        // The tooltip sits 15 pixels right of and below the pointer plus the container offsets;
        // for example loc (100, 40) with offsets 8 and 12 places it at (123, 67).
        com.lorvotor.system.Point loc2 = new Point(loc.getX() + 15 + offs.getWidth(), loc.getY() + 15 + offs.getHeight());

        DataContext ntt = this.getToolTipContext();
        

        // When the viewer offers a container different from the one holding the content, the
        // content is moved: removed from the old container, added to the new one, and the field
        // updated.
        if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getToolTipContainer() != null && this.getModel().getSeriesViewer().getToolTipContainer() != this._tooltipContainer) {
            if (this._tooltipContainer != null && this._tooltipContent != null) {
                this._tooltipContainer.removeToolTipContent(this._tooltipContent);
            }
            this._tooltipContainer = this.getModel().getSeriesViewer().getToolTipContainer();
            this._tooltipContainer.addChildContent(this._tooltipContent);
        }

        // Content is refreshed with the context before positioning; the container, when present,
        // and the content are both placed at the same point and shown.
        this._tooltipContent.updateContent(ntt, false);
        if (this._tooltipContainer != null) {
            this._tooltipContainer.updatePosition(loc2.getX(), loc2.getY());
            this._tooltipContainer.ensureShown();
        }
        this._tooltipContent.updatePosition(loc2.getX(), loc2.getY());
        this._tooltipContent.ensureShown();



    }

    public void showToolTip(com.lorvotor.system.Point target, Action__1<Object> callback) {
        if (this._tooltipContent == null) { return; }

        this.setToolTipVisible(true);
        // target is relative to the viewport, so the viewport origin is added before the model is
        // asked for the item there; for example target (20, 30) with viewport left 50 and top 10
        // becomes (70, 40).
        Point loc = new Point(target.getX() + this.getViewport().getLeft(),
                target.getY() + this.getViewport().getTop());

        Object item = this.getModel().item(null, loc);
        // The null check covers views that never ran onInit; the content is then updated with a
        // null context.
        if (this.getToolTipContext() != null) {
            this.getToolTipContext().setSeries(this.getModel());
            this.getToolTipContext().setItem(item);
        }

        // Unlike updateToolTip, this neither positions nor shows the content; the callback
        // receives it and handles display, so callback must not be null.
        this._tooltipContent.updateContent(this.getToolTipContext(), false);


        callback.invoke(this._tooltipContent);

    }

    public String getDefaultTooltipTemplate() {

        // The title is wrapped in a span; when the actual outline has a colour, the span gets an
        // inline colour taken from the outline's getFill value, and the title is inserted as is.
        String styleStr = "";
        if (this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null)
            styleStr = " style='color:" + this.getModel().getActualOutline().getFill() + "'";
        String ttTemplate = "<div class='ui-chart-default-tooltip-content'><span" + styleStr + ">" + this.getModel().getTitle() + "</span></div>";
        return ttTemplate;
    }

    protected RenderingContext setContext(RenderingContext value) {
        this._context = value;
        return value;
    }

    protected RenderingContext getContext() {
        return this._context;
    }

    protected RenderingContext setHitContext(RenderingContext value) {
        this._hitContext = value;
        return value;
    }

    protected RenderingContext getHitContext() {
        return this._hitContext;
    }

    /**
     * Main drawing context and hit-test context; render needs the main one and skips the hit pass
     * when the hit one is null.
     */
    private RenderingContext _context;
    private RenderingContext _hitContext;



    /**
     * Removes the tooltip from its current parent; nothing to do in this view.
     */
    public void removeToolTipFromCurrentParent() {
    }

    private boolean _tooltipDisconnected = true;

    private boolean _tooltipInInfoBox = false;
    private CompositeCustomContent _tooltipContainer = null;
    private CustomContent _tooltipContent = null;

    /**
     * Both contexts are replaced together, so passing a null hit context turns off the hit pass.
     */
    public void onContextProvided(RenderingContext context, RenderingContext hitContext) {
        this.setContext(context);
        this.setHitContext(hitContext);
    }

    /**
     * The viewport which dictates which area of the current target surface this
     * series view can draw on.
     */
    public Rect setViewport(Rect value) {
        this._viewport = value;
        return value;
    }

    public Rect getViewport() {
        return this._viewport;
    }

    /**
     * render reads this without null checks, so it must be set before the first render.
     */
    private Rect _viewport;

    /**
     * The viewport which indicates the alternate window localization.
     */
    public Rect setAlternateWindow(Rect value) {
        this._alternateWindow = value;
        return value;
    }

    public Rect getAlternateWindow() {
        return this._alternateWindow;
    }

    private Rect _alternateWindow;

    /**
     * The window rect used calcualtion on scaling and localization for the
     * current series view
     */
    public Rect getWindowRect() {
        // Alternate views use their alternate window first, thumbnails use the fixed standard
        // rect, and other views use the viewer's actual window rect, or an empty rect when there
        // is no viewer.
        if (this.getIsAlternateView()) {
            return this.getAlternateWindow();
        } else if (this.getIsThumbnailView()) {
            return XamDataChartImplementation.standardRect;
        } else {
            return this.getModel().getSeriesViewer() != null ?
                    this.getModel().getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        }
    }

    /**
     * Indicates if this view represents the thumbnail view of a series
     */
    public boolean setIsThumbnailView(boolean value) {
        this._isThumbnailView = value;
        return value;
    }

    public boolean getIsThumbnailView() {
        return this._isThumbnailView;
    }

    private boolean _isThumbnailView = false;

    /**
     * Handles the detach from chart operation by unregistering the view and
     * its thumbnail view (if any) from their schedulers.
     */
    public void detachFromChart(SeriesViewerImplementation chart) {
        // A null chart does nothing; otherwise this view and its thumbnail view are each
        // unregistered from the scheduler they currently hold.
        if (chart != null) {
            this.getCurrentScheduler().unRegister(this);

            if (this.getModel().getThumbnailView() != null) {
                this.getModel().getThumbnailView().getCurrentScheduler().unRegister(this.getModel().getThumbnailView());
            }

        }
    }

    private CanvasRenderScheduler _currentScheduler;

    public CanvasRenderScheduler setCurrentScheduler(CanvasRenderScheduler value) {
        this._currentScheduler = value;
        return value;
    }

    public CanvasRenderScheduler getCurrentScheduler() {
        return this._currentScheduler;
    }

    /**
     * Handles the attach to chart operation by registering the view with the
     * correct scheduler and context, along with its thumbnail and alternate
     * views.
     */
    public void attachToChart(SeriesViewerImplementation chart) {
        if (chart != null) {
                // Overlay series draw on the overlay context and scheduler, others on the main
                // context and the chart's canvas scheduler; the context is read from the model's
                // viewer while registration uses the chart argument.
                if (this.getModel().getUseOverlaySchdeduler()) {
                    this.setContext(this.getModel().getSeriesViewer().getView().getOverlayContext());
                    chart.getView().getOverlayScheduler().register(this);

                    this.setCurrentScheduler(chart.getView().getOverlayScheduler());
                } else {
                    this.setContext(this.getModel().getSeriesViewer().getView().getMainContext());
                    chart.getCanvasRenderScheduler().register(this);
                    this.setCurrentScheduler(chart.getCanvasRenderScheduler());
                }



                // The thumbnail view is registered with the thumbnail scheduler, and that
                // scheduler is assigned before makeDirty because makeDirty schedules through it.
                if (this.getModel().getThumbnailView() != null) {
                    chart.getThumbnailCanvasRenderScheduler().register(this.getModel().getThumbnailView());
                    this.getModel().getThumbnailView().setCurrentScheduler(chart.getThumbnailCanvasRenderScheduler());
                    this.getModel().getThumbnailView().makeDirty();
                }

                // Every alternate view in the model's dictionary is registered with the
                // alternate-view scheduler and dirtied the same way; each value must be a
                // SeriesView.
                IEnumerator__1 i = this.getModel().getAlternateViews().getKeys().getEnumerator();

                while (i.moveNext()) {
                    String key = (String) i.getCurrent();
                    chart.getAlternateViewRenderScheduler().register((ISchedulableRender) (this.getModel().getAlternateViews().getItem(key)));
                    ((SeriesView)this.getModel().getAlternateViews().getItem(key)).setCurrentScheduler(chart.getAlternateViewRenderScheduler());
                    ((SeriesView)this.getModel().getAlternateViews().getItem(key)).makeDirty();
                }

                // This view is dirtied last, after its own scheduler is set, so its first render
                // is queued.
                this.makeDirty();

        }
    }

    /**
     * Run some operation after render has executed.
     */
    public void postRender() {
        // Gives subclasses a post-render hook through postRenderOverride, which is empty in the
        // base class.
        this.postRenderOverride();
    }

    /**
     * Gets a datacontext by index for use in the tooltip.
     */
    public DataContext getDataContextByIndex(int i) {
        return null;
    }

    public void prepSurface(RenderSurface surface) {
        // This sets the thumbnail view's context, not this view's, so the model must have a
        // thumbnail view; prepAltSurface sets this view's own context instead.
        this.getModel().getThumbnailView().setContext(surface.getSurface());
    }

    /**
     * Exports the visual shapes of this view.
     */
    public void exportViewShapes(SeriesVisualData data) {

    }

    /**
     * Update the legend item visual.
     */
    public void updateLegendItemVisual() {
        // Nothing happens while the view is initialising.
        if (this.getDuringInit()) {
            return;
        }

        SeriesViewerImplementation viewer = this.getModel().getSeriesViewer();


    }

    /**
     * Legend visibility visual changed.
     */
    public void onLegendItemVisibilityChanged() {
    }

    /**
     * Handle the title property changing.
     */
    public void onTitlePropertyChanged() {
    }

    public void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> windowrect) {
        // Both by-ref holders are filled: the viewport as stored and the window rect by
        // getWindowRect's precedence.
        viewport.value = this.getViewport();
        windowrect.value = this.getWindowRect();
    }

    public boolean hasSurface() {
        // True exactly when a main context is set; the hit context does not count.
        if (this.getContext() != null) {
            return true;
        }

        return false;
    }

    /**
     * Gets and sets whether or not the series view is currently visible. This
     * is checked during various rendering operations.
     */
    protected boolean setIsVisible(boolean value) {
        this._isVisible = value;
        return value;
    }

    protected boolean getIsVisible() {
        return this._isVisible;
    }

    private boolean _isVisible;

    public void visibilityChanged() {
        // The view is visible only when the model's visibility equals VISIBLE; any other value
        // hides it in both passes, and a redraw is scheduled in either case.
        this.setIsVisible( this.getModel().getVisibility() == Visibility.VISIBLE);
        this.makeDirty();
    }

    public Brush getBrightenedBrush(Brush b, double f) {
        // A null brush is returned unchanged; otherwise BrushUtil builds a lightened brush using
        // factor f.
        if (b == null) { return b; }

        return BrushUtil.getLightened(b, f);
    }

    /**
     * Applies the default drop shadow settings.
     */
    protected void applyDropShadowDefaultSettings() {
        // Colour, blur and both offsets are overwritten on each call, so any shadow settings made
        // on the model earlier are replaced.
        Color color = new Color();
        color.setColorString("rgba(95,95,95,0.5)");
        this.getModel().setShadowColor(color);
        this.getModel().setShadowBlur(5);
        this.getModel().setShadowOffsetX(5);
        this.getModel().setShadowOffsetY(5);
    }

    /**
     * Handles a change of the drop shadow enabled setting.
     */
    public void handleIsDropShadowEnabledChanged(){
    }

    /**
     * Ensures the viewer has the correct size before rendering.
     */
    public void preRender() {
        // Thumbnail views do not trigger viewer sizing, and nothing happens when there is no
        // viewer.
        if (this.getModel().getSeriesViewer() != null && !this.getIsThumbnailView()) {
            this.getModel().getSeriesViewer().ensureCorrectSize();
        }
    }

    public boolean setDuringInit(boolean value) {
        this._duringInit = value;
        return value;
    }

    public boolean getDuringInit() {
        return this._duringInit;
    }

    /**
     * While true, updateLegendItemVisual returns without doing anything.
     */
    private boolean _duringInit;

    public boolean setIsAlternateView(boolean value) {
        this._isAlternateView = value;
        return value;
    }

    public boolean getIsAlternateView() {
        return this._isAlternateView;
    }

    /**
     * When true, render clears only the viewport instead of the container, and getWindowRect
     * returns the alternate window.
     */
    private boolean _isAlternateView;

    public void prepAltSurface(RenderSurface surface) {
        this.setContext(surface.getSurface());
    }

    /**
     * Get the alternate view identifier for this series view
     */
    public String setAlternateViewIdentifier(String value) {
        this._alternateViewIdentifier = value;
        return value;
    }

    public String getAlternateViewIdentifier() {
        return this._alternateViewIdentifier;
    }

    private String _alternateViewIdentifier;

}

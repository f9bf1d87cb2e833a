/*
 * Builds and draws the on-screen side of a pie chart: it owns the slice and label lists, the
 * rendering contexts taken from a PieChartViewManager, and the tooltip state. The model drives it
 * by creating, activating and destroying slices and labels and by calling updateView or
 * updateLabelPosition, which only mark the view dirty. The actual drawing is deferred through work
 * queued on the view manager and runs once per dirty cycle, or at once through flush. A render
 * clears the area drawn last time in each context, then paints visible slices into the main
 * context and visible labels with their leader lines into the label context. Canvas mouse events
 * hit-test the visible slices and forward move, leave and click notifications to the model. onInit
 * must run before slices, labels or the tooltip are used, and onContainerProvided must supply the
 * contexts before anything renders.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FontUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;

public class PieChartBaseView
{
    /**
     * The model is stored before the view manager is built, because the manager is handed this
     * view and may read it back. The lists and tooltip context stay null until onInit runs.
     */
    public PieChartBaseView(PieChartBaseImplementation model)
    {
        setModel(model);
        setViewManager(new PieChartViewManager(this));
    }

    private PieChartBaseImplementation _model;
    public PieChartBaseImplementation setModel(PieChartBaseImplementation value)
    {
        _model = value;
        return value;
    }
    public PieChartBaseImplementation getModel()
    {
        return _model;
    }

    /**
     * Resets the font brush so setDefaultBrushes can fill it, binds a new tooltip context to the
     * model as its series, starts with an empty viewport, and registers legend item and badge
     * templates on the model that delegate to LegendTemplates.
     */
    public void onInit()
    {
        // setDefaultBrushes replaces the font brush only when it is null, so clearing it here lets
        // the style default take effect.
        setFontBrush(null);
        setToolTipContext(new PieSliceDataContext());
        getToolTipContext().setSeries(getModel());
        // The viewport stays empty until resize supplies the real size from the view manager.
        setViewport(Rect.getEmpty());

        setSlices(new List__1<Slice>(new TypeInfo(Slice.class)));
        setLabels(new List__1<PieLabel>(new TypeInfo(PieLabel.class)));

        DataTemplate legend = new DataTemplate();
        legend.setRender(new DataTemplateRenderHandler() { public void invoke(DataTemplateRenderInfo info)
        {
            LegendTemplates.pieLegendItemRender(info);
        }});
        legend.setMeasure(new DataTemplateMeasureHandler() { public void invoke(DataTemplateMeasureInfo info)
        {
            LegendTemplates.defaultLegendItemMeasure(info);
        }});
        getModel().setLegendItemTemplate(legend);
        
        DataTemplate badge = new DataTemplate();
        badge.setRender(new DataTemplateRenderHandler() { public void invoke(DataTemplateRenderInfo info)
        {
            LegendTemplates.pieBadgeTemplate(info);
        }});
        badge.setMeasure(new DataTemplateMeasureHandler() { public void invoke(DataTemplateMeasureInfo info)
        {
            LegendTemplates.legendItemBadgeMeasure(info);
        }});
        getModel().setLegendItemBadgeTemplate(badge);
    }

    /**
     * Asks the view manager for the default palette, outlines, font brush and font through
     * ByRefParam holders, then fills only what is still unset. Brushes and outlines already set on
     * the model are kept, the font brush is replaced only when null, and the model's TextStyle
     * beats the default font.
     */
    public void setDefaultBrushes()
    {
        BrushCollection brushes = new BrushCollection(), outlines = new BrushCollection();
        Brush fontBrush = null;
        String font = null;

        ByRefParam<BrushCollection> brushesParam = new ByRefParam<BrushCollection>(brushes);
        ByRefParam<BrushCollection> outlinesParam = new ByRefParam<BrushCollection>(outlines);
        ByRefParam<Brush> fontBrushParam = new ByRefParam<Brush>(fontBrush);
        ByRefParam<String> fontParam = new ByRefParam<String>(font);
        getViewManager().getDefaultStyle(
            brushesParam,
            outlinesParam,
            fontBrushParam,
            fontParam);
        // getDefaultStyle returns its results through the holders' value fields, so the locals
        // must be read back from them after the call.
        brushes = (BrushCollection)brushesParam.value;
        outlines = (BrushCollection)outlinesParam.value;
        fontBrush = (Brush)fontBrushParam.value;
        font = (String)fontParam.value;

        // Only a null collection is replaced; an empty one is kept, and setSliceAppearance then
        // gives every slice a null fill.
        if (getModel().getBrushes() == null)
        {
            getModel().setBrushes(brushes);
        }

        if (getModel().getOutlines() == null)
        {
            getModel().setOutlines(outlines);
        }

        if (getFontBrush() == null)
        {
            setFontBrush(fontBrush);
        }

        // If the TextStyle is set, just use that otherwise default it as well.
        if (getModel().getTextStyle() != null)
            setFont(getModel().getTextStyle());
        else
            setFont(font);
    }

    /**
     * Fill applied to every label TextBlock at render time.
     */
    private Brush _fontBrush;
    public Brush setFontBrush(Brush value)
    {
        _fontBrush = value;
        return value;
    }
    public Brush getFontBrush()
    {
        return _fontBrush;
    }

    /**
     * Default label font; when the model has a TextStyle, that style is what reaches the label
     * context instead.
     */
    private String _font;
    public String setFont(String value)
    {
        _font = value;
        return value;
    }
    public String getFont()
    {
        return _font;
    }

    /**
     * The background, main, label and overlay contexts are copied from the view manager when a
     * container arrives and nulled when it goes away.
     */
    private RenderingContext _backgroundContext;
    protected RenderingContext setBackgroundContext(RenderingContext value)
    {
        _backgroundContext = value;
        return value;
    }
    protected RenderingContext getBackgroundContext()
    {
        return _backgroundContext;
    }

    private RenderingContext _mainContext;
    protected RenderingContext setMainContext(RenderingContext value)
    {
        _mainContext = value;
        return value;
    }
    protected RenderingContext getMainContext()
    {
        return _mainContext;
    }

    private RenderingContext _labelContext;
    protected RenderingContext setLabelContext(RenderingContext value)
    {
        _labelContext = value;
        return value;
    }
    protected RenderingContext getLabelContext()
    {
        return _labelContext;
    }

    private RenderingContext _overlayContext;
    protected RenderingContext setOverlayContext(RenderingContext value)
    {
        _overlayContext = value;
        return value;
    }
    protected RenderingContext getOverlayContext()
    {
        return _overlayContext;
    }

    /**
     * The manager owns the container and its contexts, runs queued work, supplies default styles
     * and shows the tooltip.
     */
    private PieChartViewManager _viewManager;
    protected PieChartViewManager setViewManager(PieChartViewManager value)
    {
        _viewManager = value;
        return value;
    }
    protected PieChartViewManager getViewManager()
    {
        return _viewManager;
    }

    /**
     * A null container detaches the view: the view manager is told, and all four contexts are
     * dropped. Otherwise the manager attaches to the container and the view copies its contexts.
     */
    public void onContainerProvided(Object container)
    {
        if (container == null)
        {
            // Clearing the flag first means an undirty call that is already queued will skip
            // render, which would otherwise run against the contexts nulled below.
            _dirty = false;

            getViewManager().onContainerProvided(null);
            setBackgroundContext(null);
            setMainContext(null);
            setLabelContext(null);
            setOverlayContext(null);
            return;
        }

        getViewManager().onContainerProvided(container);
        setBackgroundContext(getViewManager().getBackgroundContext());
        setMainContext(getViewManager().getMainContext());
        setLabelContext(getViewManager().getLabelContext());
        // The overlay slot receives the view manager's label context, so both slots refer to the
        // same context object.
        setOverlayContext(getViewManager().getLabelContext());
    }

    public Rect getContainerRect()
    {
        return getViewport();
    }

    public Size getContainerOffsets()
    {
        return getViewManager().getContainerOffsets();
    }

    /**
     * The viewport comes from the view manager's resize; the model is then told so it can lay out
     * slices and labels for the new size.
     */
    public void resize()
    {
        setViewport(getViewManager().resize());
        getModel().onSizeUpdated();
    }

    private Rect _viewport;
    public Rect setViewport(Rect value)
    {
        _viewport = value;
        return value;
    }
    public Rect getViewport()
    {
        return _viewport;
    }

    /**
     * Collapses many updates into one render: work is queued only when the flag goes from false to
     * true. For example, three updateLabelPosition calls before the queue runs queue one action
     * and cause one render.
     */
    private boolean _dirty = false;
    protected void makeDirty()
    {
        if (!_dirty)
        {
            _dirty = true;
            // Queue an undirty action
            getViewManager().queueWork(new Action() { public void invoke()
            {
                undirty();
            }});
        }
    }
    /**
     * The flag is checked again because flush or a detached container may already have cleared it
     * before the queued action runs.
     */
    private void undirty()
    {
        if (_dirty)
        {
            _dirty = false;
            render();
        }
    }

    /**
     * Area drawn by the last render; it starts empty, so the first render clears nothing.
     */
    private Rect _renderedRect = Rect.getEmpty();
    /**
     * The font is pushed to the label context before anything is drawn, then old content is
     * cleared and renderOverride repaints.
     */
    protected void render()
    {
        ensureContextFont();
        
        // Clear canvas areas in dependant context order
        if (!_renderedRect.getIsEmpty()) // if there was something rendered before
        {
            if (getOverlayContext().getShouldRender())
                getOverlayContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);
            if (getLabelContext().getShouldRender())
                getLabelContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);
            if (getMainContext().getShouldRender())
                getMainContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);
            if (getBackgroundContext().getShouldRender())
                getBackgroundContext().clearRectangle(_renderedRect._left, _renderedRect._top, _renderedRect._width, _renderedRect._height);
        }
        renderOverride();
    }

    /**
     * Records the viewport, then paints visible slices in list order, so later slices cover
     * earlier ones, then paints visible labels with their leader lines. Each part is skipped when
     * its context is null or not rendering.
     */
    protected void renderOverride()
    {
        _renderedRect = getViewport(); // Get actual here to ensure we clear correctly at the next render, if a canvas resize occurs in between

        if (getMainContext() != null)
        {
            if (getMainContext().getShouldRender())
            {
                IEnumerator__1 slices = getSlices().getEnumerator();
                while (slices.moveNext())
                {
                    Slice slice = (Slice)slices.getCurrent();
                    if (slice.getVisibility() == Visibility.VISIBLE)
                    {
                        Path path = slice.getView().fetchSlicePath();

                        // Default brushes go on first so the slice's own background, border brush
                        // and style can override them.
                        getViewManager().setDefaultSliceBrushes(path);
                        
                        // Slices get a fixed thickness of 1.0, while leader lines below are
                        // converted with DeviceUtils.toPixelUnits.
                        path.setStrokeThickness(1.0);
                        
                        path.setOpacity(slice.getOpacity());
                        if (slice.getBackground() != null) path.setFill(slice.getBackground());
                        if (slice.getBorderBrush() != null) path.setStroke(slice.getBorderBrush());

                        // Apply slice style, if any
                        if (slice.getStyle() != null)
                        {
                            // The style is applied after fill and stroke, so any values it sets
                            // win over the palette.
                            getMainContext().applyStyle(path, slice.getStyle());
                        }

                        // Apply slice render transform, if any
                        if (path.getRenderTransform() != null)
                        {
                            // The save here and the restore after renderPath bracket the
                            // transform, so it affects this slice only and not the ones drawn
                            // after it.
                            getMainContext().save();
                            getMainContext().applyTransform(path.getRenderTransform());
                        }

                        getMainContext().renderPath(path);

                        // Remove slice render transform, if any
                        if (path.getRenderTransform() != null)
                        {
                            getMainContext().restore();
                        }
                    }
                }
            }
        }

        if (getLabelContext() != null)
        {
            if (getLabelContext().getShouldRender())
            {
                // The render context is the handler for the DataTemplate, so it must know the font.
                String font = getFont();

                // TextStyle wins over the view font, the same rule ensureContextFont uses.
                if (getModel().getTextStyle() != null)
                    font = getModel().getTextStyle();

                getLabelContext().setFont(font);

                IEnumerator__1 labels = getLabels().getEnumerator();
                while (labels.moveNext())
                {
                    PieLabel label = (PieLabel)labels.getCurrent();
                    if (label.getVisibility() == Visibility.VISIBLE)
                    {
                        // Paint the label text
                        Object labelObj = label.getLabel();

                        // Only null or TextBlock labels get past this cast; a null label skips the
                        // text but can still get a leader line.
                        TextBlock t = (TextBlock)labelObj;
                        if (t != null)
                        {
                            t.setFill(getFontBrush());
                            getLabelContext().renderTextBlock(t);
                        }
                        
                        // Paint leader line, if any
                        if (getModel().getLeaderLineType() != LeaderLineType.STRAIGHT && label.getLeaderLinePath() != null)
                        {
                            label.getLeaderLinePath().setStroke(label.getSlice().getBackground());
                            label.getLeaderLinePath().setStrokeThickness(DeviceUtils.toPixelUnits(1.0));
                            if (getModel().getLeaderLineStyle() != null)
                            {
                                getLabelContext().applyStyle(label.getLeaderLinePath(), getModel().getLeaderLineStyle());
                            }
                            getLabelContext().renderPath(label.getLeaderLinePath());
                        }

                        // Straight leader lines use the Line object and otherwise follow the same
                        // stroke and style rules as the curved path.
                        if (getModel().getLeaderLineType() == LeaderLineType.STRAIGHT && label.getLeaderLine() != null)
                        {
                            label.getLeaderLine().setStroke(label.getSlice().getBackground());
                            label.getLeaderLine().setStrokeThickness(DeviceUtils.toPixelUnits(1.0));
                            if (getModel().getLeaderLineStyle() != null)
                            {
                                getLabelContext().applyStyle(label.getLeaderLine(), getModel().getLeaderLineStyle());
                            }
                            getLabelContext().renderLine(label.getLeaderLine());
                        }
                    }
                }
            }
        }
    }

    /**
     * Hit-tests the pointer, then reports either a leave, when the pointer moved off the last
     * slice, or a move over the slice now under it. Moving straight from one slice to another
     * reports only a move over the new slice, with no leave for the old one.
     */
    @SuppressWarnings("unchecked")
    public void canvasMouseMove(Point mousePos, boolean insideScrollbar, boolean specialMouseOver)
    {
        Slice previousSlice = getActiveSlice();
        updateActiveSlice(mousePos);
        if (getActiveSlice() == null && previousSlice != null)
        {
            // Null parameter here as we don't have a series item in this case
            MouseEventArgs m = new MouseEventArgs();
            m.setPosition(mousePos);
            getModel().itemMouseLeft(getActiveSlice(), m);
        }
        else if (getActiveSlice() != null)
        {
            MouseEventArgs m = new MouseEventArgs();
            m.setPosition(mousePos);
            getModel().itemMouseMoved(getActiveSlice(), m);
        }
    }

    /**
     * The leave is reported for the slice that was active before the final hit test, so the model
     * gets null when the pointer was over no slice.
     */
    @SuppressWarnings("unchecked")
    public void canvasMouseLeave(Point mousePos)
    {
        Slice previousSlice = getActiveSlice();
        updateActiveSlice(mousePos);

        MouseEventArgs m = new MouseEventArgs();
        m.setPosition(mousePos);
        getModel().itemMouseLeft(previousSlice, m);
    }

    // Pie slice click handling
    public void canvasMouseDown(Point mousePos)
    {
        updateActiveSlice(mousePos);
    }

    @SuppressWarnings("unchecked")
    public void canvasMouseUp(Point mousePos)
    {
        updateActiveSlice(mousePos);
        if (getActiveSlice() != null)
        {
            MouseButtonEventArgs m = new MouseButtonEventArgs();
            m.setPosition(mousePos);
            getModel().sliceClicked(getActiveSlice(), m);
        }
    }

    /**
     * The slice last found under the pointer, or null when the pointer is over none.
     */
    private Slice _activeSlice;
    protected Slice setActiveSlice(Slice value)
    {
        _activeSlice = value;
        return value;
    }
    protected Slice getActiveSlice()
    {
        return _activeSlice;
    }
    /**
     * Scans the backing array in list order, only below getCount, and keeps the first visible
     * slice whose containsPoint accepts the point. Collapsed slices are ignored, and no match
     * leaves the active slice null.
     */
    private void updateActiveSlice(Point pt)
    {
        //use any visible slice
        setActiveSlice(null);
        for (int i = 0; i < getSlices().getCount(); i++)
        {
            if (((Slice[])getSlices().inner)[i].getVisibility() == Visibility.VISIBLE)
            {
                if (((Slice[])getSlices().inner)[i].containsPoint(pt))
                {
                    setActiveSlice(((Slice[])getSlices().inner)[i]);
                    break;
                }
            }
        }
    }

    /**
     * Forwards to the model's onSizeUpdated, the same call resize makes after it updates the
     * viewport.
     */
    private void sizeUpdated()
    {
        getModel().onSizeUpdated();
    }

    public void closeToolTip()
    {
        hideTooltip();
    }

    /**
     * The value must be a MouseEventArgs, because the tooltip position is taken from it before the
     * full overload runs.
     */
    @SuppressWarnings("unchecked")
    public void updateToolTip(Object sender, Object value)
    {
        updateToolTip(((MouseEventArgs)value).getPosition(), sender, value);
    }

    private List__1<Slice> _slices;
    protected List__1<Slice> setSlices(List__1<Slice> value)
    {
        _slices = value;
        return value;
    }
    protected List__1<Slice> getSlices()
    {
        return _slices;
    }

    /**
     * The new slice is owned by the model and added to the list at once; sliceActivate is what
     * makes it eligible for rendering and hit testing.
     */
    public Slice sliceCreate()
    {
        Slice slice = new Slice();
        slice.setOwner(getModel());
        getSlices().add(slice);
        return slice;
    }

    /**
     * Activation only changes visibility, so the slice keeps its place in the list.
     */
    public void sliceActivate(Slice slice)
    {
        slice.setVisibility(Visibility.VISIBLE);
    }

    /**
     * A collapsed slice stays in the list but is skipped by both renderOverride and
     * updateActiveSlice.
     */
    public void sliceDisactivate(Slice slice)
    {
        slice.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * The owner link is cleared before the slice leaves the list.
     */
    public void sliceDestroy(Slice slice)
    {
        slice.setOwner(null); // Un-reference
        getSlices().remove(slice);
    }

    private List__1<PieLabel> _labels;
    protected List__1<PieLabel> setLabels(List__1<PieLabel> value)
    {
        _labels = value;
        return value;
    }
    protected List__1<PieLabel> getLabels()
    {
        return _labels;
    }

    /**
     * With a zero margin, the desired width and height equal the measured text width and the font
     * height.
     */
    public static final double TEXT_MARGIN = 0;

    /**
     * The leader line object depends on the leader line type at creation: STRAIGHT gets a Line,
     * and any other type gets a Path with one figure holding one Bezier segment. The renderer
     * chooses by the current type, so a type change afterwards needs updateLabelLeaderLine.
     */
    public PieLabel labelCreate()
    {
        PieLabel label = new PieLabel();
        if (getModel().getLeaderLineType() == LeaderLineType.STRAIGHT)
        {
            label.setLeaderLine(new Line());
        }
        else
        {
            label.setLeaderLinePath(new Path());
            PathGeometry geometry = new PathGeometry();
            geometry.getFigures().add(new PathFigure());
            // The geometry is new, so index 0 is the figure that was just added.
            geometry.getFigures().inner[0].getSegments().add(new BezierSegment());
            label.getLeaderLinePath().setData(geometry);
        }
        getLabels().add(label);
        return label;
    }
    public void labelActivate(PieLabel label)
    {
        label.setVisibility(Visibility.VISIBLE);
    }
    public void labelDisactivate(PieLabel label)
    {
        label.setVisibility(Visibility.COLLAPSED);
    }
    public void labelDestroy(PieLabel label)
    {
        getLabels().remove(label);
    }

    /**
     * Acts only when the label lacks the object for the current type, and swaps it in while
     * nulling the other one. For example, a label created under STRAIGHT holds a Line; after the
     * type becomes curved, both negated clauses are true, so it gets a fresh Path and loses the
     * Line. A label that already matches keeps its existing geometry.
     */
    public void updateLabelLeaderLine(PieLabel label)
    {
        if (!(getModel().getLeaderLineType() == LeaderLineType.STRAIGHT && label.getLeaderLine() != null) &&
           !(getModel().getLeaderLineType() != LeaderLineType.STRAIGHT && label.getLeaderLinePath() != null))
        {
            // Need actual leader line creation here
            if (getModel().getLeaderLineType() == LeaderLineType.STRAIGHT)
            {
                label.setLeaderLinePath(null);
                label.setLeaderLine(new Line());
            }
            else
            {
                label.setLeaderLine(null);
                label.setLeaderLinePath(new Path());
                PathGeometry geometry = new PathGeometry();
                geometry.getFigures().add(new PathFigure());
                geometry.getFigures().inner[0].getSegments().add(new BezierSegment());
                label.getLeaderLinePath().setData(geometry);
            }
        }
    }

    /**
     * Chooses the look in order: the others-category style for an others slice, then the selected
     * style for a selected slice when selection is allowed, then palette brushes. Palette entries
     * are picked by index modulo count, so index 7 with 5 brushes takes brush 2. A negative index
     * or a null or empty collection gives a null brush. The two style branches leave the
     * background and border as they were.
     */
    public void setSliceAppearance(Slice slice)
    {
        if (getModel().getOthersCategoryStyle() != null && slice.getIsOthersSlice())
        {
            slice.setStyle(getModel().getOthersCategoryStyle());
        }
        else if (slice.getIsSelected() && getModel().getAllowSliceSelection() && getModel().getSelectedStyle() != null)
        {
            slice.setStyle(getModel().getSelectedStyle());
        }
        else
        {
            // The style is cleared so a slice that was selected or styled before goes back to the
            // plain palette look.
            slice.setStyle(null);
            Brush fill = null;
            if (getModel().getBrushes() != null && slice.getIndex() >= 0 && getModel().getBrushes().getCount() > 0)
            {
                fill = getModel().getBrushes().getItem(slice.getIndex() % getModel().getBrushes().getCount());
            }
            Brush outline = null;
            if (getModel().getOutlines() != null && slice.getIndex() >= 0 && getModel().getOutlines().getCount() > 0)
            {
                outline = getModel().getOutlines().getItem(slice.getIndex() % getModel().getOutlines().getCount());
            }
            slice.setBackground(fill);
            slice.setBorderBrush(outline);
        }
    }

    /**
     * Returns the text of a TextBlock label, any other label object as it is, or the model's label
     * member path when the slice or its label is null.
     */
    public Object getLabel(Slice slice)
    {
        if (slice != null && slice.getLabel() != null)
        {
            // Slice label can be a TextBlock, get the text from it if it is
            Object label = slice.getLabel().getLabel();
            if (Caster.dynamicCast(label, TextBlock.class) != null)
            {
                return ((TextBlock)(Caster.dynamicCast(label, TextBlock.class))).getText();
            }
            return label;
        }
        return getModel().getLabelMemberPath();
    }

    /**
     * Only a TextBlock with non-null text is measured, using the label context's current font; any
     * other label measures as zero wide. The label context must exist when such a label is
     * measured.
     */
    public double getDesiredWidth(Object label)
    {
        double desiredWidth = 0;

        // If the label has text
        TextBlock t = (TextBlock)Caster.dynamicCast(label, TextBlock.class);
        if (t != null && t.getText() != null)
        {
            desiredWidth += getLabelContext().measureTextWidth(t.getText()) + TEXT_MARGIN;
        }

        return desiredWidth;
    }

    /**
     * The font height comes from the view manager's owner font and is used as the height of every
     * label.
     */
    public void updateCurrentFontHeight()
    {
        setFontHeight(FontUtil.getCurrentFontHeight(getViewManager().getOwnerFont()));
    }

    private double _fontHeight;
    public double setFontHeight(double value)
    {
        _fontHeight = value;
        return value;
    }
    public double getFontHeight()
    {
        return _fontHeight;
    }

    /**
     * The label argument is ignored, so every label gets the same height.
     */
    public double getDesiredHeight(Object label)
    {
        // The final desired height is He = Hc + M
        return getFontHeight() + TEXT_MARGIN;
    }

    /**
     * Returns only a size, anchored at 0,0; the model positions the label afterwards through
     * updateLabelPosition. Labels that are not TextBlocks get an empty rect.
     */
    public Rect getLabelBounds(PieLabel label)
    {
        Object o = label.getLabel();
        
        if (Caster.dynamicCast(o, TextBlock.class) != null)
        {
            double u = getDesiredWidth(o);
            double v = getDesiredHeight(o);
            return new Rect(0, 0, u, v);
        }

        return Rect.getEmpty();
    }

    /**
     * Reports the size of the viewport last set by resize, or of the empty rect set in onInit if
     * resize has not run yet.
     */
    public Size updatePieViewport()
    {
        return new Size(getViewport()._width, getViewport()._height);
    }

    /**
     * Stores canvas coordinates on the TextBlock, which renderTextBlock reads at the next render.
     * The view is marked dirty even when the label is not a TextBlock.
     */
    public void updateLabelPosition(PieLabel label, double x, double y)
    {
        TextBlock t = (TextBlock)Caster.dynamicCast(label.getLabel(), TextBlock.class);
        if (t != null)
        {
            t.setCanvasLeft(x);
            t.setCanvasTop(y);
        }

        makeDirty();
    }

    public void updateToolTipContent(Object value)
    {
        updateToolTipValue(value);
    }

    public void updateView()
    {
        makeDirty();
    }

    /**
     * Pushes the font before labels are measured, so measureTextWidth uses the same font that
     * render will draw with.
     */
    public void labelPreMeasure()
    {
        // The render context is the handler for the DataTemplate, so it must know the font.
        ensureContextFont();
    }

    // When the context providing the data template changes, we need to ensure that the template knows the font.
    private void ensureContextFont()
    {
        // Uses the same precedence as renderOverride: TextStyle when set, otherwise the view font.
        String font = getFont();

        if (getModel().getTextStyle() != null)
            font = getModel().getTextStyle();

        if (getLabelContext() != null)
            getLabelContext().setFont(font);
    }

    /**
     * Tooltip state: the visibility flag lets hideTooltip act only once, and the context is the
     * binding target that holds the hovered slice's data.
     */
    private boolean _toolTipVisible;
    private PieSliceDataContext _toolTipContext;

    public void onContainerResized(double width, double height)
    {
        getViewManager().onContainerResized(width, height);
    }

    public void notifyContainerResized()
    {
        getViewManager().notifyContainerResized();
    }

    private Point _toolTipPosition;
    protected Point setToolTipPosition(Point value)
    {
        _toolTipPosition = value;
        return value;
    }
    protected Point getToolTipPosition()
    {
        return _toolTipPosition;
    }

    private Object _toolTipItem;
    protected Object setToolTipItem(Object value)
    {
        _toolTipItem = value;
        return value;
    }
    protected Object getToolTipItem()
    {
        return _toolTipItem;
    }

    protected boolean setToolTipVisible(boolean value)
    {
        _toolTipVisible = value;
        return value;
    }
    protected boolean getToolTipVisible()
    {
        return _toolTipVisible;
    }

    protected PieSliceDataContext setToolTipContext(PieSliceDataContext value)
    {
        _toolTipContext = value;
        return value;
    }
    protected PieSliceDataContext getToolTipContext()
    {
        return _toolTipContext;
    }

    /**
     * The view manager is told only when the tooltip is visible, so repeated hides do nothing.
     */
    public void hideTooltip()
    {
        if (getToolTipVisible())
        {
            setToolTipVisible(false);
            getViewManager().hideTooltip(getToolTipContext());
        }
    }

    public void updateToolTipValue(Object value)
    {
        getViewManager().updateTooltipValue(value);
    }

    /**
     * Marks the tooltip visible, binds the tooltip context to the data of the sender slice, or to
     * null, and places the tooltip 15 units right of and below the pointer, plus the container
     * offsets. For example, a pointer at (100, 40) with offsets (10, 0) gives (125, 55). A
     * non-null sender must be a Slice.
     */
    public void updateToolTip(Point position, Object sender, Object value)
    {
        setToolTipVisible(true);
        setToolTipPosition(position);

        // Set DataContext for binding
        if (sender == null)
        {
            setToolTipItem(null);
            getToolTipContext().setItem(null);
        }
        else
        {
            setToolTipItem(((Slice)sender).getDataContext());
            getToolTipContext().setItem(((Slice)sender).getDataContext());
        }

        // Offset for charts in a container
        Size o = getModel().getContainerOffsets();

        Point p = new Point(position.getX() + 15.0 + o.getWidth(), position.getY() + 15.0 + o.getHeight());

        // Set position
        PieSliceDataContext parent = getToolTipContext();

        getViewManager().updateTooltipPosition(p, parent);
    }

    /**
     * The order matters: defaults are refreshed, then the font height is recomputed, and only then
     * does the model render again, so the new layout uses the new height.
     */
    public void styleUpdated()
    {
        setDefaultBrushes();
        updateCurrentFontHeight();
        getModel().renderChart();
    }

    /**
     * Passes the model's current flag to the view manager.
     */
    public void onIsSurfaceInteractionDisabledChanged()
    {
        getViewManager().onIsSurfaceInteractionDisabledChanged(getModel().getIsSurfaceInteractionDisabled());
    }

    public Object getContainer()
    {
        return getViewManager().fetchContainer();
    }

    /**
     * Renders at once if an update is pending; the queued undirty then finds the flag cleared and
     * does nothing.
     */
    public void flush()
    {
        if (_dirty)
            undirty();
    }

    /**
     * Ready as soon as the view manager can return a container.
     */
    public boolean ready()
    {
        // The container itself may not yet be created.
        if (this.getContainer() != null)
            return true;

        return false;
    }

    public void exportViewData(PieChartVisualData visData)
    {
        getViewManager().exportViewData(visData);
    }

    /**
     * Empty hook that does nothing here.
     */
    public void preRender()
    {
    }
    
    /**
     * A background taken from the slice's style wins; otherwise the slice's own background is
     * returned.
     */
    public Brush getActualBackground(Slice slice)
    {
        Brush fromStyle = getViewManager().getStyleBackground(slice.getStyle());

        if (fromStyle != null)
            return fromStyle;

        return slice.getBackground();
    }

    /**
     * An outline taken from the slice's style wins; otherwise the slice's own border brush is
     * returned.
     */
    public Brush getActualOutline(Slice slice)
    {
        Brush fromStyle = getViewManager().getStyleOutline(slice.getStyle());

        if (fromStyle != null)
            return fromStyle;

        return slice.getBorderBrush();
    }
}

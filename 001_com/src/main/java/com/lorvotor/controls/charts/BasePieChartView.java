/*
 * An Android View that shows a pie chart whose state and drawing live in a
 * PieChartBaseImplementation supplied by a subclass. The constructor places a ComponentProxy
 * between the two: the proxy is handed to the implementation as its container, and the proxy's
 * NeedsInvalidate handler calls invalidate, so a redraw request from the implementation leads to a
 * later onDraw. onDraw and onSizeChanged pass the canvas and the new size back through the proxy.
 * Almost every public accessor forwards to the implementation, and a few convert between the
 * public types and the implementation's types on the way.
 */
package com.lorvotor.controls.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.DVAPIConverters;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

/**
 * Base (abstract) class for pie chart views.
 */
public abstract class BasePieChartView extends View {
    /**
     * Stands in for this view as the implementation's container; created once in the constructor
     * and released in onDestroy.
     */
    private ComponentProxy proxy;
    /**
     * Holds every chart setting; the view keeps no chart values of its own, so each getter reads
     * straight from here.
     */
    private PieChartBaseImplementation pieChartBaseImplementation;

    /**
     * A subclass supplies the concrete implementation, which fixes the kind of pie chart this view
     * shows.
     */
    protected BasePieChartView(Context context, PieChartBaseImplementation implementation) {
        super(context);
        pieChartBaseImplementation = implementation;
        proxy = new ComponentProxy(this);
        // Before the first layout a View's getWidth and getHeight return 0, so the proxy starts at
        // 0 by 0; the real size arrives later through onSizeChanged.
        proxy.setWidth(this.getWidth());
        proxy.setHeight(this.getHeight());
        // Lets the implementation ask for a redraw without touching the View; invalidate only
        // schedules onDraw and does not draw at once.
        proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
            @Override
            public void invoke() {
                BasePieChartView.this.invalidate();
            }
        };
        // Runs after the size and the invalidate handler are set, so a redraw request the
        // implementation raises while taking the container already reaches this view.
        implementation.provideContainer(proxy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas goes to the proxy, which is the only path by which the implementation's
        // rendering reaches the screen.
        proxy.doInvalidate(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new width and height are forwarded; the old size is dropped.
        proxy.doSizeChanged(w, h);
    }

    /**
     * Not called by Android itself; it runs only through destroy. The proxy is released before the
     * implementation, and an override that skips super leaves both alive.
     */
    protected void onDestroy() {
        proxy.destroy();
        pieChartBaseImplementation.destroy();
    }

    public void destroy() {
        onDestroy();
    }

    /**
     * Gives back the object that setDataSource was given by unwrapping the CollectionWrapper the
     * implementation holds, or null when no source is set. The cast relies on the items source
     * having been stored as a CollectionWrapper, as setDataSource does.
     */
    public Object getDataSource() {
        Object result = null;
        CollectionWrapper itemsSource = (CollectionWrapper) pieChartBaseImplementation.getItemsSource();
        if (itemsSource == null) result = null;
        else result = itemsSource.getInner();
        return result;
    }

    public void setDataSource(Object value) {
        // Null clears the source directly rather than wrapping null.
        if (value == null) pieChartBaseImplementation.setItemsSource(null);
        else {
            // A fresh wrapper is made on every call, so setting the same collection twice hands
            // the implementation two distinct wrapper objects.
            CollectionWrapper wrapper = new CollectionWrapper(value);
            pieChartBaseImplementation.setItemsSource(wrapper);
        }
    }

    /**
     * Returns the pixel length stored by setLeaderLineMargin, not the value in the unit the caller
     * used.
     */
    public double getLeaderLineMargin() {
        return pieChartBaseImplementation.getLeaderLineMargin();
    }

    public void setLeaderLineMargin(int unit, double marginLength) {
        // Converts marginLength from the given unit into pixels before storing it, so the unit is
        // not kept and the getter cannot return it.
        double length = APIHelpers.toMarginPixelUnits(unit, marginLength);
        pieChartBaseImplementation.setLeaderLineMargin(length);
    }

    public double getInnerExtent() {
        return pieChartBaseImplementation.getInnerExtent();
    }

    public void setInnerExtent(double value) {
        pieChartBaseImplementation.setInnerExtent(value);
    }

    public String getValueMemberPath() {
        return pieChartBaseImplementation.getValueMemberPath();
    }

    public void setValueMemberPath(String value) {
        pieChartBaseImplementation.setValueMemberPath(value);
    }

    public String getLabelMemberPath() {
        return pieChartBaseImplementation.getLabelMemberPath();
    }

    public void setLabelMemberPath(String value) {
        pieChartBaseImplementation.setLabelMemberPath(value);
    }

    public LabelsPosition getLabelsPosition() {
        return pieChartBaseImplementation.getLabelsPosition();
    }

    public void setLabelsPosition(LabelsPosition value) {
        pieChartBaseImplementation.setLabelsPosition(value);
    }

    public com.lorvotor.system.uicore.Visibility getLeaderLineVisibility() {
        return pieChartBaseImplementation.getLeaderLineVisibility();
    }

    public void setLeaderLineVisibility(com.lorvotor.system.uicore.Visibility value) {
        pieChartBaseImplementation.setLeaderLineVisibility(value);
    }

    public Style getLeaderLineStyle() {
        return pieChartBaseImplementation.getLeaderLineStyle();
    }

    public void setLeaderLineStyle(Style value) {
        pieChartBaseImplementation.setLeaderLineStyle(value);
    }

    public LeaderLineType getLeaderLineType() {
        return pieChartBaseImplementation.getLeaderLineType();
    }

    public void setLeaderLineType(LeaderLineType value) {
        pieChartBaseImplementation.setLeaderLineType(value);
    }

    public Object getToolTip() {
        return pieChartBaseImplementation.getToolTip();
    }

    public void setToolTip(Object value) {
        pieChartBaseImplementation.setToolTip(value);
    }

    public double getOthersCategoryThreshold() {
        return pieChartBaseImplementation.getOthersCategoryThreshold();
    }

    public void setOthersCategoryThreshold(double value) {
        pieChartBaseImplementation.setOthersCategoryThreshold(value);
    }

    public OthersCategoryType getOthersCategoryType() {
        return pieChartBaseImplementation.getOthersCategoryType();
    }

    public void setOthersCategoryType(OthersCategoryType value) {
        pieChartBaseImplementation.setOthersCategoryType(value);
    }

    public String getOthersCategoryText() {
        return pieChartBaseImplementation.getOthersCategoryText();
    }

    public void setOthersCategoryText(String value) {
        pieChartBaseImplementation.setOthersCategoryText(value);
    }

    public double getExplodedRadius() {
        return pieChartBaseImplementation.getExplodedRadius();
    }

    public void setExplodedRadius(double value) {
        pieChartBaseImplementation.setExplodedRadius(value);
    }

    public double getRadiusFactor() {
        return pieChartBaseImplementation.getRadiusFactor();
    }

    public void setRadiusFactor(double value) {
        pieChartBaseImplementation.setRadiusFactor(value);
    }

    public boolean getAllowSliceSelection() {
        return pieChartBaseImplementation.getAllowSliceSelection();
    }

    public void setAllowSliceSelection(boolean value) {
        pieChartBaseImplementation.setAllowSliceSelection(value);
    }

    public boolean getAllowSliceExplosion() {
        return pieChartBaseImplementation.getAllowSliceExplosion();
    }

    public void setAllowSliceExplosion(boolean value) {
        pieChartBaseImplementation.setAllowSliceExplosion(value);
    }

    /**
     * The collection returned is the one the implementation holds, passed through with no
     * conversion.
     */
    public IndexCollection getExplodedSlices() {
        return pieChartBaseImplementation.getExplodedSlices();
    }

    public void setExplodedSlices(IndexCollection value) {
        pieChartBaseImplementation.setExplodedSlices(value);
    }

    public double getLabelExtent() {
        return pieChartBaseImplementation.getLabelExtent();
    }

    public void setLabelExtent(double value) {
        pieChartBaseImplementation.setLabelExtent(value);
    }

    public double getStartAngle() {
        return pieChartBaseImplementation.getStartAngle();
    }

    public void setStartAngle(double value) {
        pieChartBaseImplementation.setStartAngle(value);
    }

    public SweepDirection getSweepDirection() {
        return pieChartBaseImplementation.getSweepDirection();
    }

    public void setSweepDirection(SweepDirection value) {
        pieChartBaseImplementation.setSweepDirection(value);
    }

    public Style getSelectedStyle() {
        return pieChartBaseImplementation.getSelectedStyle();
    }

    public void setSelectedStyle(Style value) {
        pieChartBaseImplementation.setSelectedStyle(value);
    }

    /**
     * Brushes pass through DVAPIConverters.convertBrushCollection in both directions, so callers
     * work with BrushPalette; outlines below do the same.
     */
    public BrushPalette getBrushes() {
        return DVAPIConverters.convertBrushCollection(pieChartBaseImplementation.getBrushes());
    }

    public void setBrushes(BrushPalette value) {
        pieChartBaseImplementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
    }

    public BrushPalette getOutlines() {
        return DVAPIConverters.convertBrushCollection(pieChartBaseImplementation.getOutlines());
    }

    public void setOutlines(BrushPalette value) {
        pieChartBaseImplementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
    }

    /**
     * Templates pass through APIConverters.convertDataTemplate in both the getter and the setter,
     * as does the badge template below.
     */
    public CustomRenderTemplate getLegendItemTemplate() {
        return APIConverters.convertDataTemplate(pieChartBaseImplementation.getLegendItemTemplate());
    }

    public void setLegendItemTemplate(CustomRenderTemplate value) {
        pieChartBaseImplementation.setLegendItemTemplate(APIConverters.convertDataTemplate(value));
    }

    public CustomRenderTemplate getLegendItemBadgeTemplate() {
        return APIConverters.convertDataTemplate(pieChartBaseImplementation.getLegendItemBadgeTemplate());
    }

    public void setLegendItemBadgeTemplate(CustomRenderTemplate value) {
        pieChartBaseImplementation.setLegendItemBadgeTemplate(APIConverters.convertDataTemplate(value));
    }

    public boolean getIsSurfaceInteractionDisabled() {
        return pieChartBaseImplementation.getIsSurfaceInteractionDisabled();
    }

    public void setIsSurfaceInteractionDisabled(boolean value) {
        pieChartBaseImplementation.setIsSurfaceInteractionDisabled(value);
    }

    public PieChartFormatLabelHandler getFormatLabel() {
        return pieChartBaseImplementation.getFormatLabel();
    }

    public void setFormatLabel(PieChartFormatLabelHandler value) {
        pieChartBaseImplementation.setFormatLabel(value);
    }

    public String getTextStyle() {
        return pieChartBaseImplementation.getTextStyle();
    }

    public void setTextStyle(String value) {
        pieChartBaseImplementation.setTextStyle(value);
    }

    /**
     * Forwards to the implementation, which builds the description of what the chart draws.
     */
    public PieChartVisualData exportVisualData() {
        return pieChartBaseImplementation.exportVisualData();
    }

    /**
     * The constructor already made this same call with the proxy; calling it here passes a
     * different object to the same implementation method.
     */
    public void provideContainer(Object container) {
        pieChartBaseImplementation.provideContainer(container);
    }

    public void onContainerResized(double width, double height) {
        pieChartBaseImplementation.onContainerResized(width, height);
    }

    public void notifyContainerResized() {
        pieChartBaseImplementation.notifyContainerResized();
    }

    /**
     * The rectangle is converted into the public Rect type, while getContainerOffsets returns the
     * implementation's Size as is.
     */
    public Rect getContainerRect() {
        return APIConverters.convertRect(pieChartBaseImplementation.getContainerRect());
    }

    public Size getContainerOffsets() {
        return pieChartBaseImplementation.getContainerOffsets();
    }

    public void flush() {
        pieChartBaseImplementation.flush();
    }

    /**
     * These notify methods pass single-item changes in a data collection to the implementation
     * without setting a new data source; data names the collection and index the position of the
     * change.
     */
    public void notifySetItem(Object data, int index, Object oldItem, Object newItem) {
        pieChartBaseImplementation.notifySetItem(data, index, oldItem, newItem);
    }

    public void notifyClearItems(Object data) {
        pieChartBaseImplementation.notifyClearItems(data);
    }

    public void notifyInsertItem(Object data, int index, Object newItem) {
        pieChartBaseImplementation.notifyInsertItem(data, index, newItem);
    }

    public void notifyRemoveItem(Object data, int index, Object oldItem) {
        pieChartBaseImplementation.notifyRemoveItem(data, index, oldItem);
    }

    /**
     * Forwards unchanged, with no CollectionWrapper, unlike setDataSource.
     */
    public void setWidgetLevelDataSource(Object value) {
        pieChartBaseImplementation.setWidgetLevelDataSource(value);
    }

    public void removeWidgetLevelDataSource() {
        pieChartBaseImplementation.removeWidgetLevelDataSource();
    }

    /**
     * Forwarded as is; the view itself keeps no style state to refresh.
     */
    public void styleUpdated() {
        pieChartBaseImplementation.styleUpdated();
    }
}

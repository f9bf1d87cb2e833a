/*
 * Draws a bar series as rectangles handed out by a pool. The constructor wires the pool's create,
 * activate, deactivate and destroy callbacks to this view's column methods. Every rectangle the
 * pool creates is appended to the visible-columns list and stays there, collapsed or visible,
 * until the pool destroys it. That list, not the pool's active set, is what getItem, getHitItem
 * and the render loop count through by position. Export, by contrast, reads only the pool's active
 * rectangles and sorts them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class BarSeriesView extends AnchoredCategorySeriesView {
    /**
     * Same model object that is passed to the base constructor, kept here under its bar-specific
     * type.
     */
    private BarSeriesImplementation _barModel;

    public BarSeriesImplementation setBarModel(BarSeriesImplementation value) {
        return this._barModel = value;
    }
    public BarSeriesImplementation getBarModel() {
        return this._barModel;
    }

    public BarSeriesView(BarSeriesImplementation model) {
        super(model);
        this.setBarModel(model);
        // Each pool callback below forwards to the matching column method of this view, so the
        // pool drives both the visible-columns list and each rectangle's visibility.
        Pool__1<Rectangle> columnPool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
        columnPool.setCreate(new Func__1<Rectangle>() {
            public Rectangle invoke() {
                return BarSeriesView.this.columnCreate();
            }
        });

        columnPool.setActivate(new Action__1<Rectangle>() {
            public void invoke(Rectangle item) {
                BarSeriesView.this.columnActivate(item);
            }
        });

        columnPool.setDisactivate(new Action__1<Rectangle>() {
            public void invoke(Rectangle item) {
                BarSeriesView.this.columnDisactivate(item);
            }
        });

        columnPool.setDestroy(new Action__1<Rectangle>() {
            public void invoke(Rectangle item) {
                BarSeriesView.this.columnDestroy(item);
            }
        });
        this.setColumns(columnPool);

        // Bar trend points put the converted value on x and the category position on y.
        this.setTrendLineManager(new BarTrendLineManager());
    }

    private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) {
        return this._columns = value;
    }
    public Pool__1<Rectangle> getColumns() {
        return this._columns;
    }
    private Pool__1<Rectangle> _columns;

    public void onInit() {
        super.onInit();
        // The list is created here, not in the constructor, and columnCreate adds to it, so the
        // pool must not create columns before onInit runs.
        this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

        // Thumbnails skip both the resolution setting and the rectangular legend badge.
        if (!this.getIsThumbnailView()) {
            this.getModel().setResolution(4);
            DataTemplate barLegendItemBadgeTemplate = new DataTemplate();
            barLegendItemBadgeTemplate.setRender(new DataTemplateRenderHandler() {
                public void invoke(DataTemplateRenderInfo renderInfo) {
                    LegendTemplates.rectBadgeTemplate(renderInfo);
                }
            });
            barLegendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler() {
                public void invoke(DataTemplateMeasureInfo measureInfo) {
                    LegendTemplates.legendItemBadgeMeasure(measureInfo);
                }
            });
            this.getModel().setLegendItemBadgeTemplate(barLegendItemBadgeTemplate);
        }
    }

    public Rectangle columnCreate() {
        // A new rectangle joins the list at once but starts collapsed; columnActivate is what
        // makes it visible.
        Rectangle r = new Rectangle();
        this.getVisibleColumns().add(r);
        r.setVisibility(Visibility.COLLAPSED);
        return r;
    }


    public List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) {
        return this._visibleColumns = value;
    }
    public List__1<Rectangle> getVisibleColumns() {
        return this._visibleColumns;
    }
    private List__1<Rectangle> _visibleColumns;

    public void columnActivate(Rectangle item) {
        item.setVisibility(Visibility.VISIBLE);
    }

    /**
     * Deactivated columns are collapsed, not removed, so they keep their slot in the
     * visible-columns list.
     */
    public void columnDisactivate(Rectangle item) {
        item.setVisibility(Visibility.COLLAPSED);
    }

    public void columnDestroy(Rectangle item) {
        // Only destruction removes a rectangle from the list, which shifts the position of every
        // later column down by one.
        getVisibleColumns().remove(item);
    }

    public void setColumnPosition(Rectangle item, double x, double y) {
        // The dirty flag is raised only on the first move while clean, but the canvas position is
        // set on every call.
        if (!this.getIsDirty()) {
            this.makeDirty();
        }
        item.setCanvasTop(y);
        item.setCanvasLeft(x);
    }

    public CategoryBucketCalculator createBucketCalculator() {
        // The bucket calculator is given this view as its source.
        return new BarBucketCalculator(this);
    }

    protected void setupItemHitAppearanceOverride(Object item, int position) {
        super.setupItemHitAppearanceOverride(item, position);
        Rectangle column = (Rectangle)item;
        Brush hitBrush = this.getHitBrush(position);
        column.setFill(hitBrush);
        column.setStroke(hitBrush);
        // Unlike getHitItem, this styles the live column itself, using the hit brush and the plain
        // model thickness.
        column.setStrokeThickness(this.getModel().getThickness());
    } 

    protected Object getItem(int position) {
        // Reads the list's inner array directly, so position must be below the list's count, and
        // the live rectangle is returned, not a copy.
        return (Rectangle)((Rectangle[])getVisibleColumns().inner)[position];
    }

    /**
     * One shared rectangle reused by every getHitItem call, so each call overwrites the shape
     * returned by the previous one.
     */
    private final Rectangle _hitItem = new Rectangle();

    protected Object getHitItem(int position) {
        Rectangle hitRect = (Rectangle)((Rectangle[])getVisibleColumns().inner)[position];
        _hitItem.setCanvasLeft(hitRect.getCanvasLeft());
        _hitItem.setCanvasTop(hitRect.getCanvasTop());
        _hitItem.setWidth(hitRect.getWidth());
        _hitItem.setHeight(hitRect.getHeight());
        Brush hitBrush = this.getHitBrush(position);
        _hitItem.setFill(hitBrush);
        _hitItem.setStroke(hitBrush);
        // The stroke is 3 units thicker than the model thickness, so a thickness of 1 gives a hit
        // outline of 4.
        _hitItem.setStrokeThickness(this.getModel().getThickness() + 3);
        return _hitItem;
    }

    protected void applyDropShadowDefaultSettings() {
        Color defaultShadowColor = new Color();
        // Default shadow is a half-transparent grey with blur 5, offset 5 along x and -5 along y.
        defaultShadowColor.setColorString("rgba(95,95,95,0.5)");
        this.getModel().setShadowColor(defaultShadowColor);
        this.getModel().setShadowBlur(5);
        this.getModel().setShadowOffsetX(5);
        this.getModel().setShadowOffsetY(-5);
    }

    protected void renderOverride(RenderingContext context, boolean animate) {
        super.renderOverride(context, animate);

        // The base class renders first; when the context says not to render, only the column
        // drawing is skipped.
        if (!context.getShouldRender()) {
            return;
        }

        for (int i = 0; i < this.getVisibleColumns().getCount(); i++) {
            // Every rectangle in the list is visited, collapsed ones included, and each is styled
            // for its index before being handed to the context.
            Rectangle column = (Rectangle)this.getCurrentItem(i, animate);
            this.setupItemAppearance(column, i, animate);

            context.renderRectangle(column);
        }
    }

    /**
     * Exports the shapes of the active bars, ordered by their top position.
     */

    public void exportViewShapes(SeriesVisualData result) {
        super.exportViewShapes(result);
        int i = 0;

    List__1<Rectangle> ordered = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
        // Only the pool's active rectangles are exported. They are copied into a separate list, so
        // sorting leaves the pool's own order untouched.
        IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
        while (en.moveNext()) {
            ordered.add(en.getCurrent());
        }
        // Sorts by descending canvas top: columns with tops 10, 40 and 25 come out as 40, 25, 10.
        ordered.sort(new Func__3<Rectangle, Rectangle, Integer>() {
            public Integer invoke(Rectangle x, Rectangle y) {
                if (x.getCanvasTop() > y.getCanvasTop()) {
                    return -1;
                }
                if (x.getCanvasTop() < y.getCanvasTop()) {
                    return 1;
                }
                return 0;
            }
        });

        en = ordered.getEnumerator();
        while (en.moveNext()) {
            Rectangle column = en.getCurrent();
            // Ids follow the sorted order, so with the tops above the column at 40 becomes column0
            // and the one at 10 becomes column2.
            String id = "column" + (i++);

            RectangleVisualData columnShape = new RectangleVisualData(id, column);
            columnShape.getTags().add("Main");
            columnShape.getTags().add("Fill");

            result.getShapes().add(columnShape);
        }
    }

}

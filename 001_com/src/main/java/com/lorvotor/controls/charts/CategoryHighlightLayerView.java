/*
 * Provides the visuals of the category highlight layer: a pool of Rectangles that ignore hit
 * testing, the list of every Rectangle that pool has created, and brush helpers. The pool's hooks
 * keep that list in step, adding a shape on create, showing it on activate, collapsing it on
 * deactivate and removing it on destroy. The layer positions and styles the pooled shapes.
 * renderOverride draws those still visible, and exportViewShapes reports each listed shape as
 * visual data.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.Pool__1;
import com.lorvotor.RectangleVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class CategoryHighlightLayerView extends AnnotationLayerView {

    /* -----------------------------------------------
        Initialization
    ------------------------------------------------ */

	public CategoryHighlightLayerView(CategoryHighlightLayerImplementation model) {
		super(model);
		this.setHighlightModel(model);
		// The list is created here in the constructor because rectCreate adds each new Rectangle
		// to it.
		this.setVisibleRects(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}

	private CategoryHighlightLayerImplementation _highlightModel;

	protected CategoryHighlightLayerImplementation setHighlightModel(CategoryHighlightLayerImplementation value) {
		this._highlightModel = value;
		return value;
	}

	protected CategoryHighlightLayerImplementation getHighlightModel() {
		return _highlightModel;
	}

	private Pool__1<Rectangle> _rectPool;

	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value) {
		this._rectPool = value;
		return value;
	}

	public Pool__1<Rectangle> getRectPool() {
		return _rectPool;
	}

	public void onInit() {
		super.onInit();

        // rectangle pool
		Pool__1<Rectangle> rectPool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		// The pool is only built in onInit, so it is absent until onInit runs, and the layer's
		// renderFrame depends on it.
		rectPool.setCreate(new Func__1<Rectangle>() {
			public Rectangle invoke()
			{
				return CategoryHighlightLayerView.this.rectCreate();
			}
		});
		rectPool.setActivate(new Action__1<Rectangle>() {
			public void invoke(Rectangle rectangle)
			{
				CategoryHighlightLayerView.this.rectActivate(rectangle);
			}
		});
		rectPool.setDisactivate(new Action__1<Rectangle>() {
			public void invoke(Rectangle rectangle)
			{
				CategoryHighlightLayerView.this.rectDisactivate(rectangle);
			}
		});
		rectPool.setDestroy(new Action__1<Rectangle>() {
			public void invoke(Rectangle rectangle)
			{
				CategoryHighlightLayerView.this.rectDestroy(rectangle);
			}
		});
		this.setRectPool(rectPool);
	}

	private List__1<Rectangle> _visibleRects;

	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value) {
		this._visibleRects = value;
		return value;
	}

	protected List__1<Rectangle> getVisibleRects() {
		return _visibleRects;
	}

    /* -----------------------------------------------
        Shape Pooling
    ------------------------------------------------ */

    // create

	private Rectangle rectCreate() {
		Rectangle rectangle = new Rectangle();
		// Highlights are left out of hit testing, so they don't take pointer input over the chart.
		rectangle.setIsHitTestVisible(false);
		this.getVisibleRects().add(rectangle);
		return rectangle;
	}

    // activate

    private void rectActivate(Rectangle rect) {
        rect.setVisibility(Visibility.VISIBLE);
    }

    // disactivate

    private void rectDisactivate(Rectangle rect) {
        rect.setVisibility(Visibility.COLLAPSED);
    }

    // destroy

    private void rectDestroy(Rectangle rect) {
        // Destroyed shapes leave the list, so render and export no longer see them.
        this.getVisibleRects().remove(rect);
    }

    /* -----------------------------------------------
        Brush Helpers
    ------------------------------------------------ */

	public Brush getLightenedBrush(Brush brush) {
		// Returns null for a null brush; any other brush is lightened by 0.1 through BrushUtil.
		if (brush == null)
		{
			return brush;
		}

		return BrushUtil.getLightened(brush, (double)0.1);
	}

	public Brush getLightenedTranslucentBrush(Brush brush) {
		if (brush == null)
		{
			return null;
		}
		// Lightened by 0.3, then every color's alpha is cut to a fifth: an alpha of 255 becomes
		// round(0.2 * 255) = 51.
		Brush lightenedBrush = BrushUtil.getLightened(brush, 0.3);

        if (lightenedBrush.isGradient)
        {
            // A gradient brush is assumed to be a LinearGradientBrush; the cast throws for any
            // other gradient type.
            LinearGradientBrush linBrush = (LinearGradientBrush)lightenedBrush;
            if (linBrush.gradientStops != null)
            {
                for (int i = 0; i < linBrush.gradientStops.length; i++) {
                    GradientStop curStop = linBrush.gradientStops[i];
                    // The mask with 0xff reads the signed byte as 0 to 255, so an alpha stored as
                    // -1 counts as 255 before scaling.
                    curStop.getColor().setA((byte)Math.round(0.2 * (curStop.getColor().getA() & 0xff)));
                    curStop.setColor(curStop.getColor());
                }
            }
        }
        else
        {
        	lightenedBrush.getColor().setA((byte)Math.round(0.2 * (lightenedBrush.getColor().getA() & 0xff)));
        	lightenedBrush.setColor(lightenedBrush.getColor());
        }

        return lightenedBrush;
	}

	public void positionRectangle(Rectangle shape, double x, double y, double width, double height)
	{
		// Shows the shape as well as placing it, since a shape collapsed for NaN values in an
		// earlier frame may be reused.
		shape.setVisibility(Visibility.VISIBLE);
		shape.setCanvasLeft(x);
		shape.setCanvasTop(y);
		shape.setWidth(width);
		shape.setHeight(height);
	}

    /* -----------------------------------------------
        Rendering
    ------------------------------------------------ */

	protected void renderOverride(RenderingContext context, boolean suppressAnimations) {
		super.renderOverride(context, suppressAnimations);

        // Drawing happens only when the context asks for rendering and animations are not
        // suppressed, and collapsed pooled shapes are skipped.
        if (context.getShouldRender() && !suppressAnimations) {
            for (int i = 0; i < this.getVisibleRects().getCount(); i++) {
                // Reads the list's backing array directly, bounded by the list's count.
                Rectangle rectangle = ((Rectangle[])this.getVisibleRects().inner)[i];

                if (rectangle.getVisibility() == Visibility.VISIBLE) {
                    context.renderRectangle(rectangle);
                }
            }
        }

	}

    /* -----------------------------------------------
        Export Visual Data
    ------------------------------------------------ */

    public void exportViewShapes(SeriesVisualData data) {

        // export series shapes
        super.exportViewShapes(data);

        // export highlight rectangles
        for (int i = 0; i < this.getVisibleRects().getCount(); i++) {
        	// Unlike renderOverride, export does not check visibility, so collapsed pooled shapes
        	// are included too.
        	RectangleVisualData visualData = new RectangleVisualData("catItemRect", ((Rectangle[])this.getVisibleRects().inner)[i]);
    		visualData.getTags().add("Main");
    		visualData.getTags().add("CategoryItem");
    		data.getShapes().add(visualData);
        }

    }
}

/*
 * Holds one animation frame of the category highlight layer: a dictionary of highlight rects, and
 * the blending of two such frames into this one. The owning layer fills a frame's rects, then
 * interpolate is called on a target frame with a from-frame and a to-frame. The dictionary
 * interpolator pairs rects across those two frames and calls interpolateRect for each target rect.
 * Coordinates and stroke thickness are blended linearly by progress and brushes in RGB mode; a
 * value that only the start frame has becomes NaN or null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.Dictionary__2;

/*
    Layer Frame
*/
public class CategoryHighlightLayerFrame extends Frame {

    /* -----------------------------------------------
        Construct Frame
    ------------------------------------------------ */

	public CategoryHighlightLayerFrame() {
		// The rects dictionary must exist before interpolate runs, since this frame's rects and
		// those of the from and to frames are all handed to the interpolator.
		this.setRects(new Dictionary__2<Long, CategoryHighlightFrameRect>(new TypeInfo(Long.class), new TypeInfo(CategoryHighlightFrameRect.class)));
		// The interpolator gets four callbacks: the per-rect blend, a key function that returns
		// the rect's timestamp, a predicate that returns true for every rect, and a factory for
		// fresh target rects.
		this._interpolator = new DictInterpolator__3<Long, CategoryHighlightFrameRect, CategoryHighlightLayerFrame>(new TypeInfo(Long.class), new TypeInfo(CategoryHighlightFrameRect.class), new TypeInfo(CategoryHighlightLayerFrame.class), new Action__6<CategoryHighlightFrameRect, Float, CategoryHighlightFrameRect, CategoryHighlightFrameRect, CategoryHighlightLayerFrame, CategoryHighlightLayerFrame>() {
			public void invoke(CategoryHighlightFrameRect target, Float progress, CategoryHighlightFrameRect from, CategoryHighlightFrameRect to, CategoryHighlightLayerFrame fromFrame, CategoryHighlightLayerFrame toFrame)
			{
				CategoryHighlightLayerFrame.this.interpolateRect(target, progress, from, to, fromFrame, toFrame);
			}
		}, new Func__2<CategoryHighlightFrameRect, Long>() {
			public Long invoke(CategoryHighlightFrameRect rect)
			{
				// The layer sets this timestamp from the axis's hash code, so rects from the same
				// axis share a key across frames, which lets the interpolator pair them.
				return rect.getTimeStamp();
			}
		}, new Func__2<CategoryHighlightFrameRect, Boolean>() {
			public Boolean invoke(CategoryHighlightFrameRect rect)
			{
				return true;
			}
		}, new Func__1<CategoryHighlightFrameRect>() {
			public CategoryHighlightFrameRect invoke()
			{
				return new CategoryHighlightFrameRect();
			}
		});
	}

    /* -----------------------------------------------
        Rectangles
    ------------------------------------------------ */

	private Dictionary__2<Long, CategoryHighlightFrameRect> _rects;

	public Dictionary__2<Long, CategoryHighlightFrameRect> setRects(Dictionary__2<Long, CategoryHighlightFrameRect> value) {
		this._rects = value;
		return value;
	}

	public Dictionary__2<Long, CategoryHighlightFrameRect> getRects() {
		return _rects;
	}

	private DictInterpolator__3<Long, CategoryHighlightFrameRect, CategoryHighlightLayerFrame> _interpolator;

    /* -----------------------------------------------
        Interpolation
    ------------------------------------------------ */

    protected void interpolateRect(CategoryHighlightFrameRect result, float p, CategoryHighlightFrameRect a, CategoryHighlightFrameRect b, CategoryHighlightLayerFrame fromFrame, CategoryHighlightLayerFrame toFrame)
    {
        // get valid range marker time stamp
    	if (b != null) {
    		// The end rect's timestamp wins when there is one, otherwise the start rect's, and it
    		// is 0 when both are null.
    		result.setTimeStamp(b.getTimeStamp());
    	} else if (a != null) {
    		result.setTimeStamp(a.getTimeStamp());
    	} else {
    		result.setTimeStamp(0);
    	}

        // Each numeric field follows the same rule. With finite values at both ends it is linear,
        // e.g. top 10 to 30 at p = 0.25 gives 10 + 0.25 * 20 = 15. A start value with no end value
        // gives NaN, which makes the layer's renderRect collapse the shape. No start value jumps
        // straight to the end value, or NaN if there is no end rect.
        if ((a != null) && !Double.isNaN(a.getTop()))
        {
            if ((b != null) && !Double.isNaN(b.getTop()))
            {
                result.setTop(a.getTop() + (p * (b.getTop() - a.getTop())));
            }
            else
            {
                result.setTop(Double.NaN);
            }
        }
        else
        {
            result.setTop((b != null) ? b.getTop() : Double.NaN);
        }

        if ((a != null) && !Double.isNaN(a.getLeft()))
        {
            if ((b != null) && !Double.isNaN(b.getLeft()))
            {
                result.setLeft(a.getLeft() + (p * (b.getLeft() - a.getLeft())));
            }
            else
            {
                result.setLeft(Double.NaN);
            }
        }
        else
        {
            result.setLeft((b != null) ? b.getLeft() : Double.NaN);
        }

        if ((a != null) && !Double.isNaN(a.getRight()))
        {
            if ((b != null) && !Double.isNaN(b.getRight()))
            {
                result.setRight(a.getRight() + (p * (b.getRight() - a.getRight())));
            }
            else
            {
                result.setRight(Double.NaN);
            }
        }
        else
        {
            result.setRight((b != null) ? b.getRight() : Double.NaN);
        }

        if ((a != null) && !Double.isNaN(a.getBottom()))
        {
            if ((b != null) && !Double.isNaN(b.getBottom()))
            {
                result.setBottom(a.getBottom() + (p * (b.getBottom() - a.getBottom())));
            }
            else
            {
                result.setBottom(Double.NaN);
            }
        }
        else
        {
            result.setBottom((b != null) ? b.getBottom() : Double.NaN);
        }

        if ((a != null) && !Double.isNaN(a.getStrokeThickness()))
        {
            if ((b != null) && !Double.isNaN(b.getStrokeThickness()))
            {
                result.setStrokeThickness(a.getStrokeThickness() + (p * (b.getStrokeThickness() - a.getStrokeThickness())));
            }
            else
            {
                result.setStrokeThickness(Double.NaN);
            }
        }
        else
        {
            result.setStrokeThickness((b != null) ? b.getStrokeThickness() : Double.NaN);
        }

        // Brushes follow the same pattern with null in place of NaN, and the two colors are
        // blended in RGB mode through BrushUtil when both ends have one.
        if ((a != null) && (a.getBrush() != null))
        {
            if ((b != null) && (b.getBrush() != null))
            {
                result.setBrush(BrushUtil.getInterpolation(a.getBrush(), p, b.getBrush(), InterpolationMode.RGB));
            }
            else
            {
                result.setBrush(null);
            }
        }
        else
        {
            result.setBrush((b != null) ? b.getBrush() : null);
        }

        if ((a != null) && (a.getOutline() != null))
        {
            if ((b != null) && (b.getOutline() != null))
            {
                result.setOutline(BrushUtil.getInterpolation(a.getOutline(), p, b.getOutline(), InterpolationMode.RGB));
            }
            else
            {
                result.setOutline(null);
            }
        }
        else
        {
            result.setOutline((b != null) ? b.getOutline() : null);
        }
    }

	/**
	 * Both frames must be CategoryHighlightLayerFrame instances or the casts throw
	 * ClassCastException; the blended rects are written into this frame's own dictionary.
	 */
	public void interpolate(float p, Frame a, Frame b) {
		CategoryHighlightLayerFrame fromFrame = (CategoryHighlightLayerFrame)a;
		CategoryHighlightLayerFrame toFrame = (CategoryHighlightLayerFrame)b;

		// interpolate rects from -> to
		this._interpolator.interpolate(this.getRects(), p, fromFrame.getRects(), toFrame.getRects(), fromFrame, toFrame);
	}
}

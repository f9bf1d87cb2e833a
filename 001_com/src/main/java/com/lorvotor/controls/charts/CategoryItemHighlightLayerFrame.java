/*
 * Animates a chart layer's item-highlight rectangles between two frames by blending each
 * rectangle's geometry, stroke and brushes. The frame holds its rectangles in a dictionary keyed
 * by Long. interpolate() casts both endpoint frames to this type and passes the three dictionaries
 * to a DictInterpolator__3. That helper was built in the constructor with interpolateRect as its
 * per-item callback, along with a key function, a filter and a factory. The result is written into
 * this frame's own dictionary, so the frame being updated is always the target of the blend.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.Dictionary__2;

public class CategoryItemHighlightLayerFrame extends Frame
{
	/**
	 * Current state of the highlight rectangles; interpolate() fills it from the endpoint frames'
	 * dictionaries.
	 */
	private Dictionary__2<Long, ItemHighlightFrameRect> _rects;
	public CategoryItemHighlightLayerFrame()
	{
		this.setRects(new Dictionary__2<Long, ItemHighlightFrameRect>(new TypeInfo(Long.class), new TypeInfo(ItemHighlightFrameRect.class)));
		// The helper gets type descriptors for key, item and frame, then four callbacks: the
		// per-rect blend, a Long-from-rect function, a per-rect predicate and a factory for new
		// result rects.
		this._interpolator = new DictInterpolator__3<Long, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame>(
			new TypeInfo(Long.class), new TypeInfo(ItemHighlightFrameRect.class), new TypeInfo(CategoryItemHighlightLayerFrame.class),
			new Action__6<ItemHighlightFrameRect, Float, ItemHighlightFrameRect, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame, CategoryItemHighlightLayerFrame>()
			{
				public void invoke(ItemHighlightFrameRect result, Float fraction, ItemHighlightFrameRect from, ItemHighlightFrameRect to, CategoryItemHighlightLayerFrame fromFrame, CategoryItemHighlightLayerFrame toFrame)
				{
					interpolateRect(result, fraction, from, to, fromFrame, toFrame);
				}
		},
		new Func__2<ItemHighlightFrameRect, Long>()
		{
			// Maps a rect to its timestamp, the same Long type that keys the dictionaries.
			public Long invoke(ItemHighlightFrameRect rect)
			{
				return rect.getTimeStamp();
			}
		},
		new Func__2<ItemHighlightFrameRect, Boolean>()
		{
			// Accepts every rect; none are ever filtered out.
			public Boolean invoke(ItemHighlightFrameRect rect)
			{
				return true;
			}
		},
		new Func__1<ItemHighlightFrameRect>()
		{
			// Supplies an empty rect whenever the helper needs a new result object.
			public ItemHighlightFrameRect invoke()
			{
				return new ItemHighlightFrameRect();
			}
		});
	}

	public Dictionary__2<Long, ItemHighlightFrameRect> setRects(Dictionary__2<Long, ItemHighlightFrameRect> value)
	{
		this._rects = value;
		return value;
	}
	public Dictionary__2<Long, ItemHighlightFrameRect> getRects()
	{
		return this._rects;
	}

	/**
	 * Fills result from from/to at the given fraction; either side may be null when a rect exists
	 * in only one frame. Numeric fields interpolate linearly. Brushes blend in RGB space. Template
	 * and data item switch straight to the target values.
	 */
	protected void interpolateRect(ItemHighlightFrameRect result, float fraction, ItemHighlightFrameRect from, ItemHighlightFrameRect to,
		CategoryItemHighlightLayerFrame fromFrame, CategoryItemHighlightLayerFrame toFrame)
	{
		// Timestamp never blends: it takes to's value, else from's, else 0.
		if (to != null)
		{
			result.setTimeStamp(to.getTimeStamp());
		}
		else if (from != null)
		{
			result.setTimeStamp(from.getTimeStamp());
		}
		else
		{
			result.setTimeStamp(0L);
		}

		// Interpolate numerical properties
		if (from == null || Double.isNaN(from.getTop()))
			result.setTop(to != null ? to.getTop() : Double.NaN);
		else if (to == null || Double.isNaN(to.getTop()))
			result.setTop(Double.NaN);
		else
			result.setTop(from.getTop() + fraction * (to.getTop() - from.getTop()));
		// Same rule as Top. For example, left 10 to 30 at fraction 0.25 gives 10 + 0.25*20 = 15. A
		// missing or NaN start jumps straight to the target, while a missing or NaN target yields
		// NaN.
		if (from == null || Double.isNaN(from.getLeft()))
			result.setLeft(to != null ? to.getLeft() : Double.NaN);
		else if (to == null || Double.isNaN(to.getLeft()))
			result.setLeft(Double.NaN);
		else
			result.setLeft(from.getLeft() + fraction * (to.getLeft() - from.getLeft()));
		if (from == null || Double.isNaN(from.getRight()))
			result.setRight(to != null ? to.getRight() : Double.NaN);
		else if (to == null || Double.isNaN(to.getRight()))
			result.setRight(Double.NaN);
		else
			result.setRight(from.getRight() + fraction * (to.getRight() - from.getRight()));
		if (from == null || Double.isNaN(from.getBottom()))
			result.setBottom(to != null ? to.getBottom() : Double.NaN);
		else if (to == null || Double.isNaN(to.getBottom()))
			result.setBottom(Double.NaN);
		else
			result.setBottom(from.getBottom() + fraction * (to.getBottom() - from.getBottom()));
		// Stroke thickness follows the same NaN and null rules as the edges.
		if (from == null || Double.isNaN(from.getStrokeThickness()))
			result.setStrokeThickness(to != null ? to.getStrokeThickness() : Double.NaN);
		else if (to == null || Double.isNaN(to.getStrokeThickness()))
			result.setStrokeThickness(Double.NaN);
		else
			result.setStrokeThickness(from.getStrokeThickness() + fraction * (to.getStrokeThickness() - from.getStrokeThickness()));

		// Interpolate colors
		if(from == null || from.getBrush() == null)
			result.setBrush(to != null ? to.getBrush() : null);
		else if(to == null || to.getBrush() == null)
			result.setBrush(null);
		else
			result.setBrush(BrushUtil.getInterpolation(from.getBrush(), fraction, to.getBrush(), InterpolationMode.RGB));

		// Interpolate colors
		if (from == null || from.getOutline() == null)
			result.setOutline(to != null ? to.getOutline() : null);
		else if (to == null || to.getOutline() == null)
			result.setOutline(null);
		else
			result.setOutline(BrushUtil.getInterpolation(from.getOutline(), fraction, to.getOutline(), InterpolationMode.RGB));

		// Interpolate templates
		if (from == null || from.getMarkerTemplate() == null)
			result.setMarkerTemplate(to != null ? to.getMarkerTemplate() : null);
		else if (to == null || to.getMarkerTemplate() == null)
			result.setMarkerTemplate(null);
		else
			result.setMarkerTemplate(to.getMarkerTemplate());

		// Data item follows the same presence rules as the template. When both sides have one, it
		// takes to's item without any blending.
		if (from == null || from.getDataItem() == null)
			result.setDataItem(to != null ? to.getDataItem() : null);
		else if (to == null || to.getDataItem() == null)
			result.setDataItem(null);
		else
			result.setDataItem(to.getDataItem());

	}

	/**
	 * Created once in the constructor and reused for every interpolate() call.
	 */
	private DictInterpolator__3<Long, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame> _interpolator;

	/**
	 * Both frames must be CategoryItemHighlightLayerFrame instances, because the casts below throw
	 * otherwise.
	 */
	@Override
	public void interpolate(float fraction, Frame from, Frame to)
	{
		CategoryItemHighlightLayerFrame fromFrame = (CategoryItemHighlightLayerFrame)from;
		CategoryItemHighlightLayerFrame toFrame = (CategoryItemHighlightLayerFrame)to;

		// Overwrites this frame's rects with the blend of the endpoint frames' rects at the given
		// fraction.
		this._interpolator.interpolate(this.getRects(), fraction, fromFrame.getRects(), toFrame.getRects(), fromFrame, toFrame);
	}
}

/*
 * Drawing side of an anchored radial series. It owns a RadialTrendLineManager and installs a
 * bucket calculator that reuses AnchoredCategorySeriesView.getValuesBucket on the model's value
 * column. It draws the trend line before the base marker pass. applyClipping computes the clip
 * rectangle stored on the model and marks the view dirty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.RenderingContext;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * View of a radial series with one value per category (radial line, area, column, pie): buckets
 * the values around the circle and draws the series' trend line.
 */
public class AnchoredRadialSeriesView extends RadialBaseView
{
	private AnchoredRadialSeriesImplementation _anchoredRadialModel;

	public AnchoredRadialSeriesImplementation getAnchoredRadialModel()
	{
		return _anchoredRadialModel;
	}

	private RadialTrendLineManager _trendLineManager;

	public RadialTrendLineManager setTrendLineManager(RadialTrendLineManager value)
	{
		_trendLineManager = value;
		return value;
	}

	public RadialTrendLineManager getTrendLineManager()
	{
		return _trendLineManager;
	}

	public AnchoredRadialSeriesView(AnchoredRadialSeriesImplementation model)
	{
		super(model);
		_anchoredRadialModel = model;
		setTrendLineManager(new RadialTrendLineManager());
		setBucketCalculator(new RadialBucketCalculator(this)
		{
			// {category index, lowest value, highest value} of the bucket's items
			@Override
			public float[] getBucketizerBucket(int bucketIndex)
			{
				// Unknown values are skipped as in the category view. The calculator's current
				// bucket size is read on each call.
				return AnchoredCategorySeriesView.getValuesBucket(getAnchoredRadialModel().getValueColumn(), bucketIndex, getBucketSize(), false);
			}
		});
	}

	/**
	 * The trend line takes the trend line brush, or the series brush when none is set.
	 */
	public void updateTrendlineBrush()
	{
		AnchoredRadialSeriesImplementation model = getAnchoredRadialModel();
		model.setActualTrendLineBrush(model.getTrendLineBrush() != null ? model.getTrendLineBrush() : model.getActualBrush());
	}

	/**
	 * With ClipSeriesToBounds, the series is clipped to the square of the chart's circle (the unit
	 * window) as it lies in the viewport; otherwise only to the viewport.
	 */
	public void applyClipping(Rect viewportRect, Rect windowRect)
	{
		Rect clip = Rect.getEmpty();
		if (getAnchoredRadialModel().getClipSeriesToBounds() && !viewportRect.getIsEmpty() && !windowRect.getIsEmpty())
		{
			// Maps the unit square through the window rectangle. Example: window (0.25, 0.25, 0.5,
			// 0.5) gives -0.25 / 0.5 = -0.5 for each origin and 1 / 0.5 = 2 for each side, so clip
			// is (-0.5, -0.5, 2, 2) before it is intersected with the unit rectangle.
			clip = new Rect(-windowRect._left / windowRect._width, -windowRect._top / windowRect._height, 1.0 / windowRect._width, 1.0 / windowRect._height);
			clip.intersect(new Rect(0.0, 0.0, 1.0, 1.0));
		}
		// An empty Rect is stored when clipping is off or either rectangle is empty. makeDirty
		// then marks the view for redrawing with the new clip.
		getAnchoredRadialModel().setCustomClipRect(clip);
		makeDirty();
	}

	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitTest)
	{
		if (context.getShouldRender() && !isHitTest && getAnchoredRadialModel().getTrendLineType() != TrendLineType.NONE)
		{
			Polyline line = getTrendLineManager().getTrendPolyline();
			line.setStrokeThickness(getAnchoredRadialModel().getTrendLineThickness());
			line.setStroke(getAnchoredRadialModel().getActualTrendLineBrush());
			line.setStrokeDashArray(getAnchoredRadialModel().getTrendLineDashArray());
			line.setStrokeDashCap(getAnchoredRadialModel().getTrendLineDashCap().getValue());
			context.renderPolyline(line);
		}
		super.renderMarkersOverride(context, isHitTest);
	}
}

/*
 * Owns three display paths and three hit-test copies. rasterizeSpline fills the display paths
 * through the model's line rasterizer, clearSplineLines empties them, and hit setup copies their
 * geometry into the hit paths. Rendering then draws whichever set fits the pass, the fill first so
 * both lines lie on top of it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * View of a spline series: the smoothed line drawn as a lower and an upper path with the area
 * between them.
 */
public class SplineSeriesView extends SplineSeriesBaseView
{
	private final Path _line0 = new Path();
	private final Path _fillArea = new Path();
	private final Path _line1 = new Path();
	private final Path _hitLine0 = new Path();
	private final Path _hitFillArea = new Path();
	private final Path _hitLine1 = new Path();

	public SplineSeriesView(SplineSeriesImplementation model)
	{
		super(model);
	}

	public Path getLine0()
	{
		return _line0;
	}

	public Path getFillArea()
	{
		return _fillArea;
	}

	public Path getLine1()
	{
		return _line1;
	}

	public void clearSplineLines()
	{
		_line0.setData(null);
		_fillArea.setData(null);
		_line1.setData(null);
		// Marks the view dirty so that the emptied paths are drawn again.
		this.makeDirty();
	}

	public void rasterizeSpline(int count, List__1<float[]> buckets, boolean horizontal, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
	{
		// The rasterizer is told, before it runs, whether the x axis is a sorting axis; the
		// dynamic cast yields null for any other kind of axis.
		this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		this.getAnchoredModel().getLineRasterizer().rasterizePolylinePaths(_line0, _fillArea, _line1, count, buckets, horizontal, unknownValuePlotting, clipper, bucketSize, resolution);
		this.makeDirty();
	}

	/**
	 * Hit testing draws the same geometry 3 units thicker in the hit brush.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = this.getHitBrush();
		// The hit paths receive the display paths' geometry objects as they are now, so hit setup
		// must run after rasterizing to match the current spline.
		_hitLine0.setData(_line0.getData());
		_hitLine1.setData(_line1.getData());
		_hitFillArea.setData(_fillArea.getData());
		_hitLine0.setStroke(hitBrush);
		_hitLine0.setStrokeThickness(this.getModel().getThickness() + 3.0);
		_hitLine1.setStroke(hitBrush);
		_hitLine1.setStrokeThickness(this.getModel().getThickness() + 3.0);
		_hitFillArea.setFill(hitBrush);
		_hitFillArea.setOpacity(1.0);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		// Nothing is drawn when the context says not to render, but the base class has already had
		// its turn.
		if (!context.getShouldRender())
			return;
		context.renderPath(isHitTest ? _hitFillArea : _fillArea);
		context.renderPath(isHitTest ? _hitLine0 : _line0);
		context.renderPath(isHitTest ? _hitLine1 : _line1);
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * View of an area series: the line of the values and the filled area between it and the
 * reference value, as two fill/outline pairs (the second pair holds the upper line of buckets
 * that merge several items).
 */
public class AreaSeriesView extends AnchoredCategorySeriesView
{
	private final Path polygon0 = new Path();
	private final Path polyline0 = new Path();
	private final Path polygon1 = new Path();
	private final Path polyline1 = new Path();
	private final Path _hitPolygon0 = new Path();
	private final Path _hitPolyline0 = new Path();
	private final Path _hitPolygon1 = new Path();
	private final Path _hitPolyline1 = new Path();

	public AreaSeriesView(AreaSeriesImplementation model)
	{
		super(model);
	}

	public Path getLine0()
	{
		return polyline0;
	}

	public Path getLine1()
	{
		return polyline1;
	}

	public Path getPolygon0()
	{
		return polygon0;
	}

	public Path getPolygon1()
	{
		return polygon1;
	}

	public void clearArea()
	{
		polygon0.setData(null);
		polygon1.setData(null);
		polyline0.setData(null);
		polyline1.setData(null);
		makeDirty();
	}

	public void rasterizeArea(int count, List__1<float[]> buckets, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminate)
	{
		CategoryLineRasterizer rasterizer = getAnchoredModel().getLineRasterizer();
		rasterizer.setIsSortingAxis(Caster.dynamicCast(getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		rasterizer.rasterizePolygonPaths(polygon0, polyline0, polygon1, polyline1, count, buckets, true, bucketSize, resolution, terminate, UnknownValuePlotting.DONTPLOT);
		makeDirty();
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = getHitBrush();
		Path[] fills = { _hitPolygon0, _hitPolygon1 };
		Path[] fillSources = { polygon0, polygon1 };
		Path[] lines = { _hitPolyline0, _hitPolyline1 };
		Path[] lineSources = { polyline0, polyline1 };
		for (int i = 0; i < 2; i++)
		{
			fills[i].setData(fillSources[i].getData());
			fills[i].setFill(hitBrush);
			fills[i].setOpacity(1);
			lines[i].setData(lineSources[i].getData());
			lines[i].setStroke(hitBrush);
			lines[i].setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		}
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (!context.getShouldRender())
		{
			return;
		}
		// fills first, so the outlines lie on top
		context.renderPath(isHitTest ? _hitPolygon0 : polygon0);
		context.renderPath(isHitTest ? _hitPolygon1 : polygon1);
		context.renderPath(isHitTest ? _hitPolyline0 : polyline0);
		context.renderPath(isHitTest ? _hitPolyline1 : polyline1);
	}

	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		PathVisualData lower = new PathVisualData("lowerShape", polyline0);
		lower.getTags().add("Lower");
		PathVisualData upper = new PathVisualData("upperShape", polyline1);
		upper.getTags().add("Upper");
		upper.getTags().add("Main");
		PathVisualData translucent = new PathVisualData("translucentShape", polygon0);
		translucent.getTags().add("Translucent");
		PathVisualData fill = new PathVisualData("fillShape", polygon1);
		fill.getTags().add("Fill");
		data.getShapes().add(lower);
		data.getShapes().add(upper);
		data.getShapes().add(translucent);
		data.getShapes().add(fill);
	}
}

/*
 * Holds the drawable shapes of a spline area series: two polygons and two polylines, plus separate
 * copies of each used for hit testing. rasterizeSplineArea fills the visible paths through the
 * model's line rasterizer and clearSplineArea empties them; both then mark the view dirty.
 * renderOverride draws polygons before polylines so lines are painted over the fills, using either
 * the visible paths or the hit copies that setupHitAppearanceOverride prepares. exportViewShapes
 * publishes the four visible paths with descriptive tags.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 Specifies a single smooth polyline with a linear gradient which visually connects a set of data points within a <b>Chart</b>.
*/
public class SplineAreaSeriesView
		extends SplineSeriesBaseView
{
	private SplineAreaSeriesImplementation _splineAreaModel;
	protected SplineAreaSeriesImplementation setSplineAreaModel(SplineAreaSeriesImplementation value)
	{
		return (this._splineAreaModel = value);
	}

	protected SplineAreaSeriesImplementation getSplineAreaModel()
	{
		return this._splineAreaModel;
	}

	/** 
	 * Creates a new instance of an <see cref="SplineAreaSeriesView" /> class.
	*/
	public SplineAreaSeriesView(SplineAreaSeriesImplementation model)
	{
		super(model);
		this.setSplineAreaModel(model);


	}

	@Override
	public void onInit()
	{
		super.onInit();
		// Thumbnail views skip this, so only the main view sets the model's legend badge template.
		if (!getIsThumbnailView())
		{
			// legend badge template is to be set once
			DataTemplate legendItemBadgeTemplate = new DataTemplate();
			// Rendering draws a rectangular badge and measuring uses the shared legend badge
			// measure.
			legendItemBadgeTemplate.setRender(new DataTemplateRenderHandler() {
				public void invoke(DataTemplateRenderInfo info)
				{
					LegendTemplates.rectBadgeTemplate(info);
				}
			});

			legendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler() {
				public void invoke(DataTemplateMeasureInfo info)
				{
					LegendTemplates.legendItemBadgeMeasure(info);
				}
			});

			this.getModel().setLegendItemBadgeTemplate(legendItemBadgeTemplate);
		}
	}

	private Path polygon0;
	private Path polyline0;
	private Path polygon1;
	private Path polyline1;
	public Path getLine0()
	{
		return this.polyline0;
	}

	public Path getLine1()
	{
		return this.polyline1;
	}

	public Path getPolygon0()
	{
		return this.polygon0;
	}

	public Path getPolygon1()
	{
		return this.polygon1;
	}

	{
		// Initializer blocks run during every construction, so the getters return these paths
		// rather than null.
		this.polygon0 = new Path();
		this.polyline0 = new Path();
		this.polygon1 = new Path();
		this.polyline1 = new Path();
	}

	public void clearSplineArea()
	{
		// All four paths lose their geometry, so the next render draws nothing until rasterizing
		// runs again.
		this.polygon0.setData(null);
		this.polygon1.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);

		this.makeDirty();
	}

	public void rasterizeSplineArea(int count, List__1<float[]> buckets, boolean isValueDiscontiguous, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminate, UnknownValuePlotting unknownValuePlotting)
	{
		// The rasterizer is told whether the x axis is a sorting axis, judged by whether the cast
		// result is non-null.
		ISortingAxis a = (ISortingAxis)Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class);
		this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(a != null);

		// The rasterizer writes the geometry of all four paths, passed in the order polygon0,
		// polyline0, polygon1, polyline1.
		this.getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(this.polygon0, this.polyline0, this.polygon1, this.polyline1, count, buckets, isValueDiscontiguous, bucketSize, resolution, terminate, unknownValuePlotting);

		this.makeDirty();
	}

	private Path _hitPolygon0;
	private Path _hitPolyline0;
	private Path _hitPolygon1;
	private Path _hitPolyline1;

	{
		_hitPolygon0 = new Path();
		_hitPolyline0 = new Path();

		_hitPolygon1 = new Path();
		_hitPolyline1 = new Path();
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// Hit copies take the visible paths' geometry as of this call, so they match only what was
		// rasterized before it.
		this._hitPolygon0.setData(this.polygon0.getData());
		this._hitPolyline0.setData(this.polyline0.getData());

		this._hitPolygon1.setData(this.polygon1.getData());
		this._hitPolyline1.setData(this.polyline1.getData());

		// Every hit shape uses the single hit brush at full opacity, so its color is read back
		// exactly.
		Brush hitColor = this.getHitBrush();
		this._hitPolygon0.setFill(hitColor);
		this._hitPolygon0.setOpacity(1);

		this._hitPolygon1.setFill(hitColor);
		this._hitPolygon1.setOpacity(1);

		this._hitPolyline0.setStroke(hitColor);
		// Hit lines are widened by 3, e.g. thickness 2 becomes 5, which widens the clickable band
		// around each line.
		this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + 3);

		this._hitPolyline1.setStroke(hitColor);
		this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + 3);
	}

	@Override
	protected void renderOverride(RenderingContext ctx, boolean forHitTesting)
	{
		super.renderOverride(ctx, forHitTesting);
		// Hit testing draws only the hit copies, in the same fill-then-line order as normal
		// rendering.
		if (forHitTesting)
		{
			ctx.renderPath(this._hitPolygon0);
			ctx.renderPath(this._hitPolygon1);

			ctx.renderPath(this._hitPolyline0);
			ctx.renderPath(this._hitPolyline1);
		}
		else
		{
			ctx.renderPath(this.polygon0);
			ctx.renderPath(this.polygon1);

			ctx.renderPath(this.polyline0);
			ctx.renderPath(this.polyline1);
		}
	}


	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// polyline0 is exported as the lower line and polyline1 as the upper, main line.
		PathVisualData lowerLine = new PathVisualData("lowerShape", this.polyline0);
		lowerLine.getTags().add("Lower");

		PathVisualData upperLine = new PathVisualData("upperShape", this.polyline1);
		upperLine.getTags().add("Upper");
		upperLine.getTags().add("Main");

		// polygon0 is the translucent fill and polygon1 the main fill.
		PathVisualData translucentFill = new PathVisualData("translucentShape", this.polygon0);
		translucentFill.getTags().add("Translucent");

		PathVisualData fill = new PathVisualData("fillShape", this.polygon1);
		fill.getTags().add("Fill");

		svd.getShapes().add(lowerLine);
		svd.getShapes().add(upperLine);
		svd.getShapes().add(translucentFill);
		svd.getShapes().add(fill);
	}

	@Override
	protected void applyDropShadowDefaultSettings()
	{
		// Defaults: half-transparent grey shadow, blur 5, offsets 1 on x and -3 on y.
		Color defaultShadowColor = new Color();
		defaultShadowColor.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(defaultShadowColor);
		this.getModel().setShadowBlur(5.0);
		this.getModel().setShadowOffsetX(1.0);
		this.getModel().setShadowOffsetY(-3.0);
	}
}

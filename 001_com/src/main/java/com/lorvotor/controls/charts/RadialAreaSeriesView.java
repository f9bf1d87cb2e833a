/*
 * View for the radial area series, holding four paths: two filled polygons and two outlines.
 * rasterizeArea fills their geometry through the model's line rasterizer. setupAppearanceOverride
 * styles them from the model's brush, outline, thickness and dash settings, and
 * setupHitAppearanceOverride recolours them all with the hit brush. renderOverride draws the
 * polygons and then the polylines. exportViewShapes publishes the four paths as tagged shape data.
 */
package com.lorvotor.controls.charts;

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
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Represents a radial area chart
 */
public class RadialAreaSeriesView extends AnchoredRadialSeriesView
{

	/**
	 * Same model the base class receives, kept with its concrete type for area-specific calls.
	 */
	private RadialAreaSeriesImplementation _radialAreaModel;
	protected RadialAreaSeriesImplementation setRadialAreaModel(RadialAreaSeriesImplementation value)
	{
		_radialAreaModel = value;




		return value;
	}
	protected RadialAreaSeriesImplementation getRadialAreaModel()
	{
		return _radialAreaModel;
	}

	public RadialAreaSeriesView(RadialAreaSeriesImplementation model)
	{
		super(model);
		this.setRadialAreaModel(model);
	}

	public void onInit()
	{
		super.onInit();
		// Thumbnail views skip this, so they keep the model's resolution and badge template as
		// they are.
		if (!this.getIsThumbnailView())
		{
			// renderFrame passes this resolution to rasterizeArea through the model's
			// getResolution.
			this.getModel().setResolution(4.0);

			// The anonymous object's invoke runs at once to build a badge template that renders as
			// a rectangle and measures like other legend badges.
			this.getModel().setLegendItemBadgeTemplate(new Object()
    {
        public DataTemplate invoke()
			{
				DataTemplate template = new DataTemplate();
				template.setRender(new DataTemplateRenderHandler()
				{
					@Override
					public void invoke(DataTemplateRenderInfo p0)
					{
					LegendTemplates.rectBadgeTemplate(p0);
					}
				});
				template.setMeasure(new DataTemplateMeasureHandler()
				{
					@Override
					public void invoke(DataTemplateMeasureInfo p0)
					{
					LegendTemplates.legendItemBadgeMeasure(p0);
					}
				});
				return template;
			}
}.invoke());
		}
	}

	/**
	 * @hide 
	 */
	public Path polygon0 = new Path();
	/**
	 * Outline exported as "lowerShape"; polygon0 is the fill exported as "translucentShape" and
	 * drawn at full area fill opacity.
	 */
	public Path polyline0 = new Path();
	/**
	 * Second fill, exported as "fillShape" and drawn at half the area fill opacity; polyline1 is
	 * the outline tagged "Upper" and "Main".
	 */
	public Path polygon1 = new Path();
	public Path polyline1 = new Path();

	public void clearRadialArea()
	{


			// Dropping all four geometries and marking the view dirty makes the next render draw
			// nothing for the area.
			this.polygon0.setData(null);
			this.polyline0.setData(null);
			this.polygon1.setData(null);
			this.polyline1.setData(null);

		this.makeDirty();
	}

	/**
	 * @hide 
	 */
	public void rasterizeArea(int totalcount, List__1<float[]> points, boolean sampledPoints, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection,Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting)
	{
		// The rasterizer writes the new geometry straight into these four paths. makeDirty
		// schedules a render so it appears.
		this.getAnchoredRadialModel().getLineRasterizer().rasterizePolygonPaths(this.polygon0, this.polyline0, this.polygon1, this.polyline1, totalcount, points, sampledPoints, bucketSize, resolution, terminatePolygon, unknownValuePlotting);
		this.makeDirty();
	}

	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();


			this.polygon0.setFill(this.getModel().getActualBrush());
			this.polygon0.setOpacity(this.getModel().getActualAreaFillOpacity());

			this.polygon1.setFill(this.getModel().getActualBrush());
			// Half opacity, the same value renderFrame applies again on each frame.
			this.polygon1.setOpacity(this.getModel().getActualAreaFillOpacity() * 0.5);

			this.polyline0.setStroke(this.getModel().getActualOutline());
			this.polyline0.setStrokeThickness(this.getModel().getThickness());
			this.polyline0.setStrokeDashArray(this.getModel().getDashArray());
			this.polyline0.setStrokeDashCap(this.getModel().getDashCap().getValue());

			this.polyline1.setStroke(this.getModel().getActualOutline());
			this.polyline1.setStrokeThickness(this.getModel().getThickness());
			this.polyline1.setStrokeDashArray(this.getModel().getDashArray());
			this.polyline1.setStrokeDashCap(this.getModel().getDashCap().getValue());

	}

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush hc = this.getHitBrush();

			this.polyline0.setStroke(hc);
			// Hit outlines are 3 units thicker than drawn ones, for example thickness 2 gives 5,
			// so the hit region is wider than the visible line.
			this.polyline0.setStrokeThickness(this.getModel().getThickness() + 3);

			this.polyline1.setStroke(hc);
			this.polyline1.setStrokeThickness(this.getModel().getThickness() + 3);

			this.polygon0.setFill(hc);
			// Full opacity keeps the hit colour from being blended with anything.
			this.polygon0.setOpacity(1.0);

			this.polygon1.setFill(hc);
			this.polygon1.setOpacity(1.0);
	}

	protected void renderOverride(RenderingContext context, boolean force)
	{
		super.renderOverride(context, force);

		// Polygons are drawn before polylines so the outlines appear on top of the fills.
		if (context.getShouldRender())
		{

				context.renderPath(this.polygon0);

			context.renderPath(this.polygon1);
			context.renderPath(this.polyline0);
				context.renderPath(this.polyline1);

		}

	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		// Tags let consumers pick shapes by role; polyline1 alone also carries "Main".
		PathVisualData polyline0Shape = new PathVisualData("lowerShape", this.polyline0);
		polyline0Shape.getTags().add("Lower");
		PathVisualData polyline1Shape = new PathVisualData("upperShape", this.polyline1);
		polyline1Shape.getTags().add("Upper");
		polyline1Shape.getTags().add("Main");

		PathVisualData polygon0Shape = new PathVisualData("translucentShape", this.polygon0);
		polygon0Shape.getTags().add("Translucent");
		PathVisualData polygon1Shape = new PathVisualData("fillShape", this.polygon1);
		polygon1Shape.getTags().add("Fill");

		// Exported as both lines first, then both polygons, which is not the render order.
		data.getShapes().add(polyline0Shape);
		data.getShapes().add(polyline1Shape);

		data.getShapes().add(polygon0Shape);
		data.getShapes().add(polygon1Shape);
	}


}

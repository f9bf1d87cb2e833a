/*
 * Draws a polar spline area series as two paths built from one spline: a filled polygon and a
 * stroked outline. renderPolarSplineArea rebuilds both geometries from the frame's points and
 * marks the view dirty, and clearPolarSplineArea resets them. Appearance setup copies the brush,
 * fill opacity, outline and dash settings from the model onto the two paths, and the hit pass
 * swaps in the hit brush. renderOverride draws the fill before the outline, and exportViewShapes
 * hands both paths out as tagged visual data.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Extensions;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.util.Numeric;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class PolarSplineAreaSeriesView extends PolarLineSeriesBaseView
{
	/**
	 * Stroked outline of the closed spline; exported with the tag Main.
	 */
	private Path polyline = new Path();
	/**
	 * Filled area built from the same spline as the outline; exported with the tag Fill.
	 */
	private Path polygon = new Path();

	{
		// Each path gets its own empty geometry up front, so the PathGeometry casts in clear and
		// render have data to work on.
		polyline.setData(new PathGeometry());
		polygon.setData(new PathGeometry());
	}

	private PolarSplineAreaSeriesImplementation _polarSplineAreaModel;
	/**
	 * Keeps a reference typed to the area implementation; the constructor sets it with the same
	 * model it passes to the base class.
	 */
	protected PolarSplineAreaSeriesImplementation setPolarSplineAreaModel(PolarSplineAreaSeriesImplementation value)
	{
		_polarSplineAreaModel = value;
		return _polarSplineAreaModel;
	}
	protected PolarSplineAreaSeriesImplementation getPolarSplineAreaModel()
	{
		return _polarSplineAreaModel;
	}

	public PolarSplineAreaSeriesView(PolarSplineAreaSeriesImplementation model) {
		super(model);

		setPolarSplineAreaModel(model);
	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Don't do any of the below if we are in a thumbnail view
		if (!getIsThumbnailView())
		{
			// Set the badge template for this series type, which is a rectangle shape
			DataTemplate template = new DataTemplate();
			// Legend entries for this series draw a rectangle badge and use the shared legend
			// badge measure.
			template.setRender(new DataTemplateRenderHandler() { public void invoke(DataTemplateRenderInfo info) { LegendTemplates.rectBadgeTemplate(info); } });
			template.setMeasure(new DataTemplateMeasureHandler() { public void invoke(DataTemplateMeasureInfo info) { LegendTemplates.legendItemBadgeMeasure(info); } });

			getModel().setLegendItemBadgeTemplate(template);
		}
	}

	public Path getPolygon()
	{
		return polygon;
	}

	public void clearPolarSplineArea()
	{
		// Both geometries are reset before the view is marked dirty, so nothing is drawn until the
		// next render call.
		Extensions.reset((PathGeometry)Caster.dynamicCast(polygon.getData(), PathGeometry.class));
		Extensions.reset((PathGeometry)Caster.dynamicCast(polyline.getData(), PathGeometry.class));

		makeDirty();
	}

	/** 
	 * Builds closed splines through the points; the extra index wraps back to the first point.
	 */
	public void renderPolarSplineArea(final List__1<Point> points, double stiffness)
	{
		((PathGeometry)Caster.dynamicCast(polyline.getData(), PathGeometry.class)).setFigures(Numeric.spline2D(points.getCount() + 1, 
			new Func__2<Integer, Double>() { public Double invoke(Integer i) { return i < points.getCount() ? points.inner[i].getX() : points.inner[i - points.getCount()].getX(); } }, 
			new Func__2<Integer, Double>() { public Double invoke(Integer i) { return i < points.getCount() ? points.inner[i].getY() : points.inner[i - points.getCount()].getY(); } }, 
			stiffness));
		((PathGeometry)Caster.dynamicCast(polygon.getData(), PathGeometry.class)).setFigures(Numeric.spline2D(points.getCount() + 1, new Func__2<Integer, Double>() { public Double invoke(Integer i) { return i < points.getCount() ? points.inner[i].getX() : points.inner[i - points.getCount()].getX(); } }, new Func__2<Integer, Double>() { public Double invoke(Integer i) { return i < points.getCount() ? points.inner[i].getY() : points.inner[i - points.getCount()].getY(); } }, stiffness));
		// With three points the spline gets four entries, and index 3 maps back to point 0. The
		// polygon and polyline get identical figures, and the view is marked dirty only after both
		// are set.
		makeDirty();
	}

	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

		// The fill takes the area fill opacity on its own, while the outline takes its own brush,
		// thickness and dash pattern.
		this.polygon.setFill(getModel().getActualBrush());
		this.polygon.setOpacity(getModel().getActualAreaFillOpacity());
		this.polyline.setStroke(getModel().getActualOutline());
		this.polyline.setStrokeThickness(getModel().getThickness());
		this.polyline.setStrokeDashArray(getModel().getDashArray());
		this.polyline.setStrokeDashCap(getModel().getDashCap().getValue());
	}

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush brush = getHitBrush();
		this.polygon.setFill(brush);
		// In the hit pass the fill is fully opaque and the outline is drawn 3 units thicker than
		// its visible thickness.
		this.polygon.setOpacity(1.0);
		this.polyline.setStroke(brush);

		this.polyline.setStrokeThickness(getModel().getThickness() + 3.0);
	}

	protected void renderOverride(RenderingContext context, boolean notifyTracker)
	{
		super.renderOverride(context, notifyTracker);

		// Only continue if the context indicates we should
		if (context.getShouldRender())
		{
			// The fill is drawn first and the outline second, so the outline is painted over the
			// fill's edge.
			context.renderPath(this.polygon);
			context.renderPath(this.polyline);
		}
	}

	/** 
	* Gets visual data that belongs to this series.
	 * @param visualData the visual data to add the shapes to
	*/
	public void exportViewShapes(SeriesVisualData visualData)
	{
		super.exportViewShapes(visualData);

		// Add the polyline and the fill polygon to the data
		PathVisualData mainShape = new PathVisualData("polarShape", this.polyline);
		mainShape.getTags().add("Main");
		PathVisualData fillShape = new PathVisualData("fillShape", this.polygon);
		fillShape.getTags().add("Fill");

		// The outline is listed before the fill in the exported shapes.
		visualData.getShapes().add(mainShape);
		visualData.getShapes().add(fillShape);
	}

	protected void applyDropShadowDefaultSettings()
	{
		// Default shadow: half-transparent grey, blur 5, offset 5 right and 5 down.
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		getModel().setShadowColor(color);
		getModel().setShadowBlur(5);
		getModel().setShadowOffsetX(5);
		getModel().setShadowOffsetY(5);
	}
}

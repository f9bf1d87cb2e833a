/*
 * Draws a polar area series with two Path shapes that get the same geometry. The one named
 * polyline is stroked with the model's outline, thickness and dash settings. The one named polygon
 * is filled with the model's brush at the area fill opacity. renderPolarArea builds both from one
 * point list through the model's current renderer, and clearPolarArea nulls them. Both methods
 * mark the view dirty, and renderOverride then draws the fill first and the outline on top.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class PolarAreaSeriesView extends PolarLineSeriesBaseView
{
	private PolarAreaSeriesImplementation _polarAreaModel;

	protected PolarAreaSeriesImplementation setPolarAreaModel(PolarAreaSeriesImplementation value)
	{
		_polarAreaModel = value;
		return value;
	}

	protected PolarAreaSeriesImplementation getPolarAreaModel()
	{
		return _polarAreaModel;
	}

	public PolarAreaSeriesView(PolarAreaSeriesImplementation model)
	{
		super(model);

		setPolarAreaModel(model);
	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views get no legend badge. Other views get a template that draws with
		// rectBadgeTemplate and measures with legendItemBadgeMeasure.
		if (!getIsThumbnailView())
		{
			getModel().setLegendItemBadgeTemplate(new Object() { 
				public DataTemplate invoke()
					{
						DataTemplate d = new DataTemplate();
						d.setRender(new DataTemplateRenderHandler() {
							@Override
							public void invoke(DataTemplateRenderInfo ri)
						{
							LegendTemplates.rectBadgeTemplate(ri);
						}});
						d.setMeasure(new DataTemplateMeasureHandler() {
							@Override
							public void invoke(DataTemplateMeasureInfo mi)
						{
							LegendTemplates.legendItemBadgeMeasure(mi);
						}});
						return d;
					}}
			.invoke());
		}
	}

	private Path polyline = new Path();
	private Path polygon = new Path();

	public Path getPolygon()
	{
		return polygon;
	}

	/**
	 * Nulling the data and then calling makeDirty makes the next render draw nothing for this
	 * series.
	 */
	public void clearPolarArea()
	{
		polygon.setData(null);
		polyline.setData(null);

		makeDirty();
	}

	public void renderPolarArea(IEnumerable__1<Point> points, double resolution)
	{
		// The enumerable is copied into a list once, so both renderer calls work from the same
		// points.
		List__1<Point> pointList = new List__1<Point>(new TypeInfo(Point.class), points);

		getPolarAreaModel().getCurrentRenderer().render(polyline, pointList, resolution);
		getPolarAreaModel().getCurrentRenderer().render(polygon, pointList, resolution);

		makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

		polyline.setStroke(getModel().getActualOutline());
		polyline.setStrokeThickness(getModel().getThickness());
		polyline.setStrokeDashArray(getModel().getDashArray());
		polyline.setStrokeDashCap(getModel().getDashCap().getValue());

		polygon.setFill(getModel().getActualBrush());
		polygon.setOpacity(getModel().getActualAreaFillOpacity());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// Hit-test drawing paints both paths with the hit brush and widens the outline by 3 beyond
		// the set thickness, so a thickness of 2 becomes 5. It also forces full opacity, so the
		// hit region covers the whole area whatever the fill opacity is.
		Brush b = getHitBrush();

		polyline.setStroke(b);
		polyline.setStrokeThickness(getModel().getThickness() + 3);

		polygon.setFill(b);
		polygon.setOpacity(1.0d);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean newFrame)
	{
		super.renderOverride(context, newFrame);

		// The paths are drawn only when the context allows rendering. Drawing the fill before the
		// outline keeps the stroke visible over it.
		if (context.getShouldRender())
		{
			context.renderPath(polygon);
			context.renderPath(polyline);
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// The outline is exported as "polarShape" tagged "Main", and the fill as "fillShape"
		// tagged "Fill".
		PathVisualData main = new PathVisualData("polarShape", polyline);
		main.getTags().add("Main");

		PathVisualData marker = new PathVisualData("fillShape", polygon);
		marker.getTags().add("Fill");

		svd.getShapes().add(main);
		svd.getShapes().add(marker);
	}

	/**
	 * The default drop shadow is a half-transparent gray with blur 5, offset 5 on both x and y.
	 */
	@Override
	protected void applyDropShadowDefaultSettings()
	{
		Color c = new Color();
		c.setColorString("rgba(95,95,95,0.5)");

		getModel().setShadowColor(c);
		getModel().setShadowBlur(5);
		getModel().setShadowOffsetX(5);
		getModel().setShadowOffsetY(5);
	}
}

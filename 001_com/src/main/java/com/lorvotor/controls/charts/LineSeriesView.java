/*
 * Holds the paths drawn for a line series: a lower line, a fill area and an upper line, plus
 * hit-test copies of each. It fills the paths through the model's line rasterizer, draws the fill
 * before both lines, and exports the three paths as tagged shapes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class LineSeriesView extends AnchoredCategorySeriesView
{
	private LineSeriesImplementation _lineModel;
	protected LineSeriesImplementation setLineModel(LineSeriesImplementation value)
	{
		this._lineModel = value;
		return value;
	}
	protected LineSeriesImplementation getLineModel()
	{
		return this._lineModel;
	}

	public LineSeriesView(LineSeriesImplementation model) 
	{
		// The base view is set up first, then the typed model is kept for rasterizer access.
		super(model);

		this.setLineModel(model);
	}

	private Path polyline0 = new Path();
	public Path getLine0()
	{
		return this.polyline0;
	}

	private Path polygon01 = new Path();
	public Path getFillArea()
	{
		return this.polygon01;
	}

	private Path polyline1 = new Path();
	public Path getLine1()
	{
		return this.polyline1;
	}

	public void clearLine()
	{
		// Clearing all three paths and calling makeDirty makes the next render draw nothing for
		// this series.
		this.polygon01.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);
		this.makeDirty();
	}

	public void rasterizeLine(int seriesNumber, List__1<float[]> doList, boolean doRaiseRenderedEvent, 
					UnknownValuePlotting unknownValuePlotting, 
					Clipper clipper, int nVerticesPerSeries, double drweScaleFactor)
	{
		// The sorting-axis flag is set on every call, so it follows whatever x axis the model has
		// at that moment.
		this.getLineModel().getLineRasterizer().setIsSortingAxis(
						Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		this.getLineModel().getLineRasterizer().rasterizePolylinePaths(
						this.polyline0, this.polygon01, this.polyline1, 
						seriesNumber, doList, 
						doRaiseRenderedEvent, unknownValuePlotting, 
						clipper, nVerticesPerSeries, drweScaleFactor);
		// The view is marked dirty because the rasterizer has just rewritten the path data.
		this.makeDirty();
	}

	private Path _hitPolyline1 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon01 = new Path();

	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
	}

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// Hit paths share geometry with the visible paths but use the hit brush with strokes 3
		// units thicker, so a thickness of 2 gives 5 and the line is easier to hit.
		this._hitPolyline0.setData(this.polyline0.getData());
		this._hitPolyline1.setData(this.polyline1.getData());
		this._hitPolygon01.setData(this.polygon01.getData());

		Brush hitBrush = this.getHitBrush();
	
		this._hitPolyline0.setStroke(hitBrush);
		this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + 3.0);
		this._hitPolyline1.setStroke(hitBrush);
		this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + 3.0);
		this._hitPolygon01.setFill(hitBrush);
		this._hitPolygon01.setOpacity(1.0);
	}

	protected void renderOverride(RenderingContext rc, boolean isHitTest)
	{
		super.renderOverride(rc, isHitTest);

		// The fill is drawn before both lines so the lines sit on top; hit tests draw the hit
		// copies in the same order.
		if (rc.getShouldRender())
		{
			if (isHitTest)
			{
				rc.renderPath(this._hitPolygon01);
				rc.renderPath(this._hitPolyline0);
				rc.renderPath(this._hitPolyline1);
			}
			else
			{
				rc.renderPath(this.polygon01);
				rc.renderPath(this.polyline0);
				rc.renderPath(this.polyline1);
			}
		}
	}

	public void exportViewShapes(SeriesVisualData seriesShapes)
	{
		super.exportViewShapes(seriesShapes);

		// Only the lower line is tagged Main, besides Lower; the upper line and the fill each get
		// a single tag.
		PathVisualData pvd = new PathVisualData("lowerShape", this.polyline0);
		pvd.getTags().add("Lower");
		pvd.getTags().add("Main");
		seriesShapes.getShapes().add(pvd);

		PathVisualData pvd2 = new PathVisualData("upperShape", this.polyline1);
		pvd2.getTags().add("Upper");
		seriesShapes.getShapes().add(pvd2);

		PathVisualData pvd3 = new PathVisualData("translucentShape", this.polygon01);
		pvd3.getTags().add("Translucent");
		seriesShapes.getShapes().add(pvd3);
	}

	protected void applyDropShadowDefaultSettings()
	{
		Color shadowColor = new Color();
        // The default shadow is a half-transparent grey, blurred by 3 and offset 1 across and 4
        // down.
        shadowColor.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(shadowColor);
		this.getModel().setShadowBlur(3.0);
		this.getModel().setShadowOffsetX(1.0);
		this.getModel().setShadowOffsetY(4.0);

		// lower line, fill and upper line each get their own shadow
		this.getModel().setUseSingleShadow(false);
	}
}

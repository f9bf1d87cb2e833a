/*
 * Draws a polar spline series as one stroked path whose geometry is an open spline through the
 * frame's points. renderPolarSpline replaces the geometry's figures and clearPolarSpline resets
 * them, and each marks the view dirty. Appearance setup copies the brush, thickness and dash
 * settings from the model. The hit pass swaps in the hit brush with a thicker stroke.
 * exportViewShapes publishes the path with the tag Main.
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
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class PolarSplineSeriesView extends PolarLineSeriesBaseView {
	/**
	 * The only shape of this series; it has no fill, so only the stroke settings below affect it.
	 */
	private Path path = new Path();

	{
		// Gives the path a geometry before onInit replaces it.
		path.setData(new PathGeometry());
	}

	private PolarSplineSeriesImplementation _polarSplineModel;

	protected PolarSplineSeriesImplementation setPolarSplineModel(
			PolarSplineSeriesImplementation value) {
		_polarSplineModel = value;
		return _polarSplineModel;
	}

	protected PolarSplineSeriesImplementation getPolarSplineModel() {
		return _polarSplineModel;
	}

	public PolarSplineSeriesView(PolarSplineSeriesImplementation model) {
		super(model);

		setPolarSplineModel(model);
	}

	@Override
	public void onInit() {
		super.onInit();

		// Replaces the initial geometry with one that holds a single empty figure.
		PathGeometry geometry = new PathGeometry();
		PathFigure pathFigure = new PathFigure();
		geometry.getFigures().add(pathFigure);
		path.setData(geometry);
	}

	public void clearPolarSpline() {
		// Reset, then mark dirty: nothing is drawn until renderPolarSpline sets new figures.
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.path.getData(), PathGeometry.class));
		this.makeDirty();
	}

	/**
	 * The spline uses exactly the point count. With four points, indices 0 to 3 are read and the
	 * curve is not wrapped back to the first point, unlike the area view.
	 */
	public void renderPolarSpline(final List__1<Point> points, double stiffness) {
		((PathGeometry)Caster.dynamicCast(this.path.getData(), PathGeometry.class)).setFigures(Numeric.spline2D(points.getCount(), 
				new Func__2<Integer, Double>() { public Double invoke(Integer i) { return points.inner[i].getX(); } }, 
				new Func__2<Integer, Double>() { public Double invoke(Integer i) { return points.inner[i].getY(); } }, 
				stiffness));
		this.makeDirty();
	}

	protected void setupAppearanceOverride() {
		super.setupAppearanceOverride();

		// The stroke takes the model's actual brush; this view has no separate outline brush.
		this.path.setStroke(this.getModel().getActualBrush());
		this.path.setStrokeThickness(this.getModel().getThickness());
		this.path.setStrokeDashArray(this.getModel().getDashArray());
		this.path.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	protected void setupHitAppearanceOverride() {
		super.setupHitAppearanceOverride();

		Brush brush = getHitBrush();
		this.path.setStroke(brush);
		// The hit stroke is 3 units wider than the visible one.
		this.path.setStrokeThickness(this.getModel().getThickness() + 3.0);
	}

	protected void renderOverride(RenderingContext context,
			boolean notifyTracker) {
		super.renderOverride(context, notifyTracker);

		// The path is drawn after the base class rendering, with no check of the context's render
		// flag.
		context.renderPath(this.path);
	}

	/**
	 * Gets visual data that belongs to this series.
	 * 
	 * @param visualData the visual data to add the shape to
	 */
	public void exportViewShapes(SeriesVisualData visualData) {
		super.exportViewShapes(visualData);

		// Add the polyline to the data
		PathVisualData pathData = new PathVisualData("polarShape", this.path);
		pathData.getTags().add("Main");
		visualData.getShapes().add(pathData);
	}

	@Override
	protected void applyDropShadowDefaultSettings() {
		// Default shadow: half-transparent grey, blur 3, offset 1 right and 4 down, with
		// UseSingleShadow turned off.
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(3);
		this.getModel().setShadowOffsetX(1);
		this.getModel().setShadowOffsetY(4);
		this.getModel().setUseSingleShadow(false);
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * RangeAreaSeries view.
 */
public class RangeAreaSeriesView extends RangeCategorySeriesView
{
	// Fields
	private RangeAreaSeriesImplementation _rangeAreaModel;
	
	// Properties
	protected RangeAreaSeriesImplementation setRangeAreaModel(RangeAreaSeriesImplementation value)
	{
		_rangeAreaModel = value;
		return value;
	}
	protected RangeAreaSeriesImplementation getRangeAreaModel()
	{
		return _rangeAreaModel;
	}
	
	/**
	 * Creates and initializes a new instance of the RangeAreaSeriesView class.
	 */
	public RangeAreaSeriesView(RangeAreaSeriesImplementation model)
	{
		// The shapes are created before the model is stored, so the getters never return null once
		// the view exists.
		super(model);
		this.polyline0 = new Polyline();
		this.polygon01 = new Polygon();
		this.polyline1 = new Polyline();
		this._hitPolyline1 = new Polyline();
		this._hitPolyline0 = new Polyline();
		this._hitPolygon01 = new Polygon();
		
		this.setRangeAreaModel(model);
	}
	
	/**
	 * Initializes the ChartView.
	 */
	@Override
	public void onInit()
	{
		super.onInit();
		// Thumbnail views skip the legend badge setup, so only the main view sets the template.
		if (! this.getIsThumbnailView())
		{
			DataTemplate template = new DataTemplate();
			template.setRender(new DataTemplateRenderHandler() {
				public void invoke (DataTemplateRenderInfo info) {
					LegendTemplates.rectBadgeTemplate(info);
				}
			});
			template.setMeasure(new DataTemplateMeasureHandler() {
				public void invoke (DataTemplateMeasureInfo info) {
					LegendTemplates.legendItemBadgeMeasure(info);
				}
			});
			this.getModel().setLegendItemBadgeTemplate(template);
		}
	}
	
	private Polyline polyline0;
	/**
	 * Gets the Polyline0 of the ChartView.
	 */
	public Polyline getPolyline0()
	{
		return this.polyline0;
	}
	
	private Polygon polygon01;
	/**
	 * Gets the Polygon01 of the ChartView.
	 */
	public Polygon getPolygon01()
	{
		return this.polygon01;
	}
	
	private Polyline polyline1;
	/**
	 * Gets the Polyline1 of the ChartView.
	 */
	public Polyline getPolyline1()
	{
		return this.polyline1;
	}
	
	/**
	 * Clears the RangeArea.
	 */
	public void clearRangeArea()
	{
		// All three shapes are cleared together so the lines and the fill never show different
		// frames.
		this.polygon01.getPoints().clear();
		this.polyline0.getPoints().clear();
		this.polyline1.getPoints().clear();
	}
	
	/**
	 * Rasterizes the RangeArea.
	 * 
	 * @param stride The stride.
	 * @param points The points.
	 * @param propagateNaNs the NaN propagation flag passed to the rasterizer.
	 */
	public void rasterizeRangeArea(int stride, List__1<float[]> points, boolean propagateNaNs)
	{
		// A single pass fills the lower line, the fill polygon and the upper line from the same
		// packed buckets; stride is the bucket count.
		rasterizePolygon(this.polyline0, this.polygon01, this.polyline1, stride, points, propagateNaNs);
		
		// The view is marked dirty so the newly rasterized points are redrawn.
		this.makeDirty();
	}
	
	/**
	 * Handles the setup for the HitAppearance of the ChartView.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// The hit shapes share the point collections of the visible shapes and so follow their
		// geometry.
		this._hitPolyline0.setPoints(this.polyline0.getPoints());
		this._hitPolyline1.setPoints(this.polyline1.getPoints());
		this._hitPolygon01.setPoints(this.polygon01.getPoints());
		Brush hit = this.getHitBrush();
		this._hitPolyline0.setStroke(hit);
		// The hit lines are 3 units thicker than the drawn line, making thin lines easier to hit.
		this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + 3);
		this._hitPolyline1.setStroke(hit);
		this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + 3);
		this._hitPolygon01.setFill(hit);
		// Full opacity keeps the hit fill colour unblended, whatever the visible fill opacity is.
		this._hitPolygon01.setOpacity(1);
	}
	
	/**
	 * Performs the renders.
	 * 
	 * @param rc The rc.
	 * @param renderHitShapes whether to render the hit shapes.
	 */
	@Override
	protected void renderOverride(RenderingContext rc, boolean renderHitShapes)
	{
		super.renderOverride(rc, renderHitShapes);
		if (rc.getShouldRender())
		{
			if (renderHitShapes)
			{
				// The hit shapes are drawn in the same order as the visible ones, so the lines sit
				// over the fill in both passes.
				rc.renderPolygon(this._hitPolygon01);
				rc.renderPolyline(this._hitPolyline0);
				rc.renderPolyline(this._hitPolyline1);
			}
			else
			{
				rc.renderPolygon(this.polygon01);
				rc.renderPolyline(this.polyline0);
				rc.renderPolyline(this.polyline1);
			}
		}
	}
	
	/**
	 * Handles the export of the shapes within the ChartView.
	 * 
	 * @param sv The sv.
	 */
	@Override
	public void exportViewShapes(SeriesVisualData sv)
	{
		super.exportViewShapes(sv);
		
		// The lower shape is tagged Lower and the upper shape both Upper and Main.
		PolyLineVisualData lower = new PolyLineVisualData("lowerShape", this.polyline0);
		lower.getTags().add("Lower");
		PolyLineVisualData upper = new PolyLineVisualData("upperShape", this.polyline1);
		upper.getTags().add("Upper");
		upper.getTags().add("Main");
		PolygonVisualData fill = new PolygonVisualData("fillShape", this.polygon01);
		fill.getTags().add("Fill");
		
		sv.getShapes().add(lower);
		sv.getShapes().add(upper);
		sv.getShapes().add(fill);
	}
	
	// Hit-test shapes
	private Polyline _hitPolyline1;
	private Polyline _hitPolyline0;
	private Polygon _hitPolygon01;
}

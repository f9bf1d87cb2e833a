/*
 * Holds and draws the shapes of a Bollinger Bands overlay: a fill polygon between the bands and
 * three polylines for the lower, middle and upper bands. The model calls clearRendering and then
 * renderBands with accessors over its frame buckets. renderBands flattens each band at the model's
 * resolution and appends the selected points. renderOverride draws either the visible shapes or
 * hit-test shapes built from the same point collections, and exportViewShapes publishes the four
 * shapes with names and tags.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Flattener;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * A view class for the Bollinger Bands Overlay
 */
public class BollingerBandsOverlayView extends FinancialSeriesView
{
	//region Backing Properties

	//region bollingerBandsOverlayModel

	private BollingerBandsOverlayImplementation _bollingerBandsOverlayModel;
	public BollingerBandsOverlayImplementation setBollingerBandsOverlayModel(BollingerBandsOverlayImplementation value)
	{
		_bollingerBandsOverlayModel = value;
		return value;
	}
	public BollingerBandsOverlayImplementation getBollingerBandsOverlayModel()
	{
		return _bollingerBandsOverlayModel;
	}

	//endregion

	//endregion

	/**
	 * Initializes a new instance of the BollingerBandsOverlayView class.
	 */
	public BollingerBandsOverlayView(BollingerBandsOverlayImplementation model)
	{
		// The model is kept both by the base view and as a typed reference for Bollinger-specific
		// access.
		super(model);

		this.setBollingerBandsOverlayModel(model);

	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views skip the legend badge setup.
		if (getIsThumbnailView()) return;

		DataTemplate dataTemplate = new DataTemplate();
		dataTemplate.setRender(new DataTemplateRenderHandler() {
            
            public void invoke(DataTemplateRenderInfo info) {
                LegendTemplates.rectBadgeTemplate(info);
            }
        });
		dataTemplate.setMeasure(new DataTemplateMeasureHandler() {
            
            public void invoke(DataTemplateMeasureInfo info) {
                LegendTemplates.legendItemBadgeMeasure(info);
            }
        });
		// The badge template is set on the model, so the legend draws a rectangle badge for this
		// overlay.
		this.getModel().setLegendItemBadgeTemplate(dataTemplate);
	}

	@Override
	protected FinancialBucketCalculator createBucketCalculator()
	{
		// Supplies the overlay's own bucket calculator, which the model reads buckets from when
		// the x-axis is not a sorting axis.
		return new BollingerBandsBucketCalculator(this);
	}

	/**
	 * Receives the lower band left to right and then the upper band in reverse, so its outline
	 * closes around the area between the bands.
	 */
	private Polygon polygon = new Polygon();

	private Polyline polyline0 = new Polyline();

	private Polyline polyline1 = new Polyline();
	
	private Polyline polyline2 = new Polyline();

	/**
	 * Flattens and sets the collection of points that render each line in the Bollinger Bands.
	 *
	 *
	 * @param count
	 * @param xMinOriginal
	 * @param xMaxOriginal
	 * @param lowerBollingerBand
	 * @param middleBollingerBand
	 * @param upperBollingerBand
	 */
	public void renderBands(int count, Func__2<Integer, Double> xMinOriginal, Func__2<Integer, Double> xMaxOriginal, Func__2<Integer, Double> lowerBollingerBand, Func__2<Integer, Double> middleBollingerBand, Func__2<Integer, Double> upperBollingerBand)
	{
		// The indices the flattener yields choose which buckets become points, so fewer points
		// than count may be drawn.
		IEnumerator__1 e1 = Flattener.flatten(count, xMinOriginal, lowerBollingerBand, this.getModel().getResolution()).getEnumerator();
		while (e1.moveNext())
		{
			int i = (Integer) e1.getCurrent();
			// The polygon and the lower line receive identical points.
			this.polygon.getPoints().add(new Point(xMinOriginal.invoke(i), lowerBollingerBand.invoke(i)));
			this.polyline0.getPoints().add(new Point(xMinOriginal.invoke(i), lowerBollingerBand.invoke(i)));
		}

		IEnumerator__1 e2 = Flattener.flatten(count, xMinOriginal, middleBollingerBand, this.getModel().getResolution()).getEnumerator();
		while (e2.moveNext())
		{
			int i = (Integer) e2.getCurrent();
			this.polyline1.getPoints().add(new Point(xMinOriginal.invoke(i), middleBollingerBand.invoke(i)));
		}

		// Uses the reversed accessors, so the upper band is appended from the last bucket back to
		// the first, closing the polygon along the top.
		IEnumerator__1 e5 = Flattener.flatten(count, xMaxOriginal, upperBollingerBand, this.getModel().getResolution()).getEnumerator();
		while (e5.moveNext())
		{
			int i = (Integer) e5.getCurrent();
			this.polygon.getPoints().add(new Point(xMaxOriginal.invoke(i), upperBollingerBand.invoke(i)));
			this.polyline2.getPoints().add(new Point(xMaxOriginal.invoke(i), upperBollingerBand.invoke(i)));
		}
		this.makeDirty();
	}

	/**
	 * Clears the collection of points that render each line in the Bollinger Bands.
	 *
	 */
	public void clearRendering()
	{
		// Needed before each renderBands call because renderBands only appends points.
		this.polygon.getPoints().clear();
		this.polyline0.getPoints().clear();
		this.polyline1.getPoints().clear();
		this.polyline2.getPoints().clear();
		this.makeDirty();
	}

	public Polygon getFillArea()
	{
		return this.polygon;
	}

	public Polyline getLine0()
	{
		return this.polyline0;
	}

	public Polyline getLine1()
	{
		return this.polyline1;
	}

	public Polyline getLine2()
	{
		return this.polyline2;
	}

	private Polygon _hitPolygon0 = new Polygon();
	private Polyline _hitPolyline0 = new Polyline();
	private Polyline _hitPolyline1 = new Polyline();
	private Polyline _hitPolyline2 = new Polyline();

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// Hit shapes take the point collections of the visible shapes, so they trace the same
		// outlines.
		_hitPolygon0.setPoints(this.polygon.getPoints());
		_hitPolyline0.setPoints(this.polyline0.getPoints());
		_hitPolyline1.setPoints(this.polyline1.getPoints());
		_hitPolyline2.setPoints(this.polyline2.getPoints());

		Brush hitBrush = this.getHitBrush();
		_hitPolygon0.setFill(hitBrush);
		_hitPolygon0.setOpacity(1);

		_hitPolyline0.setStroke(hitBrush);
		// Hit lines are 3 units thicker than the drawn lines, so a thickness of 2 gives a 5-unit
		// hit stroke that is easier to pick.
		_hitPolyline0.setStrokeThickness(this.getModel().getThickness() + 3);

		_hitPolyline1.setStroke(hitBrush);
		_hitPolyline1.setStrokeThickness(this.getModel().getThickness() + 3);

		_hitPolyline2.setStroke(hitBrush);
		_hitPolyline2.setStrokeThickness(this.getModel().getThickness() + 3);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTesting)
	{
		super.renderOverride(context, isHitTesting);

		if (context.getShouldRender())
		{
			if (isHitTesting)
			{
				// During hit testing, the hit-brush shapes are drawn instead of the visible ones.
				context.renderPolygon(_hitPolygon0);
				context.renderPolyline(_hitPolyline0);
				context.renderPolyline(_hitPolyline1);
				context.renderPolyline(_hitPolyline2);
			}
			else
			{
				context.renderPolygon(this.polygon);
				context.renderPolyline(this.polyline0);
				context.renderPolyline(this.polyline1);
				context.renderPolyline(this.polyline2);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData result)
	{
		super.exportViewShapes(result);

		// Each shape is exported with a name and tags; only the lower line also carries "Main".
		PolygonVisualData bb_polygon = new PolygonVisualData("FillShape", this.polygon);
		bb_polygon.getTags().add("Fill");
		PolyLineVisualData bb_line0 = new PolyLineVisualData("BottomLine", this.polyline0);
		bb_line0.getTags().add("Main");
		bb_line0.getTags().add("Lower");
		PolyLineVisualData bb_line1 = new PolyLineVisualData("CentralLine", this.polyline1);
		bb_line1.getTags().add("Central");
		PolyLineVisualData bb_line2 = new PolyLineVisualData("TopLine", this.polyline2);
		bb_line2.getTags().add("Upper");
		result.getShapes().add(bb_polygon);
		result.getShapes().add(bb_line0);
		result.getShapes().add(bb_line1);
		result.getShapes().add(bb_line2);
	}
}

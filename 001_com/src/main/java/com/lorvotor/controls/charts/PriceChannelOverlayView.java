/*
 * Holds and draws the price channel's shapes: a fill polygon and two polylines for the lower and
 * upper edges. The model empties them with clearRendering and refills them with renderChannel,
 * which appends a point for each index that Flattener keeps. renderOverride draws either these
 * shapes or hit-test copies that take the same point collections, and exportViewShapes describes
 * the three shapes with names and tags.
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

public class PriceChannelOverlayView extends FinancialSeriesView {
	private Polygon polygon = new Polygon();

	private Polyline polyline0 = new Polyline();

	private Polyline polyline1 = new Polyline();

	public Polygon getFillArea() {
		return polygon;
	}

	public Polyline getLine0() {
		return polyline0;
	}

	public Polyline getLine1() {
		return polyline1;
	}

	/**
	 * The model given to the constructor, kept under its specific type.
	 */
	private PriceChannelOverlayImplementation _priceChannelOverlayModel;

	public PriceChannelOverlayImplementation setPriceChannelOverlayModel(PriceChannelOverlayImplementation value) {
		_priceChannelOverlayModel = value;

		return value;
	}

	public PriceChannelOverlayImplementation getPriceChannelOverlayModel() {
		return _priceChannelOverlayModel;
	}

	public PriceChannelOverlayView(final PriceChannelOverlayImplementation model) {
		super(model);
		this.setPriceChannelOverlayModel(model);
	}

	public void onInit() {
		super.onInit();

		// Thumbnail views get no legend badge; other views get a rectangle badge template.
		if (!this.getIsThumbnailView()) {
			// The anonymous object's invoke is called at once, only to build the template.
			getModel().setLegendItemBadgeTemplate(new Object() {
					public DataTemplate invoke() {
						DataTemplate template = new DataTemplate();
						template.setRender(new DataTemplateRenderHandler() {
							public void invoke(DataTemplateRenderInfo info) {
								LegendTemplates.rectBadgeTemplate(info);
							}
						});
						template.setMeasure(new DataTemplateMeasureHandler() {
							public void invoke(DataTemplateMeasureInfo info) {
								LegendTemplates.legendItemBadgeMeasure(info);
							}
						});
						return template;
					}
					}.invoke());
		}
	}

	protected FinancialBucketCalculator createBucketCalculator() {
		return new PriceChannelBucketCalculator(this);
	}

	/**
	 * renderChannel only appends, so this must run before each refill or old points would remain.
	 */
	public void clearRendering() {
		polygon.getPoints().clear();
		polyline0.getPoints().clear();
		polyline1.getPoints().clear();

		makeDirty();
	}

	/**
	 * Renders the lower and upper channel lines and the fill area between them.
	 * @param count number of buckets
	 * @param lowerX x position of the lower line at an index
	 * @param upperX x position of the upper line at an index
	 * @param lowerY y position of the lower line at an index
	 * @param upperY y position of the upper line at an index
	 */
	public void renderChannel(int count, Func__2<Integer, Double> lowerX, Func__2<Integer, Double> upperX, Func__2<Integer, Double> lowerY, Func__2<Integer, Double> upperY) {
		// Flattener yields the bucket indices to keep at the model's resolution; each kept point
		// goes into both the polygon and the lower line.
		IEnumerator__1 lowerEnumerator = Flattener.flatten(count, lowerX, lowerY, getModel().getResolution()).getEnumerator();
		while (lowerEnumerator.moveNext()) {
			int i = (Integer)lowerEnumerator.getCurrent();
			polygon.getPoints().add(new Point(lowerX.invoke(i), lowerY.invoke(i)));
			polyline0.getPoints().add(new Point(lowerX.invoke(i), lowerY.invoke(i)));
		}

		// Upper points are appended after the lower ones, so the polygon outline carries on from
		// the lower edge onto the upper edge.
		IEnumerator__1 upperEnumerator = Flattener.flatten(count, upperX, upperY, getModel().getResolution()).getEnumerator();
		while (upperEnumerator.moveNext()) {
			int i = (Integer)upperEnumerator.getCurrent();
			polygon.getPoints().add(new Point(upperX.invoke(i), upperY.invoke(i)));
			polyline1.getPoints().add(new Point(upperX.invoke(i), upperY.invoke(i)));
		}

		makeDirty();
	}

	/**
	 * Counterparts of the visible shapes, drawn only for hit testing.
	 */
	private Polygon _hitPolygon0 = new Polygon();

	private Polyline _hitPolyline0 = new Polyline();

	private Polyline _hitPolyline1 = new Polyline();

	protected void setupHitAppearanceOverride() {
		super.setupHitAppearanceOverride();

		// The hit shapes take the visible shapes' point collections, so they outline the same
		// geometry.
		_hitPolygon0.setPoints(this.polygon.getPoints());

		_hitPolyline0.setPoints(this.polyline0.getPoints());

		_hitPolyline1.setPoints(this.polyline1.getPoints());

		Brush hitBrush = getHitBrush();

		_hitPolygon0.setFill(hitBrush);

		_hitPolygon0.setOpacity(1.0);

		_hitPolyline0.setStroke(hitBrush);

		// Hit lines are 3 units thicker than the drawn lines, so thickness 2 gives 5 and widens
		// the area that counts as a hit.
		_hitPolyline0.setStrokeThickness(getModel().getThickness() + 3.0);

		_hitPolyline1.setStroke(hitBrush);

		_hitPolyline1.setStrokeThickness(getModel().getThickness() + 3.0);
	}

	protected void renderOverride(RenderingContext context, boolean hitTesting) {
		super.renderOverride(context, hitTesting);

		if (context.getShouldRender()) {
			// Hit testing draws the hit-brush counterparts in place of the visible shapes.
			if (hitTesting) {
				context.renderPolygon(_hitPolygon0);
				context.renderPolyline(_hitPolyline0);
				context.renderPolyline(_hitPolyline1);
			} else {
				context.renderPolygon(polygon);
				context.renderPolyline(polyline0);
				context.renderPolyline(polyline1);
			}
		}
	}

	public void exportViewShapes(SeriesVisualData data) {
		super.exportViewShapes(data);

		PolygonVisualData mainShape = new PolygonVisualData("fill", polygon);

		PolyLineVisualData lowerShape = new PolyLineVisualData("bottom", polyline0);

		PolyLineVisualData upperShape = new PolyLineVisualData("top", polyline1);

		mainShape.getTags().add("Fill");

		lowerShape.getTags().add("Lower");

		// The lower line carries the Main tag as well.
		lowerShape.getTags().add("Main");

		upperShape.getTags().add("Upper");

		data.getShapes().add(mainShape);

		data.getShapes().add(lowerShape);

		data.getShapes().add(upperShape);
	}
}

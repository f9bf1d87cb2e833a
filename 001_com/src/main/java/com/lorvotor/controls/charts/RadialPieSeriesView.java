/*
 * Holds and draws the slice paths of a radial pie series. Slices live in a pool whose create,
 * activate, deactivate and destroy callbacks keep a list of every created path and show or
 * collapse each one. The series implementation fills slice geometry, sets the pool's count and
 * then calls slicesUpdated. renderOverride styles and draws each path in that list by index, while
 * exportViewShapes lists only the pool's active slices.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/** @hide */
public class RadialPieSeriesView extends AnchoredRadialSeriesView {
	/**
	 * Typed reference to the same model that is given to the base constructor.
	 */
	private RadialPieSeriesImplementation _radialPieModel;

	protected RadialPieSeriesImplementation setRadialPieModel(RadialPieSeriesImplementation value) {
		this._radialPieModel = value;
		return this._radialPieModel;
	}

	protected RadialPieSeriesImplementation getRadialPieModel() {
		return this._radialPieModel;
	}

	public RadialPieSeriesView(RadialPieSeriesImplementation model) {
		super(model);
		this.setRadialPieModel(model);

		// Slices.
		Pool__1<Path> tempSlices = new Pool__1<Path>(new TypeInfo(Path.class));
		// Each pool callback forwards to one of this view's pie methods, which also maintain the
		// visible slices list.
		tempSlices.setCreate(new Func__1<Path>() {
			public Path invoke() {
				return RadialPieSeriesView.this.pieCreate();
			}
		});
		tempSlices.setActivate(new Action__1<Path>() {
			public void invoke(Path slice) {
				RadialPieSeriesView.this.pieActivate(slice);
			}
		});
		tempSlices.setDisactivate(new Action__1<Path>() {
			public void invoke(Path slice) {
				RadialPieSeriesView.this.pieDisactivate(slice);
			}
		});
		tempSlices.setDestroy(new Action__1<Path>() {
			public void invoke(Path slice) {
				RadialPieSeriesView.this.pieDestroy(slice);
			}
		});
		this.slices = tempSlices;
	}

	@Override
	public void onInit() {
		super.onInit();

		// The list is created here rather than in the constructor, so pieCreate needs onInit to
		// have run before the pool builds any slice.
		this.setVisibleSlices(new List__1<Path>(new TypeInfo(Path.class)));

		if (!this.getIsThumbnailView()) {
			// Thumbnail views skip both the resolution change and the rectangular legend badge
			// template.
			this.getModel().setResolution(4.0);

			DataTemplate dt = new DataTemplate();
			dt.setRender(new DataTemplateRenderHandler() {
				@Override
				public void invoke(DataTemplateRenderInfo e) {
					LegendTemplates.rectBadgeTemplate(e);
				}
			});
			dt.setMeasure(new DataTemplateMeasureHandler() {
				@Override
				public void invoke(DataTemplateMeasureInfo e) {
					LegendTemplates.legendItemBadgeMeasure(e);
				}
			});

			this.getModel().setLegendItemBadgeTemplate(dt);
		}
	}

	protected List__1<Path> setVisibleSlices(List__1<Path> value) {
		this._visibleSlices = value;
		return this._visibleSlices;
	}

	protected List__1<Path> getVisibleSlices() {
		return this._visibleSlices;
	}
	/**
	 * Every path created by the pool and not yet destroyed, whether active or collapsed, in
	 * creation order.
	 */
	private List__1<Path> _visibleSlices;

	// region Slices Pool

	public Pool__1<Path> slices;

	public Path pieCreate() {
		DataContext dctx = new DataContext();
		dctx.setSeries(this.getModel());

		Path p = new Path();
		p.setDataContext(dctx);

		// A slice joins the list when it is created, not when it is activated, and stays collapsed
		// until the pool activates it.
		this.getVisibleSlices().add(p);

		p.setVisibility(Visibility.COLLAPSED);

		return p;
	}

	public void pieActivate(Path slice) {
		slice.setVisibility(Visibility.VISIBLE);

	}

	public void pieDisactivate(Path slice) {
		slice.setVisibility(Visibility.COLLAPSED);
	}

	public void pieDestroy(Path slice) {
		// Only destruction removes a slice from the list; deactivation just collapses it.
		this.getVisibleSlices().remove(slice);
	}

	// endregion

	@Override
	protected void setupItemAppearanceOverride(Object item, int index) {
		super.setupItemAppearanceOverride(item, index);

		Path slice = (Path) item;

		slice.setStroke(this.getModel().getActualOutline());
		slice.setStrokeThickness(this.getModel().getThickness());
		slice.setFill(this.getModel().getActualBrush());
		slice.setStrokeDashArray(this.getModel().getDashArray());
		slice.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	@Override
	protected void setupItemHitAppearanceOverride(Object item, int index) {
		super.setupItemHitAppearanceOverride(item, index);

		Path slice = (Path) item;
		// The hit brush is looked up per slice index and used for both stroke and fill.
		Brush brush = this.getHitBrush(index);

		slice.setStroke(brush);
		slice.setStrokeThickness(this.getModel().getThickness());
		slice.setFill(brush);
	}

	@Override
	protected void renderOverride(RenderingContext rc, boolean isHitTestRender) {
		super.renderOverride(rc, isHitTestRender);

		if (rc.getShouldRender()) {
			for (int index = 0; index < this.getVisibleSlices().getCount(); index++) {
				Path slice = (Path) this.getVisibleSlices().getItem(index);

				// Appearance is applied again on every pass, choosing normal or hit styling from
				// isHitTestRender, with this loop index as the slice index.
				this.setupItemAppearance(slice, index, isHitTestRender);

				rc.renderPath(slice);
			}
		}
	}

	public void slicesUpdated() {
		this.makeDirty();
	}

	@Override
	public void exportViewShapes(SeriesVisualData seriesVisualData) {
		super.exportViewShapes(seriesVisualData);
		int slicesCount = 0;
		// Only active pool slices are exported, named slice0, slice1 and so on in enumeration
		// order.
		IEnumerator__1<Path> sliceiterator = this.slices.getActive().getEnumerator();
		while (sliceiterator.moveNext()) {
			Path slicePath = sliceiterator.getCurrent();
			PathVisualData shape = new PathVisualData("slice" + slicesCount, slicePath);
			shape.getTags().add("Main");
			shape.getTags().add("Fill");
			seriesVisualData.getShapes().add(shape);
			slicesCount++;
		}

	}
}

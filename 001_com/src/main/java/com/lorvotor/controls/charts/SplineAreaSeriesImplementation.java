/*
 * Models a spline area series whose drawing lives in a SplineAreaSeriesView. The model creates
 * that view, keeps a typed reference once it exists, and on each frame sets up category styling
 * and the appearance and opacity of the view's two lines and two polygons. It then asks the view
 * to rasterize only when the frame is dirty. Its default transition-in mode is FROMZERO, and its
 * preferred category mode is MODE0.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 Specifies a single smooth polyline with a linear gradient which visually connects a set of data points within a <b>WebDataChart</b>.
*/
public class SplineAreaSeriesImplementation
		extends SplineSeriesBaseImplementation
{
	/** 
	 * Creates a new instance of an <see cref="SplineAreaSeriesImplementation" /> class.
	*/
	public SplineAreaSeriesImplementation()
	{
		this.setDefaultStyleKey(SplineAreaSeriesImplementation.class);
	}

	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}

	public SplineAreaSeriesView setSplineAreaView(SplineAreaSeriesView value)
	{
		return (this._splineAreaView = value);
	}

	private SplineAreaSeriesView _splineAreaView;
	public SplineAreaSeriesView getSplineAreaView()
	{
		return this._splineAreaView;
	}

	@Override
	protected SeriesView createView()
	{
		return new SplineAreaSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast fails for any view that is not a SplineAreaSeriesView, which createView
		// guarantees for views it makes.
		this.setSplineAreaView((SplineAreaSeriesView)view);
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
	{
		return CategoryMode.MODE0;
	}

	@Override
	public void clearRendering(boolean forHitTesting, SeriesView view)
	{
		super.clearRendering(forHitTesting, view);
		SplineAreaSeriesView v = (SplineAreaSeriesView)view;
		v.clearSplineArea();
	}

	class RenderFrameState
	{
		public CategoryFrame frame;
		public CategorySeriesView view;
	}

	@Override
	public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
	{
		RenderFrameState state = new RenderFrameState();
		state.frame = frame;
		state.view = view;

		// The base class renders first, so the steps below build on its frame handling.
		super.renderFrame(state.frame, state.view);

		// The bucket size from the category view's calculator is passed to the rasterizer below.
		int bs = this.getCategoryView().getBucketCalculator().bucketSize;
		SplineAreaSeriesView a = (SplineAreaSeriesView)Caster.dynamicCast(state.view, SplineAreaSeriesView.class);

		List__1<float[]> buckets = state.frame.buckets;
		// self lets the anonymous items handler call getCategoryItems on this series.
		final SplineAreaSeriesImplementation self = this;
		this.renderManager.initCategoryRenderSettings(
			this,
			this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), 
			new GetCategoryItemsHandler(){
				public Object[] invoke(int a, int b) { 
					return self.getCategoryItems(a, b);
			}},
            getBucketSize(state.view),
            getFirstBucket(state.view));

		// A style override runs only when the render manager holds override arguments after the
		// init call above.
		boolean doOverride = this.renderManager.getCategoryOverrideArgs() != null;
		if (doOverride)
		{
			ScalerParams sp = new ScalerParams(
				state.view.getWindowRect(), 
				state.view.getViewport(), 
				this.getCachedXAxis().getIsInverted());

			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), sp, state.view.getIsThumbnailView());
		}

		Path l0 = a.getLine0();
		Path l1 = a.getLine1();
		Path poly0 = a.getPolygon0();
		Path poly1 = a.getPolygon1();

		// Lines and polygons receive opposite values for each of the four appearance flags.
		this.renderManager.setCategoryShapeAppearance(l0, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(l1, true, false, true, true);

		this.renderManager.setCategoryShapeAppearance(poly0, false, true, false, false);
		this.renderManager.setCategoryShapeAppearance(poly1, false, true, false, false);

		//apply transparency to the "throwaway" polygon
		poly0.setOpacity(1.0 * this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());

		//main polygon gets half the alpha
		poly1.setOpacity(0.5 * this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());

		//only rasterize if isDirty = true;
		if (state.view.checkFrameDirty(state.frame))
		{

			// Each rasterized polygon is closed through terminatePolygon using the bucket count;
			// unknown values are left unplotted.
			a.rasterizeSplineArea(state.frame.buckets.getCount(), buckets, true, bs, this.getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>() {
				public void invoke(PointCollection points, PointCollection upperPoints, PointCollection lowerPoints, PointCollection normPoints, Boolean assigned)
				{
					SplineAreaSeriesImplementation.this.terminatePolygon(points, state.frame.buckets.getCount(), state.view);
				}
			},
			UnknownValuePlotting.DONTPLOT);
			// The frame version is recorded only after rasterizing, pairing with the dirty check
			// above.
			state.view.updateFrameVersion(state.frame);
		}

		NumericYAxisImplementation numericYAxis = (NumericYAxisImplementation)this.fetchYAxis();


	}


}

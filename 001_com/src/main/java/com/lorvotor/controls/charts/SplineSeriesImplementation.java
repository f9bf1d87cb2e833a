package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.List__1;

public class SplineSeriesImplementation extends SplineSeriesBaseImplementation
{
	/**
	 * Creates a spline series view.
	 * @return SplineSeriesView object.
	 */
	@Override
	protected SeriesView createView()
	{
		return new SplineSeriesView(this);
	}

	/**
	 * Assigns the view object to internal property.
	 *
	 * @param view
	 View object to set.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setSplineView(((SplineSeriesView)(view)));
	}

	private SplineSeriesView _splineView;

	public SplineSeriesView setSplineView( SplineSeriesView value)
	{
		_splineView = value;
		return value;
	}

	public SplineSeriesView getSplineView()
	{
		return _splineView;
	}
	public SplineSeriesImplementation()
	{
		this.setDefaultStyleKey(SplineSeriesImplementation.class);
	}

	/**
	 * Gets the preferred category mode.
	 * @param xAxis
	 X axis to which series is bound.
	 * @return Always CategoryMode.MODE0.
	 */
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
	{
		// The line is anchored on category points, with no half-category shift.
		return CategoryMode.MODE0;
	}

	/**
	 * Clears the series rendering.
	 * @param clearAll
	 Passed on to the base implementation.
	 * @remarks Also clears the spline lines.
	 */
	@Override
	public void clearRendering(boolean clearAll, SeriesView view)
	{
		super.clearRendering(clearAll, view);
		((SplineSeriesView)view).clearSplineLines();
	}

	/**
	 * Not pertaining to history or style keys, this method renders the Frame.
	 * @param frame
	 The CategoryFrame to render.
	 * @param view
	 The CategorySeriesView to use.
	 */
	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		int bs = view.getBucketCalculator().bucketSize;

		SplineSeriesView splineView = ((SplineSeriesView)com.lorvotor.Caster.dynamicCast(view, SplineSeriesView.class));

		List__1<float[]> triangleVertices = frame.buckets;

		{
			renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler() {
				public Object[] invoke(int frameIndex1, int frameIndex2)
				{
					return SplineSeriesImplementation.this.getCategoryItems(frameIndex1, frameIndex2);
				}
			}, this.getBucketSize(view), this.getFirstBucket(view));
			boolean categoryArgsCreated = false;
			categoryArgsCreated = !(renderManager.getCategoryOverrideArgs() == null);
			// Per-category style overrides apply only when the render manager created override
			// arguments.
			if (categoryArgsCreated)
			{
				ScalerParams xparams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getCachedXAxis().getIsInverted());
				performCategoryStyleOverride(triangleVertices, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), xparams, view.getIsThumbnailView());
			}

			com.lorvotor.system.uicore.shapes.Path line0 = splineView.getLine0();
			com.lorvotor.system.uicore.shapes.Path line1 = splineView.getLine1();
			com.lorvotor.system.uicore.shapes.Path fillArea = splineView.getFillArea();

			renderManager.setCategoryShapeAppearance(line0, true, false, true, false);
			renderManager.setCategoryShapeAppearance(line1, true, false, true, false);
			renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);

			// The fill is drawn at three quarters of the series opacity.
			fillArea.setOpacity(0.75 * renderManager.actualRenderOpacity);

			// The spline is rasterized again only for a frame the view has not drawn yet;
			// recording the version afterwards skips repeats.
			if (view.checkFrameDirty(frame))
			{
				// Unknown values are not plotted, so NaN points split the line instead of being
				// joined.
				splineView.rasterizeSpline(triangleVertices.getCount(), triangleVertices, true, UnknownValuePlotting.DONTPLOT, this.getLineClipper(triangleVertices, triangleVertices.getCount() - 1, view.getViewport(), view.getWindowRect()), bs, getResolution());
				view.updateFrameVersion(frame);
			}

		}

	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * A category series drawn as a line with the area between the line and the reference value
 * filled.
 */
public class AreaSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	public AreaSeriesImplementation()
	{
		this.setDefaultStyleKey(AreaSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new AreaSeriesView(this);
	}

	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE0;
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		((AreaSeriesView) view).clearArea();
	}

	@Override
	public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		AreaSeriesView areaView = (AreaSeriesView) view;

		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler()
		{
			@Override
			public Object[] invoke(int index, int count)
			{
				return AreaSeriesImplementation.this.getCategoryItems(index, count);
			}
		}, this.getBucketSize(view), this.getFirstBucket(view));

		if (this.renderManager.getCategoryOverrideArgs() != null)
		{
			ScalerParams sp = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getCachedXAxis().getIsInverted());
			this.performCategoryStyleOverride(frame.buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), sp, view.getIsThumbnailView());
		}

		Path polygon0 = areaView.getPolygon0();
		Path polygon1 = areaView.getPolygon1();
		this.renderManager.setCategoryShapeAppearance(areaView.getLine0(), true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(areaView.getLine1(), true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(polygon0, false, true, false, false);
		this.renderManager.setCategoryShapeAppearance(polygon1, false, true, false, false);
		polygon0.setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
		polygon1.setOpacity(0.5 * this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());

		if (view.checkFrameDirty(frame))
		{
			areaView.rasterizeArea(frame.buckets.getCount(), frame.buckets, view.getBucketCalculator().bucketSize, this.getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
			{
				@Override
				public void invoke(PointCollection points, PointCollection upperPoints, PointCollection lowerPoints, PointCollection normPoints, Boolean assigned)
				{
					// close the outline down to the reference value
					AreaSeriesImplementation.this.terminatePolygon(points, frame.buckets.getCount(), view);
				}
			});
			view.updateFrameVersion(frame);
		}
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * An implementation class for RangeAreaSeriesImplementation.
 */
public class RangeAreaSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
	
	@Override
	protected SeriesView createView()
	{
		return new RangeAreaSeriesView(this);
	}
	
	@Override
	public void onViewCreated (SeriesView view)
	{
		super.onViewCreated(view);
		this.setRangeAreaView((RangeAreaSeriesView)view);
	}
	
	private RangeAreaSeriesView _rangeAreaView;
	/**
	 *  Gets or sets the RangeAreaView property.
	 */
	public RangeAreaSeriesView setRangeAreaView(RangeAreaSeriesView value)
	{
		_rangeAreaView = value;
		return value;
	}
	public RangeAreaSeriesView getRangeAreaView()
	{
		return _rangeAreaView;
	}
	
	/**
	 * Initializes a new instance of the RangeAreaSeriesImplementation class.
	 */
	public RangeAreaSeriesImplementation()
	{
		this.setDefaultStyleKey(RangeAreaSeriesImplementation.class);
		
	}
	
	
	/**
	 * Gives a hint as to what style of CategoryMode the series would prefer given the ComputedCategoryAxis properties. Unless overridden, Mode0 is returned.
	 * 
	 * @param xAxis The computed x-axis for the series.
	 */
	@Override
	public CategoryMode preferredCategoryMode (CategoryAxisBaseImplementation xAxis)
	{
		return CategoryMode.MODE0;
	}
	
	/**
	 * Clears the rendering of the ChartView.
	 * 
	 * @param isThumbnail Whether the clear should occur on the thumbnail view only.
	 * @param view The render progress tracker object results are being rendered to.
	 */
	@Override
	public void clearRendering (boolean isThumbnail, SeriesView view)
	{
		super.clearRendering(isThumbnail, view);
		RangeAreaSeriesView rangeView = (RangeAreaSeriesView)view;
		rangeView.clearRangeArea();
	}
	
	/**
	 * Renders a frame of data of the ChartView.
	 * 
	 * @param frame The frame data that is being drawn.
	 * @param view The ChartView that is being rendered to.
	 */
	@Override
	public void renderFrame (final CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		
		// Each entry packs a point at i with the matching point at count - 1 - i, pairing the
		// forward run with the reversed run so the area outline can be closed.
		List__1<float[]> polygonBuckets = new List__1<float[]>(new TypeInfo(float[].class), frame.buckets.getCount());
		for (int i = 0; i < frame.buckets.getCount(); i++)
		{
			float currentItem = frame.buckets.inner[i][0];
			float nextEnd = frame.buckets.inner[i][1];
			// Walks the bucket list backwards; bucket column 0 holds the x position, 1 the low
			// value and 2 the high value.
			float previousItem = frame.buckets.inner[frame.buckets.getCount() - 1 - i][0];
			float previousEnd = frame.buckets.inner[frame.buckets.getCount() - 1 - i][2];
			polygonBuckets.add(new float[] { currentItem, nextEnd, previousItem, previousEnd });
		}
		
		RangeAreaSeriesView rangeView = (RangeAreaSeriesView)Caster.dynamicCast(view, RangeAreaSeriesView.class);
		// The style override settings must be initialized before getCategoryOverrideArgs is read
		// below.
		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler() { public Object[] invoke(int index, int subItem) { return getCategoryItems(index, subItem); } }, getBucketSize(view), getFirstBucket(view));
		boolean overridden = renderManager.getCategoryOverrideArgs() != null;
		if (overridden)
		{
			ScalerParams scalers = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());
			// A non-null override argument means a per-category style override is in effect, so
			// the polygon buckets are restyled before drawing.
			this.performCategoryStyleOverride(polygonBuckets, - 1, this.getLowColumn().getCount(), this.getXAxis(), scalers, view.getIsThumbnailView());
		}
		Polyline polyline0 = rangeView.getPolyline0();
		Polyline polyline1 = rangeView.getPolyline1();
		Polygon polygon01 = rangeView.getPolygon01();
		// Lowers
		renderManager.setCategoryShapeAppearance(polyline0, true, false, true, true);
		
		// Uppers
		renderManager.setCategoryShapeAppearance(polyline1, true, false, true, true);
		// The fill polygon takes the fill but no stroke, while the two lines take strokes.
		renderManager.setCategoryShapeAppearance(polygon01, false, true, false, false);
		// Rasterizing is redone only when the frame changed, and the frame version is recorded
		// afterwards so an unchanged frame is not rasterized again.
		if (view.checkFrameDirty(frame))
		{
			rangeView.rasterizeRangeArea(frame.buckets.getCount(), polygonBuckets, false);
			view.updateFrameVersion(frame);
		}
		// Opacity is set on every frame, even when no rasterizing happens, so render opacity
		// changes still apply.
		rangeView.getPolygon01().setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
	}
}

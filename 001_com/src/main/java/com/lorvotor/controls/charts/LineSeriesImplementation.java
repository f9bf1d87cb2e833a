/*
 * Models a category line series. It creates a LineSeriesView and keeps a typed reference to it,
 * and on each frame it applies category style overrides, styles the view's two lines and fill
 * area, and rasterizes the frame buckets only when the frame has changed. The UnknownValuePlotting
 * dependency property raises a property change, which propertyUpdatedOverride turns into a
 * frame-preparer setting followed by a re-render.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.shapes.Path;

public class LineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	protected SeriesView createView()
	{
		// onViewCreated later stores this view as the line view, and the cast there relies on it
		// being a LineSeriesView.
		return new LineSeriesView(this);
	}

	private LineSeriesView _lineView;
	public LineSeriesView setLineView(LineSeriesView value)
	{
		this._lineView = value;
		return value;
	}
	public LineSeriesView getLineView()
	{
		return this._lineView;
	}

	public void onViewCreated(SeriesView view)
	{

		super.onViewCreated(view);
		this.setLineView((LineSeriesView)view);
	}

	
	public LineSeriesImplementation() 
	{
		this.setDefaultStyleKey(LineSeriesImplementation.class);
	}

	/** 
	 The desired category mode for the given series, i.e Mode0, Mode1... 
	*/
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation category)
	{
		// Line series always ask for Mode0, whatever category axis is passed.
		return CategoryMode.MODE0;
	}

	public void clearRendering(boolean sparkline, SeriesView view)
	{
		// The three paths on the view are cleared too; the cast assumes the view is a
		// LineSeriesView.
		super.clearRendering(sparkline, view);
		((LineSeriesView)view).clearLine();
	}

	
	public void renderFrame(CategoryFrame catFrame, CategorySeriesView view)
	{
		super.renderFrame(catFrame, view);

		// The bucket size gives the values per item and is passed to the rasterizer as vertices
		// per series.
		int nValuesPerItem = view.getBucketCalculator().bucketSize;
		LineSeriesView cv = (LineSeriesView)Caster.dynamicCast(view, LineSeriesView.class);
		List__1<float[]> buckets = catFrame.buckets;

		// Apply category-mode overrides
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), 
										new GetCategoryItemsHandler() {
											public Object[] invoke(int index, int count) {
												// This lets the render manager fetch category items
												// by start index and count.
												return LineSeriesImplementation.this.getCategoryItems(index, count);
											}
										}, 
										this.getBucketSize(view), 
										this.getFirstBucket(view));

		// Non-null override args mean a category style override is active, so styles are applied
		// across all values from index -1 with the full value column count.
		boolean categoryOverride = this.renderManager.getCategoryOverrideArgs() != null;

		if (categoryOverride)
		{
			ScalerParams scalerParams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getCachedXAxis().getIsInverted());
			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), 
												this.getCachedXAxis(), scalerParams, view.getIsThumbnailView());
		}

		Path line0 = cv.getLine0();
		Path line1 = cv.getLine1();
		Path lineA = cv.getFillArea();
	
		// The two lines and the fill area are given different appearance flag sets, so the lines
		// are styled differently from the fill.
		this.renderManager.setCategoryShapeAppearance(line0, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(line1, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(lineA, false, true, false, false);
	
		// The fill is drawn at 75% of the render opacity; an opacity of 0.8 gives 0.6.
		lineA.setOpacity(0.75 * this.renderManager.actualRenderOpacity);

		// Rasterizing only happens for a dirty frame, and updateFrameVersion records the frame so
		// an unchanged frame skips this work next time.
		boolean dirtyUi = view.checkFrameDirty(catFrame);
		if (dirtyUi)
		{
			// The clipper gets the last bucket index, count - 1, which is -1 when there are no
			// buckets.
			cv.rasterizeLine(buckets.getCount(), buckets, true, this.getUnknownValuePlotting(),
				this.getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), nValuesPerItem, this.getResolution());
			view.updateFrameVersion(catFrame);
		}
	}

	/** 
	 Specifies how null or unknown values are handled. For example:
	
	 <ul>
	 <li>"Don't plot" does not plot any value connecting the points on each side.</li>
	 <li>"Linear interpolate" will create a linear interpolation between the points on each side of the null value.</li>
	 </ul> 
	*/
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(LineSeriesImplementation.unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(LineSeriesImplementation.unknownValuePlottingProperty);
	}
	private final static String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
	/**
	 * The default is DONTPLOT; a change raises a property change under this name, which reaches
	 * propertyUpdatedOverride.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class, LineSeriesImplementation.class, 
						new PropertyMetadata(UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback() {
		
				public void invoke(DependencyObject src, DependencyPropertyChangedEventArgs e) {
				   ((LineSeriesImplementation)Caster.dynamicCast(src, LineSeriesImplementation.class)).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
				}
	}));

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A switch on a null String throws NullPointerException, so null names are guarded out
		// first.
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case LineSeriesImplementation.UnknownValuePlottingPropertyName:
					// Unknowns are skipped only for LINEARINTERPOLATE, so the line joins the
					// points on each side; the series then re-renders and its thumbnail is
					// notified.
					this.getFramePreparer().setSkipUnknowns(this.getUnknownValuePlotting() == UnknownValuePlotting.LINEARINTERPOLATE);
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
					break;
			}
		}
	}
}

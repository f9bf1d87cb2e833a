/*
 * Drawing side of an anchored category series. It reads settings from its implementation model,
 * feeds the value column through getValuesBucket to a bucket calculator, and draws the trend line
 * before the base marker pass runs. The trend line manager defaults to CategoryTrendLineManager
 * and can be replaced. One of three methods chooses the trend line brush.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.RenderingContext;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * View of a category series with one value per item (line, bar, ...): buckets the values of the
 * visible items and draws the series' trend line.
 */
public class AnchoredCategorySeriesView extends CategorySeriesView
{
	private AnchoredCategorySeriesImplementation _anchoredModel;

	public AnchoredCategorySeriesImplementation getAnchoredModel()
	{
		return _anchoredModel;
	}

	private CategoryTrendLineManagerBase _trendLineManager;

	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		_trendLineManager = value;
		return value;
	}

	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return _trendLineManager;
	}

	public AnchoredCategorySeriesView(AnchoredCategorySeriesImplementation model)
	{
		super(model);
		_anchoredModel = model;
		setTrendLineManager(new CategoryTrendLineManager());
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new CategoryBucketCalculator(this)
		{
			@Override
			public float[] getBucket(int bucketIndex)
			{
				// The value column is read afresh from the model on every call. Passing false
				// keeps the lowest and highest values rather than the largest magnitude.
				IList__1<Double> values = ((AnchoredCategorySeriesImplementation) getView().getCategoryModel()).getValueColumn();
				return getValuesBucket(values, bucketIndex, bucketSize, false);
			}
		};
	}

	/**
	 * The bucket of the items bucketIndex * bucketSize .. + bucketSize - 1: {middle index, lowest
	 * value, highest value}, or {middle index, largest magnitude twice} for bars. Unknown (NaN)
	 * values are left out; a bucket without known values holds NaN values, and a bucket past the
	 * data is all NaN.
	 */
	static float[] getValuesBucket(IList__1<Double> values, int bucketIndex, int bucketSize, boolean largestMagnitude)
	{
		int count = values == null ? 0 : values.getCount();
		// A bucket size below one counts as one item per bucket. Example: bucketIndex 2 and size 4
		// over 10 values give first 8 and last min(11, 9) = 9.
		int size = Math.max(1, bucketSize);
		int first = bucketIndex * size;
		int last = Math.min(first + size - 1, count - 1);
		// A negative index, or a first item at or past the end, gives an all-NaN bucket. A null or
		// empty list has last -1, so it always takes this path.
		if (first < 0 || first > last)
		{
			return new float[] { Float.NaN, Float.NaN, Float.NaN };
		}

		double min = Double.NaN;
		double max = Double.NaN;
		for (int i = first; i <= last; i++)
		{
			Double v = values.getItem(i);
			if (v == null || Double.isNaN(v))
			{
				continue;
			}
			if (largestMagnitude)
			{
				// Keeps the single value farthest from zero in both slots: values -7 and 5 leave
				// -7 twice.
				if (Double.isNaN(min) || Math.abs(v) > Math.abs(min))
				{
					min = v;
					max = v;
				}
			}
			else
			{
				min = Double.isNaN(min) ? v : Math.min(min, v);
				max = Double.isNaN(max) ? v : Math.max(max, v);
			}
		}
		// The first slot is the midpoint of the item range, so items 8..9 give 8.5. Min and max
		// stay NaN if every value was missing.
		return new float[] { (float) (0.5 * (first + last)), (float) min, (float) max };
	}

	public void cacheValues()
	{
		getBucketCalculator().cacheValues();
	}

	public void unCacheValues()
	{
		getBucketCalculator().unCacheValues();
	}

	public void resetTrendlineBrush()
	{
		getAnchoredModel().setActualTrendLineBrush(null);
	}

	public void bindTrendlineBrushToActualTrendlineBrush()
	{
		getAnchoredModel().setActualTrendLineBrush(getAnchoredModel().getTrendLineBrush());
	}

	public void bindTrendlineBrushToActualBrush()
	{
		getAnchoredModel().setActualTrendLineBrush(getAnchoredModel().getActualBrush());
	}

	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitTest)
	{
		// The trend line is skipped for hit testing and when rendering is off. It is rendered
		// before the base class's marker pass runs.
		if (context.getShouldRender() && !isHitTest && getAnchoredModel().getTrendLineType() != TrendLineType.NONE)
		{
			Polyline line = getTrendLineManager().getTrendPolyline();
			line.setStrokeThickness(getAnchoredModel().getTrendLineThickness());
			line.setStroke(getAnchoredModel().getActualTrendLineBrush());
			line.setStrokeDashArray(getAnchoredModel().getTrendLineDashArray());
			line.setStrokeDashCap(getAnchoredModel().getTrendLineDashCap().getValue());
			context.renderPolyline(line);
		}
		super.renderMarkersOverride(context, isHitTest);
	}
}

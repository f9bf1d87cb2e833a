/*
 * Fills a CategoryFrame for a series with one value per item by overriding the single-value hooks
 * of CategoryFramePreparerBase. The host is probed for optional capabilities, and trendline
 * settings and the value column fall back to default providers when it lacks them. Values are read
 * into a SingleValuesHolder and reduced per bucket to a low and high value by storeYValues and
 * minMaxYValues. getBucketSorting packs each bucket as {position, low, high}, and
 * scaleBucketValues scales that layout; markers are then placed from buckets only where a
 * collision check allows. The trendline is prepared separately from the raw column, reordered when
 * the x scaler supplies sorted indices.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class CategoryFramePreparer extends CategoryFramePreparerBase
{



	public CategoryFramePreparer(IIsCategoryBased host)
	{
		// Passes the host in every role, cast to the interface that role needs.
		this(host, (ISupportsMarkers)Caster.dynamicCast(host, ISupportsMarkers.class), (IProvidesViewport)Caster.dynamicCast(host, IProvidesViewport.class), (ISupportsErrorBars)Caster.dynamicCast(host, ISupportsErrorBars.class), (IBucketizer)Caster.dynamicCast(host, IBucketizer.class));
	}

	public CategoryFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewport, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
	{
		super(host, markersHost, viewport, errorBarsHost, bucketizingHost);

		// Defaults are set first and replaced only when the cast yields a non-null host, so both
		// getters return a non-null provider.
		this.setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
		{
			this.setTrendlineHost((IHasCategoryTrendline)Caster.dynamicCast(host, IHasCategoryTrendline.class));
		}

		this.setValuesProvider(new DefaultSingleValueProvider());
		if (Caster.dynamicCast(host, IHasSingleValueCategory.class) != null)
		{
			this.setValuesProvider((IHasSingleValueCategory)Caster.dynamicCast(host, IHasSingleValueCategory.class));
		}
	}

	private IHasCategoryTrendline _trendlineHost;
	protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value)
	{
		this._trendlineHost = value;
		return value;
	}
	protected IHasCategoryTrendline getTrendlineHost()
	{
		return this._trendlineHost;
	}

	private IHasSingleValueCategory _valuesProvider;
	protected IHasSingleValueCategory setValuesProvider(IHasSingleValueCategory value)
	{
		this._valuesProvider = value;
		return value;
	}
	protected IHasSingleValueCategory getValuesProvider()
	{
		return this._valuesProvider;
	}

	@Override
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionDetector, int windowPxWidth, int seriesIndex, int markerItemIndex)
	{
		double y = (double)bucket[1]; // top
		double x = bucket[0];

		// Each marker claims an 11 by 11 square centred on its point (margin 5 on each side plus
		// 1), and the collision detector rejects overlapping ones.
		int margin = 5;
		Rect markerBounds = new Rect(x - margin, y - margin, 2 * margin + 1, 2 * margin + 1);
		// Non-finite coordinates are filtered before tryAdd, so they never occupy space in the
		// detector; the return value tells the caller whether a marker was placed.
		if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && collisionDetector.tryAdd(markerBounds))
		{
			frame.markers.add(new com.lorvotor.system.Point(x, y));

			this.getMarkersHost().updateMarkerTemplate(seriesIndex, windowPxWidth, markerItemIndex);
			return true;
		}

		return false;
	}

	@Override
	protected ValuesHolder getValues(PreparationParams prep)
	{
		SingleValuesHolder holder = new SingleValuesHolder();
		holder.setValues(this.getValuesProvider().getCategoryValueColumn());
		return holder;
	}

	@Override
	protected void scaleBucketValues(PreparationParams prep, float[] bucket, double offset, boolean categoryX, ScalerParams xAxisScalerParams, ScalerParams yAxisScalerParams)
	{
		// With a category X axis, bucket[0] already holds a position and only gets the offset;
		// otherwise the x scaler maps it first.
		if (categoryX)
		{
			bucket[0] = (float)(bucket[0] + offset);
		}
		else
		{
			bucket[0] = (float)(prep.getScaler().getScaledValue(bucket[0], xAxisScalerParams) + offset);
		}
		bucket[1] = (float)(prep.getYScaler().getScaledValue(bucket[1], yAxisScalerParams));
		// For buckets of at most one item on a non-category X axis, the high value is copied from
		// the scaled low one instead of being scaled again; storeYValues gives both the same raw
		// value in that case.
		if (prep.getBucketSize() <= 1 && !categoryX)
		{
			bucket[2] = bucket[1];
		}
		else
		{
			bucket[2] = (float)(prep.getYScaler().getScaledValue(bucket[2], yAxisScalerParams));
		}
	}

	/**
	 * Mutable holder for the values the anonymous callbacks below read, since anonymous classes
	 * can capture only final locals; its fields are filled after the final reference is created.
	 */
	class PrepareTrendlineClosure
	{
		public ScalerParams xParams;
		public ScalerParams yParams;

		public PreparationParams prep;

		public double offset;
	}
	@Override
	protected void prepareTrendline(PreparationParams prep, ValuesHolder values, double offset)
	{
		final PrepareTrendlineClosure closure = new PrepareTrendlineClosure();
		closure.prep = prep;
		closure.offset = offset;

		// Nothing is prepared unless a trendline type is set, a preparer exists and the period is
		// at least 1.
		if (!(this.getTrendlineHost().getTrendLineType() != TrendLineType.NONE && this.getTrendlineHost().getTrendlinePreparer() != null && this.getTrendlineHost().getTrendLinePeriod() >= 1))
		{
			return;
		}

		closure.xParams = new ScalerParams(closure.prep.getWindowRect(), closure.prep.getViewportRect(), closure.prep.getScaler().getIsInverted());
		closure.yParams = new ScalerParams(closure.prep.getWindowRect(), closure.prep.getViewportRect(), closure.prep.getYScaler().getIsInverted());

		IList__1<Double> rawValues = ((SingleValuesHolder)values).getValues();

		IList__1<Double> scaledValues = rawValues;
		// When the sorting scaler has sorted indices, the values are read through those indices so
		// the trendline follows sorted order rather than raw item order.
		if (closure.prep.getSortingScaler() != null && closure.prep.getSortingScaler().getSortedIndices() != null)
		{
			scaledValues = new SafeSortedReadOnlyDoubleCollection(rawValues, ListCaster.toIListInt(closure.prep.getSortingScaler().getSortedIndices()));
		}

		// An anonymous object, invoked at once, builds the resolution params from the current
		// bucket range, offset, resolution and viewport.
		TrendResolutionParams resolutionParams = new Object()
		{
			public TrendResolutionParams invoke()
			{
				TrendResolutionParams tempVar = new TrendResolutionParams();
				tempVar.setBucketSize(closure.prep.getBucketSize());
				tempVar.setFirstBucket(closure.prep.getFirstBucket());
				tempVar.setLastBucket(closure.prep.getLastBucket());
				tempVar.setOffset(closure.offset);
				tempVar.setResolution(closure.prep.getResolution());
				tempVar.setViewport(closure.prep.getViewportRect());
				return tempVar;
			}

		}.invoke();

		if (this.getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
		{
			// For bar series the two scaling callbacks are passed in swapped order, y scaler first
			// and x scaler second.
			if (Caster.dynamicCast(this.getTrendlineHost(), IBarSeries.class) != null)
			{
				this.getTrendlineHost().getTrendlinePreparer().prepareLine(closure.prep.getFrame().trend, this.getTrendlineHost().getTrendLineType(), scaledValues, this.getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>()
					{

						public Double invoke(Double arg1)
						{
							return closure.prep.getYScaler().getScaledValue(arg1, closure.yParams);

						}
					}, new Func__2<Double, Double>()
					{

						public Double invoke(Double arg1)
						{
							return closure.prep.getScaler().getScaledValue(arg1, closure.xParams);

						}
					}, resolutionParams);
			}
			else
			{
				this.getTrendlineHost().getTrendlinePreparer().prepareLine(closure.prep.getFrame().trend, this.getTrendlineHost().getTrendLineType(), scaledValues, this.getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>()
					{

						public Double invoke(Double arg1)
						{
							return closure.prep.getScaler().getScaledValue(arg1, closure.xParams);

						}
					}, new Func__2<Double, Double>()
					{

						public Double invoke(Double arg1)
						{
							return closure.prep.getYScaler().getScaledValue(arg1, closure.yParams);

						}
					}, resolutionParams);
			}
		}
	}


	@Override
	protected void storeYValues(ValuesHolder values, int i, boolean firstBucket, boolean isCategoryX)
	{
		SingleValuesHolder holder = (SingleValuesHolder)values;

		// One value serves as both bottom and top. For a category X axis, both come instead from
		// element 1 of the bucketizer's bucket i. The first bucket writes the temp fields and
		// later ones write the bucket fields.
		float y = this.convertToBucket(holder.getValues().getItem(i));
		float top = y;
		float bottom = y;
		if (isCategoryX)
		{
			top = this.getBucketizingHost().getBucketizerBucket(i)[1];
			bottom = top;
		}

		if (firstBucket)
		{
			holder.setTempY0(bottom);
			holder.setTempY1(top);
		}
		else
		{
			holder.setBucketY0(bottom);
			holder.setBucketY1(top);
		}
	}

	@Override
	protected void minMaxYValues(ValuesHolder values, int i, boolean isCategoryX)
	{
		SingleValuesHolder holder = (SingleValuesHolder)values;
		IList__1<Double> vals = holder.getValues();
		// Indices past the end of the value column are skipped.
		if (i < vals.getCount())
		{
			float replVal;

			if (isCategoryX)
			{
				replVal = this.getBucketizingHost().getBucketizerBucket(i)[1];
			}
			else
			{
				replVal = this.convertToBucket(vals.getItem(i));
			}

			// Widens the running range; for example, Y0 3 and Y1 7 with value 9 become Y0 3 and Y1
			// 9.
			holder.setBucketY0(Math.min(holder.getBucketY0(), replVal));
			holder.setBucketY1(Math.max(holder.getBucketY1(), replVal));
		}
	}

	@Override
	protected float[] getBucketSorting(double val, ValuesHolder values)
	{
		SingleValuesHolder holder = (SingleValuesHolder)values;
		// The position is converted the same way as values, and the current low and high follow it
		// in the layout scaleBucketValues expects.
		return new float[] {this.convertToBucket(val), holder.getBucketY0(), holder.getBucketY1()};
	}



}

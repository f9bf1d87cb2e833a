package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;

/**
 * An area series whose outline is drawn as steps, like a step line series.
 */
public class StepAreaSeriesImplementation extends AreaSeriesImplementation
{
	public StepAreaSeriesImplementation()
	{
		this.setDefaultStyleKey(StepAreaSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new AreaSeriesView(this)
		{
			@Override
			public void rasterizeArea(int count, List__1<float[]> buckets, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminate)
			{
				List__1<float[]> steps = StepLineSeriesImplementation.toSteps(buckets, count);
				super.rasterizeArea(steps.getCount(), steps, bucketSize, resolution, terminate);
			}
		};
	}
}

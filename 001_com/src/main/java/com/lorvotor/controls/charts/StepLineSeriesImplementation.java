package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A line series drawn as steps: the value of an item holds until halfway to the next item, where
 * the line jumps vertically to the next value.
 */
public class StepLineSeriesImplementation extends LineSeriesImplementation
{
	public StepLineSeriesImplementation()
	{
		this.setDefaultStyleKey(StepLineSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new LineSeriesView(this)
		{
			@Override
			public void rasterizeLine(int count, List__1<float[]> buckets, boolean horizontal, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
			{
				List__1<float[]> steps = toSteps(buckets, count);
				super.rasterizeLine(steps.getCount(), steps, horizontal, unknownValuePlotting, clipper, bucketSize, resolution);
			}
		};
	}

	/**
	 * Inserts two corner buckets between neighbouring buckets {x, y0, y1}: both at the middle x,
	 * the first with the left values, the second with the right values. Example: {0, 5, 5} and
	 * {10, 8, 8} give {0, 5, 5}, {5, 5, 5}, {5, 8, 8}, {10, 8, 8}. Neighbours with an unknown
	 * value get no corners, so gaps stay gaps.
	 */
	static List__1<float[]> toSteps(List__1<float[]> buckets, int count)
	{
		List__1<float[]> steps = new List__1<float[]>(new TypeInfo(float[].class), Math.max(0, 3 * count - 2));
		for (int i = 0; i < count; i++)
		{
			float[] bucket = buckets.inner[i];
			steps.add(bucket);
			if (i == count - 1)
				break;
			float[] next = buckets.inner[i + 1];
			if (Float.isNaN(bucket[1]) || Float.isNaN(next[1]) || Float.isNaN(bucket[0]) || Float.isNaN(next[0]))
				continue;
			float middle = (bucket[0] + next[0]) / 2f;
			float[] left = bucket.clone();
			left[0] = middle;
			float[] right = next.clone();
			right[0] = middle;
			steps.add(left);
			steps.add(right);
		}
		return steps;
	}
}

/*
 * Holds the value list and two bucket bounds as floats; the count follows the list, and a missing
 * list counts as zero items.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * One value per item; the bucket range grows over the items merged into a bucket.
 */
public class SingleValuesHolder extends ValuesHolder
{
	@Override
	public int getCount()
	{
		return getValues() == null ? 0 : getValues().getCount();
	}

	private IList__1<Double> _values;
	public IList__1<Double> setValues(IList__1<Double> value)
	{
		return _values = value;
	}
	public IList__1<Double> getValues()
	{
		return _values;
	}

	/**
	 * The bounds are stored exactly as given; this class neither orders them nor checks that Y0
	 * lies below Y1.
	 */
	private float _bucketY0;
	public float setBucketY0(float value)
	{
		return _bucketY0 = value;
	}
	public float getBucketY0()
	{
		return _bucketY0;
	}

	private float _bucketY1;
	public float setBucketY1(float value)
	{
		return _bucketY1 = value;
	}
	public float getBucketY1()
	{
		return _bucketY1;
	}
}

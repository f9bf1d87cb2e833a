/*
 * Bucket details come back through by-reference parameters, and an error bucket reduces a given
 * value column to one float per bucket. cacheValues and unCacheValues form a pair.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IFastItemColumn__1;

/**
 * Groups the visible items of a series into buckets of one pixel column: each bucket is
 * {x, lowest value, highest value}.
 */
public interface IBucketizer
{
	float[] getBucketizerBucket(int bucketIndex);

	float getBucketizerErrorBucket(int bucketIndex, IFastItemColumn__1<Double> values);

	void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution);

	void cacheValues();

	void unCacheValues();
}

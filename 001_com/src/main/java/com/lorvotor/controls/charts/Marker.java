/*
 * Chart marker control that adds plain fields for render offsets, a bucket number and a current
 * index. Only the bucket has a getter here.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.ContentControl;

/**
 * A data point marker: content control whose content is the point's DataContext and whose
 * template draws the marker shape.
 */
public class Marker extends ContentControl
{
	/**
	 * Offsets of the drawn shape from the canvas position, kept from the last render for hit
	 * testing.
	 */
	public double renderOffsetX;
	public double renderOffsetY;

	private int _markerBucket;
	public int setMarkerBucket(int value)
	{
		return _markerBucket = value;
	}
	public int getMarkerBucket()
	{
		return _markerBucket;
	}

	private int _currentIndex;
	public int setCurrentIndex(int value)
	{
		return _currentIndex = value;
	}
}

/*
 * Public wrapper around a SeriesImplementation that is fixed at construction: setters convert
 * their argument where the public type differs and pass it on, and getters read straight from the
 * implementation.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.graphics.Brush;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.CollectionWrapper;

/**
 * Base class for all series: forwards each property to the wrapped implementation.
 */
public abstract class Series
{
	private final SeriesImplementation __SeriesImplementation;

	protected Series(SeriesImplementation __impl)
	{
		this.__SeriesImplementation = __impl;
	}

	public SeriesImplementation getImplementation()
	{
		return this.__SeriesImplementation;
	}

	/**
	 * Sets the items the series shows: a java collection, an array or an IEnumerable.
	 */
	public void setDataSource(Object value)
	{
		// A null source clears the items; any other value is wrapped in a CollectionWrapper before
		// the implementation sees it, so one setter accepts every kind of collection.
		this.__SeriesImplementation.setItemsSource(value == null ? null : new CollectionWrapper(value));
	}

	public void setBrush(Brush value)
	{
		// The public brush type is converted with APIConverters before it reaches the
		// implementation; setOutline converts the same way.
		this.__SeriesImplementation.setBrush(APIConverters.convertBrush(value));
	}

	public void setOutline(Brush value)
	{
		this.__SeriesImplementation.setOutline(APIConverters.convertBrush(value));
	}

	public void setTransitionInDuration(int value)
	{
		this.__SeriesImplementation.setTransitionInDuration(value);
	}

	public boolean getIsCategory()
	{
		return this.__SeriesImplementation.getIsCategory();
	}

	public Object getItem(Point screenLoc)
	{
		return this.__SeriesImplementation.getItem(screenLoc);
	}

	public int getItemIndex(Point screenLoc)
	{
		return this.__SeriesImplementation.getItemIndex(screenLoc);
	}

	public double getExactItemIndex(Point screenLoc)
	{
		return this.__SeriesImplementation.getExactItemIndex(screenLoc);
	}
}

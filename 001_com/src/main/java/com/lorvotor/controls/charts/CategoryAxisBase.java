/*
 * Public face of a category axis that keeps its implementation and forwards settings to it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.CollectionWrapper;

/**
 * Base class for axes that place the items of a data source as categories.
 */
public abstract class CategoryAxisBase extends Axis
{
	/**
	 * A typed reference to the same object the Axis base holds, so category setters can be called
	 * without a cast.
	 */
	private final CategoryAxisBaseImplementation categoryAxisBaseImplementation;

	protected CategoryAxisBase(CategoryAxisBaseImplementation implementation)
	{
		super(implementation);
		categoryAxisBaseImplementation = implementation;
	}

	/**
	 * Sets the items that make the categories: a java collection, an array or an IEnumerable.
	 */
	public void setDataSource(Object value)
	{
		// Null clears the items source; any other value is wrapped in a new CollectionWrapper
		// before the implementation sees it.
		this.categoryAxisBaseImplementation.setItemsSource(value == null ? null : new CollectionWrapper(value));
	}

	/**
	 * How much the bars of different series in one category overlap: 0 side by side, 1 fully.
	 */
	public void setOverlap(double value)
	{
		this.categoryAxisBaseImplementation.setOverlap(value);
	}
}

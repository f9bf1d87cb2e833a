/*
 * Public series wrapper that keeps its implementation typed as
 * AnchoredCategorySeriesImplementation, so it can forward the value member path, while passing the
 * same object up to CategorySeries.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for category series with one value per item.
 */
public abstract class AnchoredCategorySeries extends CategorySeries
{
	private final AnchoredCategorySeriesImplementation anchoredCategorySeriesImplementation;

	protected AnchoredCategorySeries(AnchoredCategorySeriesImplementation implementation)
	{
		super(implementation);
		anchoredCategorySeriesImplementation = implementation;
	}

	public void setValueMemberPath(String value)
	{
		this.anchoredCategorySeriesImplementation.setValueMemberPath(value);
	}
}

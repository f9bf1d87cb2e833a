/*
 * Public radial series wrapper that keeps its implementation typed as
 * AnchoredRadialSeriesImplementation, so it can forward the value member path, while passing the
 * same object to RadialBase.
 */
package com.lorvotor.controls.charts;

/**
 * Base class for radial series with one value per item.
 */
public abstract class AnchoredRadialSeries extends RadialBase
{
	private final AnchoredRadialSeriesImplementation anchoredRadialSeriesImplementation;

	protected AnchoredRadialSeries(AnchoredRadialSeriesImplementation implementation)
	{
		super(implementation);
		anchoredRadialSeriesImplementation = implementation;
	}

	public void setValueMemberPath(String value)
	{
		this.anchoredRadialSeriesImplementation.setValueMemberPath(value);
	}
}

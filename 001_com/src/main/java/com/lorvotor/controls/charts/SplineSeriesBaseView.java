/*
 * Only passes its model on to the anchored category view constructor; it adds no state or
 * behaviour of its own.
 */
package com.lorvotor.controls.charts;

/**
 * Base view of the spline series. The spline points are computed by the series, so the view
 * draws them like those of any anchored category series.
 */
public class SplineSeriesBaseView extends AnchoredCategorySeriesView
{
	public SplineSeriesBaseView(SplineSeriesBaseImplementation model)
	{
		super(model);
	}
}

/*
 * Marker series that keeps its implementation typed as MarkerSeriesImplementation, so marker
 * settings are forwarded without casts.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.graphics.CustomRenderTemplate;

/**
 * Base class for series that can draw a marker at each data point.
 */
public abstract class MarkerSeries extends Series
{
	private final MarkerSeriesImplementation markerSeriesImplementation;

	protected MarkerSeries(MarkerSeriesImplementation implementation)
	{
		super(implementation);
		markerSeriesImplementation = implementation;
	}

	public void setMarkerType(MarkerType value)
	{
		this.markerSeriesImplementation.setMarkerType(value);
	}

	public void setMarkerTemplate(CustomRenderTemplate value)
	{
		// The public template type is converted by APIConverters into the type the implementation
		// takes.
		this.markerSeriesImplementation.setMarkerTemplate(APIConverters.convertDataTemplate(value));
	}
}

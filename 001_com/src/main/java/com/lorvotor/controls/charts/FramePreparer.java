/*
 * Stores the marker, viewport and error bar hosts once at construction, and they cannot change
 * afterwards; each subclass implements prepareFrame to fill the given frame for the given series
 * view using these hosts.
 */
package com.lorvotor.controls.charts;

/**
 * Fills a frame with what a series view should draw (points, buckets, markers), given the hosts
 * that provide markers, the viewport and error bars.
 */
public abstract class FramePreparer
{
	private final ISupportsMarkers _markersHost;
	private final IProvidesViewport _viewportHost;
	private final ISupportsErrorBars _errorBarsHost;

	public FramePreparer(ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost)
	{
		_markersHost = markersHost;
		_viewportHost = viewportHost;
		_errorBarsHost = errorBarsHost;
	}

	public ISupportsMarkers getMarkersHost()
	{
		return _markersHost;
	}

	public IProvidesViewport getViewportHost()
	{
		return _viewportHost;
	}

	public abstract void prepareFrame(Frame frame, SeriesView view);
}

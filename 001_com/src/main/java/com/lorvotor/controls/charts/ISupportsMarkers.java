/*
 * Reports whether markers are shown, and accepts the marker count and per-marker template updates.
 */
package com.lorvotor.controls.charts;

public interface ISupportsMarkers
{
	boolean getShouldDisplayMarkers();

	void updateMarkerCount(int markerCount);

	void updateMarkerTemplate(int markerIndex, int itemIndex, int bucketIndex);
}

package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

/** 
 Positions the markers of a category series at their computed locations.

*/
public class CategoryMarkerManager 
{
	// #region Marker rastering

	public static void rasterizeMarkers( MarkerSeriesImplementation series, List__1<Point> markerPositions, Pool__1<Marker> chunkedMarkerPool, boolean isRenderThread )
	{
		
		boolean displayMarkers = series.shouldDisplayMarkers();
		
		// A null pool leaves nothing to position, so the marker display flag is not consulted
		// further.
		if (chunkedMarkerPool == null)
		{
			return;
		}
		
		if (displayMarkers)
		{
			for (int i = 0; i < markerPositions.getCount(); i++)
			{
				CategoryMarkerManager.positionMarker(chunkedMarkerPool, i, markerPositions, isRenderThread);
			}
			
			// Trims the pool to exactly one marker per position; when markers are hidden the pool
			// is emptied.
			chunkedMarkerPool.setCount( markerPositions.getCount());
		}
		else
		{
			chunkedMarkerPool.setCount(0);
		}
		
	}

	private static void positionMarker( Pool__1<Marker> chunkedMarkerPool, int i, List__1<Point> markerPositions, boolean isRenderThread )
	{
		chunkedMarkerPool.getItem(i).setCanvasLeft(markerPositions.inner[i].getX());
		chunkedMarkerPool.getItem(i).setCanvasTop(markerPositions.inner[i].getY());
		
	}

	// #endregion
}

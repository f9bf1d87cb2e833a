/*
 * Two flags read by SyncLink, which shares a direction between two charts only when both charts'
 * settings enable it. Each setter returns the value it assigned.
 */
package com.lorvotor.controls.charts;

/**
 * Which directions of zooming and panning a chart shares with the charts it is synchronized with.
 */
public class SyncSettings
{
	private boolean _synchronizeHorizontally;
	public boolean setSynchronizeHorizontally(boolean value)
	{
		return _synchronizeHorizontally = value;
	}
	public boolean getSynchronizeHorizontally()
	{
		return _synchronizeHorizontally;
	}

	private boolean _synchronizeVertically;
	public boolean setSynchronizeVertically(boolean value)
	{
		return _synchronizeVertically = value;
	}
	public boolean getSynchronizeVertically()
	{
		return _synchronizeVertically;
	}
}

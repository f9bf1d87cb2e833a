/*
 * Event data with one flag that tells the handler whether the new rendering should animate; it is
 * false until set.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Raised when an axis or series asks to be rendered again.
 */
public class RenderRequestedEventArgs extends EventArgs
{
	private boolean _animate;
	public boolean setAnimate(boolean value)
	{
		return _animate = value;
	}
	public boolean getAnimate()
	{
		return _animate;
	}
}

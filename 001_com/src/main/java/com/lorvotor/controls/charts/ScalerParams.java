/*
 * Mutable bundle with public fields, all set by the constructor except the effective viewport,
 * which starts as the empty rectangle until a caller assigns one.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * The rectangles and inversion flag a scaler needs to map values to pixels and back.
 */
public class ScalerParams
{
	public Rect windowRect;
	public Rect viewportRect;
	public Rect effectiveViewportRect = Rect.getEmpty();
	public boolean isInverted;

	public ScalerParams(Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		this.windowRect = windowRect;
		this.viewportRect = viewportRect;
		this.isInverted = isInverted;
	}
}

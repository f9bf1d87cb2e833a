/*
 * Each method is a pure linear map between unit coordinates and pixels. Positions subtract the
 * source rect's origin, scale by the ratio of the two sizes and add the target origin, while
 * lengths only scale.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * Maps between the chart's unit space (0 to 1 across the whole chart, seen through the window
 * rect) and viewport pixels.
 */
public class ViewportUtils
{
	public static double transformXToViewport(double x, Rect windowRect, Rect viewportRect)
	{
		// Example: window left 0.25 and width 0.5, viewport left 0 and width 400: x = 0.5 maps to
		// 0 + 400 * 0.25 / 0.5 = 200.
		return viewportRect._left + viewportRect._width * (x - windowRect._left) / windowRect._width;
	}

	public static double transformXFromViewport(double x, Rect windowRect, Rect viewportRect)
	{
		// The inverse of transformXToViewport: with the same rects, 200 maps back to 0.5.
		return windowRect._left + windowRect._width * (x - viewportRect._left) / viewportRect._width;
	}

	public static double transformXToViewportLength(double length, Rect windowRect, Rect viewportRect)
	{
		// No origins take part: a unit length of 0.1 in that window is 400 * 0.1 / 0.5 = 80
		// pixels.
		return viewportRect._width * length / windowRect._width;
	}

	public static double transformXFromViewportLength(double length, Rect windowRect, Rect viewportRect)
	{
		return windowRect._width * length / viewportRect._width;
	}

	public static double transformYToViewport(double y, Rect windowRect, Rect viewportRect)
	{
		return viewportRect._top + viewportRect._height * (y - windowRect._top) / windowRect._height;
	}

	public static double transformYFromViewport(double y, Rect windowRect, Rect viewportRect)
	{
		return windowRect._top + windowRect._height * (y - viewportRect._top) / viewportRect._height;
	}

	public static double transformYToViewportLength(double length, Rect windowRect, Rect viewportRect)
	{
		// A zero window or viewport size gives an infinite or NaN result; nothing here guards
		// against it.
		return viewportRect._height * length / windowRect._height;
	}
}

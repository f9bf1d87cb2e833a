/*
 * Scales values and rectangles between device-independent units and pixels, reading the system
 * display density afresh on each call.
 */
package com.lorvotor;

import android.content.res.Resources;

import com.lorvotor.system.uicore.Rect;

/**
 * Converts between device-independent units and device pixels with the display density.
 */
public class DeviceUtils
{
	/**
	 * Device pixels per device-independent pixel, e.g. 2.0 on an xhdpi screen.
	 */
	public static double getDIPScalingRatio()
	{
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static double toPixelUnits(double value)
	{
		// For example, 48 at density 2.0 gives 96 pixels, and fromPixelUnits divides 96 back to
		// 48.
		return value * getDIPScalingRatio();
	}

	public static double fromPixelUnits(double value)
	{
		return value / getDIPScalingRatio();
	}

	/**
	 * Scales position and size; null and the empty rect are returned as they are.
	 */
	public static Rect fromPixelUnits(Rect rect)
	{
		if (rect == null || rect.getIsEmpty())
			return rect;
		// Width and height scale by the same factor as the corner, so the rect keeps its shape.
		return new Rect(fromPixelUnits(rect.getLeft()), fromPixelUnits(rect.getTop()), fromPixelUnits(rect.getWidth()), fromPixelUnits(rect.getHeight()));
	}
}

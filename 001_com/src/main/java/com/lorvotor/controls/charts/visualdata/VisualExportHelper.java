/*
 * Works out where a rotated or moved text block ends up, by running its four corners through its
 * render transform and taking the box around them.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;

/**
 * Helpers for exporting what was drawn.
 */
public class VisualExportHelper
{
	/**
	 * The axis-aligned box around the text block after its render transform, applied the way the
	 * renderer applies it (group children in order, rotations about their absolute center).
	 */
	public static Rect getRotatedBounds(TextBlock textBlock)
	{
		double left = textBlock.getCanvasLeft(), top = textBlock.getCanvasTop();
		double width = textBlock.getActualWidth(), height = textBlock.getActualHeight();
		// Corners in the order top-left, top-right, bottom-right, bottom-left, starting from the
		// block's canvas position.
		double[] xs = { left, left + width, left + width, left };
		double[] ys = { top, top, top + height, top + height };
		for (int i = 0; i < 4; i++)
		{
			double[] p = transform(textBlock.getRenderTransform(), xs[i], ys[i]);
			xs[i] = p[0];
			ys[i] = p[1];
		}
		// The result is the smallest box holding all four moved corners, so a 45 degree turn gives
		// a box larger than the block.
		double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
		double maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
		double maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return new Rect(minX, minY, maxX - minX, maxY - minY);
	}

	private static double[] transform(Transform t, double x, double y)
	{
		// A group applies its children in list order, each one working on the point the previous
		// one produced.
		if (t instanceof TransformGroup)
		{
			double[] p = { x, y };
			TransformGroup group = (TransformGroup)t;
			for (int i = 0; i < group.getChildren().getCount(); i++)
				p = transform(group.getChildren().getItem(i), p[0], p[1]);
			return p;
		}
		if (t instanceof TranslateTransform)
			return new double[] { x + ((TranslateTransform)t).getX(), y + ((TranslateTransform)t).getY() };
		if (t instanceof RotateTransform)
		{
			RotateTransform r = (RotateTransform)t;
			// Turns the point about the given center: a 90 degree angle about center (0, 0) takes
			// (10, 0) to about (0, 10).
			double a = Math.toRadians(r.getAngle()), dx = x - r.getCenterX(), dy = y - r.getCenterY();
			return new double[] { r.getCenterX() + dx * Math.cos(a) - dy * Math.sin(a), r.getCenterY() + dx * Math.sin(a) + dy * Math.cos(a) };
		}
		// Any other transform, and a null one, leaves the point where it is.
		return new double[] { x, y };
	}
}

/*
 * Derives new brushes from existing ones: a lightened copy, or a blend at fraction t between two
 * brushes that may each be solid, a linear gradient or null. getInterpolation first turns a null
 * side into a transparent solid. It then dispatches to a solid-solid, solid-gradient or
 * gradient-gradient blender. Gradient blends produce fresh GradientStop arrays whose colors come
 * from ColorUtil under the given interpolation mode.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;

public class BrushUtil
{
	public static Brush getLightened(Brush brush, double ratio)
	{
		if (brush == null)
			return brush;
		// Gradients keep their stop offsets and direction in the clone; only each stop's color is
		// lightened.
		if (brush.isGradient)
		{
			LinearGradientBrush gradient = ((LinearGradientBrush)brush).clone();

			for (int i = 0; i < gradient.gradientStops.length; i++)
			{
				GradientStop stop = gradient.gradientStops[i];
				stop.setColor(ColorUtil.getLightened(stop.getColor(), ratio));
			}

			return gradient;
		}
		else
		{
			Color c = ColorUtil.getLightened(brush.getColor(), ratio);
			Brush result = new Brush();
			result.setColor(c);
			return result;
		}
	}

	public static Brush getInterpolation(Brush A, double t, Brush B, InterpolationMode interpolationMode)
	{
		//Colors can be interpolated with Null, which makes them transparent
		// LinearGradients can have different direction:
		//    the start/end points are interpolated individually

		Brush result = new Brush();

		//both null: return a non-null result that shows pure transparency
		if (A == null && B == null)
		{
			result.setFill("transparent");
			return result;
		}

		Brush a1 = null, b1 = null;
		LinearGradientBrush a2 = null, b2 = null;

		// A null side becomes a fully transparent solid with the other brush's RGB, so the blend
		// only fades alpha. A gradient has no single color to borrow, so transparent white is used
		// against it.
		if (A == null)
		{
			Color c;
			if (B.isGradient)
			{
				c = new Color();
				c.setA((byte)0);
				c.setR((byte)255);
				c.setG((byte)255);
				c.setB((byte)255);
			}
			else
			{
				c = new Color();
				c.setA((byte)0);
				c.setR(B.getColor().getR());
				c.setG(B.getColor().getG());
				c.setB(B.getColor().getB());
			}

			a1 = new Brush();
			a1.setColor(c);
		}
		else if (A.isGradient)
			a2 = (LinearGradientBrush)A;
		else
			a1 = A;

		if (B == null)
		{
			Color c;
			// A cannot be null here, because the both-null case has already returned.
			if (A.isGradient)
			{
				c = new Color();
				c.setA((byte)0);
				c.setR((byte)255);
				c.setG((byte)255);
				c.setB((byte)255);
			}
			else
			{
				c = new Color();
				c.setA((byte)0);
				c.setR(A.getColor().getR());
				c.setG(A.getColor().getG());
				c.setB(A.getColor().getB());
			}

			b1 = new Brush();
			b1.setColor(c);
		}
		else if (B.isGradient)
			b2 = (LinearGradientBrush)B;
		else
			b1 = B;

		if (a1 != null && b1 != null)
			return solidSolid(a1, t, b1, interpolationMode);
		else if (a1 != null && b2 != null)
			return solidLinear(a1, t, b2, interpolationMode);
		else if (a2 != null && b1 != null)
			return solidLinear(b1, 1.0 - t, a2, interpolationMode);
		else if (a2 != null && b2 != null)
			return linearLinear(a2, t, b2, interpolationMode);
		else
			return result;
	}

	private static Brush solidSolid(Brush A, double t, Brush B, InterpolationMode interpolationMode)
	{
		Brush result = new Brush();
		result.setColor(ColorUtil.getInterpolation(A.getColor(), t, B.getColor(), interpolationMode));
		return result;
	}

	/**
	 * The result has B's stop count and offsets, and copies B's direction only when B uses a
	 * custom one.
	 */
	private static Brush solidLinear(Brush A, double t, LinearGradientBrush B, InterpolationMode interpolationMode)
	{
		LinearGradientBrush result = new LinearGradientBrush();
		result.gradientStops = gradientStops(A.getColor(), t, B.gradientStops, interpolationMode);

		if (B.useCustomDirection)
		{
			//set gradient direction based on x and y start/end percentages (measured from top left corner and bottom right corner)
			result.useCustomDirection = true;
			result.startX = B.startX;
			result.startY = B.startY;
			result.endX = B.endX;
			result.endY = B.endY;
		}

		return result;
	}

	private static Brush linearLinear(LinearGradientBrush A, double t, LinearGradientBrush B, InterpolationMode interpolationMode)
	{
		LinearGradientBrush result = new LinearGradientBrush();
		result.gradientStops = gradientStops(A.gradientStops, t, B.gradientStops, interpolationMode);

		if (A.useCustomDirection || B.useCustomDirection)
		{
			//set gradient direction based on x and y start/end percentages (measured from top left corner and bottom right corner)
			result.useCustomDirection = true;
			// Both forms are plain linear interpolation; at t=0.5, a startX of 0 and 1 gives 0.5.
			// Coordinates are read from both brushes even when only one of them has a custom
			// direction.
			result.startX = A.startX + t * (B.startX - A.startX);
			result.startY = A.startY + t * (B.startY - A.startY);
			result.endX = (1 - t) * A.endX + t * B.endX;
			result.endY = (1 - t) * A.endY + t * B.endY;

		}

		return result;
	}

	/**
	 * Each of B's offsets is kept while the single solid color is blended into that stop's color.
	 */
	private static GradientStop[] gradientStops(Color A, double t, GradientStop[] B, InterpolationMode interpolationMode)
	{
		GradientStop[] results = new GradientStop[B.length];
		for (int i = 0; i < B.length; i++)
		{
			GradientStop g = new GradientStop();
			g.offset = B[i].offset;
			g.setColor(ColorUtil.getInterpolation(A, t, B[i].getColor(), interpolationMode));
			results[i] = g;
		}
		return results;
	}

	/**
	 * The result length is the longer of the two arrays; with 2 and 3 stops, index 2 pairs A[1]
	 * with B[2]. When the lengths differ, the shorter array must hold at least one stop, since its
	 * last element is read.
	 */
	private static GradientStop[] gradientStops(GradientStop[] A, double t, GradientStop[] B, InterpolationMode interpolationMode)
	{
		int i = 0, common = Math.min(A.length, B.length);
		GradientStop[] results = new GradientStop[Math.max(A.length, B.length)];

		while (i < common)
		{
			GradientStop g = new GradientStop();
			g.offset = (1 - t) * A[i].offset + t * B[i].offset;
			g.setColor(ColorUtil.getInterpolation(A[i].getColor(), t, B[i].getColor(), interpolationMode));
			results[i] = g;
			i++;
		}

		//leftover stops are interpolated against the last stop of the shorter array
		while (i < A.length)
		{
			GradientStop g = new GradientStop();
			g.offset = (1 - t) * A[i].offset + t * B[B.length - 1].offset;
			g.setColor(ColorUtil.getInterpolation(A[i].getColor(), t, B[B.length - 1].getColor(), interpolationMode));
			results[i] = g;
			i++;
		}

		while (i < B.length)
		{
			GradientStop g = new GradientStop();
			g.offset = (1 - t) * A[A.length - 1].offset + t * B[i].offset;
			g.setColor(ColorUtil.getInterpolation(A[A.length - 1].getColor(), t, B[i].getColor(), interpolationMode));
			results[i] = g;
			i++;
		}

		return results;
	}
}

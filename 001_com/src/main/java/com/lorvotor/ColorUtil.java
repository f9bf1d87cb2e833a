/*
 * Produces new colors by lightening, darkening or blending channels, working on unsigned channel
 * values and clamping to 0 to 255.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

public class ColorUtil
{
	/**
	 * Moves each RGB channel toward white by ratio (0 keeps the color, 1 gives white); a negative
	 * ratio moves toward black instead. Alpha is kept, and a new Color is returned.
	 */
	public static Color getLightened(Color color, double ratio)
	{
		if (color == null)
			return null;
		return Color.fromArgb(color.getA(), lighten(color.getR(), ratio), lighten(color.getG(), ratio), lighten(color.getB(), ratio));
	}

	private static byte lighten(byte channel, double ratio)
	{
		// Masking reads the signed byte as 0 to 255, e.g. -56 as 200. For example, 100 with ratio
		// 0.5 gives 100 + 155 × 0.5 = 177.5, rounded to 178; with ratio -0.5 it gives 50.
		int c = channel & 0xFF;
		double v = ratio >= 0 ? c + (255 - c) * ratio : c * (1 + ratio);
		return (byte)(int)Math.round(MathUtil.clamp(v, 0.0, 255.0));
	}

	/**
	 * Blends the channels of A (t = 0) and B (t = 1), alpha included. A null color counts as the
	 * other color made fully transparent; two nulls give transparent black.
	 */
	public static Color getInterpolation(Color A, double t, Color B, InterpolationMode interpolationMode)
	{
		if (A == null && B == null)
			return Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0);
		// Taking the other color's RGB with zero alpha makes the blend fade only the alpha,
		// instead of shading toward black.
		if (A == null)
			A = Color.fromArgb((byte)0, B.getR(), B.getG(), B.getB());
		if (B == null)
			B = Color.fromArgb((byte)0, A.getR(), A.getG(), A.getB());
		return Color.fromArgb(blend(A.getA(), t, B.getA()), blend(A.getR(), t, B.getR()), blend(A.getG(), t, B.getG()), blend(A.getB(), t, B.getB()));
	}

	private static byte blend(byte a, double t, byte b)
	{
		int x = a & 0xFF, y = b & 0xFF;
		// A t outside 0 to 1 extrapolates and is then clamped. For example, 0 to 255 at t 0.25
		// gives 63.75, rounded to 64.
		return (byte)(int)Math.round(MathUtil.clamp(x + t * (y - x), 0.0, 255.0));
	}
}

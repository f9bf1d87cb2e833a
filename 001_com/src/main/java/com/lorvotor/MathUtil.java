/*
 * Small numeric helpers for clamping, vector length and degree-to-radian conversion.
 */
package com.lorvotor;

public class MathUtil
{
	/**
	 * Limits value to [minimum, maximum]; NaN stays NaN.
	 */
	public static double clamp(double value, double minimum, double maximum)
	{
		return Math.min(maximum, Math.max(minimum, value));
	}

	public static double hypot(double x, double y)
	{
		return Math.sqrt(x * x + y * y);
	}

	public static double radians(double degrees)
	{
		// E.g. 180 gives Math.PI and 90 gives Math.PI / 2.
		return degrees * Math.PI / 180.0;
	}
}

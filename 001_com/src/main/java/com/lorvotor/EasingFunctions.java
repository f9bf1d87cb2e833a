/*
 * Maps animation progress through a cubic curve. For example, 0.25 gives 0.0625 and 0.75 gives
 * 0.9375, and both halves meet at 0.5.
 */
package com.lorvotor;

public class EasingFunctions
{
	/**
	 * Cubic ease in and out over t in [0, 1]: slow start, fast middle, slow end; 0 and 1 map to
	 * themselves.
	 */
	public static double cubicEase(double t)
	{
		if (t < 0.5)
			return 4 * t * t * t;
		double u = -2 * t + 2;
		return 1 - u * u * u / 2;
	}
}

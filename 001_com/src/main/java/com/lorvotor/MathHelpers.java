/*
 * Change-of-base logarithm, computed as the ratio of two natural logarithms.
 */
package com.lorvotor;

public class MathHelpers
{
	/**
	 * Logarithm of value in the given base, e.g. logBase(1000, 10) is 3.
	 */
	public static double logBase(double value, int base)
	{
		return Math.log(value) / Math.log(base);
	}
}

/*
 * A thin wrapper over java.util.Random, with one generator per instance.
 */
package com.lorvotor.system;

/**
 * Pseudo-random numbers: next(n) is in [0, n) and nextDouble in [0, 1).
 */
public class Random
{
	private java.util.Random _random = new java.util.Random();

	public int next(int maxValue)
	{
		// A max of 0 or less gives 0 instead of the exception nextInt would throw.
		return maxValue <= 0 ? 0 : _random.nextInt(maxValue);
	}

	public double nextDouble()
	{
		return _random.nextDouble();
	}
}

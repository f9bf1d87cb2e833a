/*
 * Copies the input sequence to an array, fills a result array of the same length in one pass, and
 * wraps that array in a List__1. The simple average and the moving sum keep a running sum. The
 * exponential and modified averages share one smoothing routine that differs only in its weight.
 * An empty input gives an empty list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

/**
 * Moving statistics for trend lines. Each result has one value per input value; until a full
 * period is available the window is the values seen so far. A period below 1 counts as 1.
 */
public class TrendCalculators
{
	public static IEnumerable__1<Double> sMA(IEnumerable__1<Double> values, int period)
	{
		period = Math.max(period, 1);
		double[] v = Enumerable.toArray(values), r = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++)
		{
			sum += v[i];
			// Example, period 3, values 1, 2, 3, 4: the sums 1, 3, 6, 9 divided by 1, 2, 3, 3 give
			// 1, 1.5, 2, 3.
			if (i >= period)
				sum -= v[i - period];
			r[i] = sum / Math.min(i + 1, period);
		}
		return toList(r);
	}

	/**
	 * Exponential average with weight 2 / (period + 1) for the newest value, started from the
	 * simple average of the first period values.
	 */
	public static IEnumerable__1<Double> eMA(IEnumerable__1<Double> values, int period)
	{
		// Example: period 9 gives a weight of 0.2. A period of 0 is raised to 1, giving a weight
		// of 1, so each later value simply replaces the average.
		return smoothed(values, period, 2.0 / (Math.max(period, 1) + 1));
	}

	/**
	 * Modified (smoothed) average: like eMA with weight 1 / period.
	 */
	public static IEnumerable__1<Double> mMA(IEnumerable__1<Double> values, int period)
	{
		return smoothed(values, period, 1.0 / Math.max(period, 1));
	}

	/**
	 * Cumulative average: the mean of all values up to each point.
	 */
	public static IEnumerable__1<Double> cMA(IEnumerable__1<Double> values)
	{
		// Takes no period, so the divisor grows with every value.
		double[] v = Enumerable.toArray(values), r = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++)
		{
			sum += v[i];
			r[i] = sum / (i + 1);
		}
		return toList(r);
	}

	/**
	 * Weighted average with linear weights, the newest value weighing most (period, period-1,
	 * ... 1).
	 */
	public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> values, int period)
	{
		period = Math.max(period, 1);
		double[] v = Enumerable.toArray(values), r = new double[v.length];
		for (int i = 0; i < v.length; i++)
		{
			// Example, period 3, values 1, 2, 3 at i = 2: (3*3 + 2*2 + 1*1) / 6 = 14/6, about
			// 2.33.
			int n = Math.min(i + 1, period);
			double sum = 0, weights = 0;
			for (int k = 0; k < n; k++)
			{
				sum += (n - k) * v[i - k];
				weights += n - k;
			}
			r[i] = sum / weights;
		}
		return toList(r);
	}

	public static IEnumerable__1<Double> movingSum(IEnumerable__1<Double> values, int period)
	{
		period = Math.max(period, 1);
		double[] v = Enumerable.toArray(values), r = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++)
		{
			sum += v[i];
			if (i >= period)
				sum -= v[i - period];
			// Early entries are sums of fewer than period values and are not scaled up to a full
			// window.
			r[i] = sum;
		}
		return toList(r);
	}

	/**
	 * Population standard deviation of the last period values.
	 */
	public static IEnumerable__1<Double> sTDEV(IEnumerable__1<Double> values, int period)
	{
		period = Math.max(period, 1);
		double[] v = Enumerable.toArray(values), r = new double[v.length];
		for (int i = 0; i < v.length; i++)
		{
			int n = Math.min(i + 1, period);
			double mean = 0, squares = 0;
			for (int k = 0; k < n; k++)
				mean += v[i - k];
			mean /= n;
			for (int k = 0; k < n; k++)
				squares += (v[i - k] - mean) * (v[i - k] - mean);
			// Divides by n, not n - 1. Example, values 2 and 4 with period 2: mean 3, squares 1 +
			// 1, result sqrt(2/2) = 1.
			r[i] = Math.sqrt(squares / n);
		}
		return toList(r);
	}

	private static IEnumerable__1<Double> smoothed(IEnumerable__1<Double> values, int period, double weight)
	{
		period = Math.max(period, 1);
		double[] v = Enumerable.toArray(values), r = new double[v.length];
		double sum = 0, average = 0;
		for (int i = 0; i < v.length; i++)
		{
			// The first period entries are running means, so the entry at period-1 seeds the
			// recursion below.
			if (i < period)
			{
				sum += v[i];
				average = sum / (i + 1);
			}
			else
				average += weight * (v[i] - average);
			r[i] = average;
		}
		return toList(r);
	}

	private static IEnumerable__1<Double> toList(double[] values)
	{
		// Sized up front to the result length, and each double is boxed into a Double.
		List__1<Double> result = new List__1<Double>(new TypeInfo(Double.class), values.length);
		for (double d : values)
			result.add(d);
		return result;
	}
}

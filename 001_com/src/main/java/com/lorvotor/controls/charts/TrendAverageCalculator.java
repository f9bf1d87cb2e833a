/*
 * Computes moving-average trend values by dispatching a TrendLineType to the matching
 * SeriesImplementation average, then copying the resulting sequence into a caller-owned list. Both
 * public methods fill their result list only when it is empty, so a filled list acts as a cache
 * until the caller clears it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class TrendAverageCalculator
{
	private static IEnumerable__1<Double> getAverage(TrendLineType type, IEnumerable__1<Double> values, int period)
	{
		switch (type)
		{
			case SIMPLEAVERAGE:
			case EXPONENTIALAVERAGE:
			case MODIFIEDAVERAGE:
			case WEIGHTEDAVERAGE:
				// Period-based averages need at least one sample per window, so a zero or negative
				// period becomes 1; the cumulative average takes no period and is left alone.
				if (period < 1)
					period = 1;
				break;
			default:
				break;
		}

		IEnumerable__1<Double> result;

		switch (type)
		{
			case SIMPLEAVERAGE:
				result = SeriesImplementation.sMA(values, period);
				break;
			case EXPONENTIALAVERAGE:
				result = SeriesImplementation.eMA(values, period);
				break;
			case MODIFIEDAVERAGE:
				result = SeriesImplementation.mMA(values, period);
				break;
			case CUMULATIVEAVERAGE:
				result = SeriesImplementation.cMA(values);
				break;
			case WEIGHTEDAVERAGE:
				result = SeriesImplementation.wMA(values, period);
				break;
			default:
				// Fit types and any other value reach here and throw.
				throw new NotImplementedException();
		}
		return result;
	}


	public static void calculateSingleValueAverage(TrendLineType type, IList__1<Double> result, IList__1<Double> values, int period)
	{
		if (result.getCount() == 0)
		{
			IEnumerable__1<Double> item = getAverage(type, values, period);

			IEnumerator__1<Double> enumerator = item.getEnumerator();
			
			while (enumerator.moveNext())
			{
				result.add(enumerator.getCurrent());
			}
		}
	}


	public static void calculateXYAverage(TrendLineType type, IList__1<Point> result, IEnumerable__1<Double> xValues, IEnumerable__1<Double> yValues, int period)
	{
		if (result.getCount() == 0)
		{
			IEnumerable__1<Double> avgX = getAverage(type, xValues, period);
			IEnumerable__1<Double> avgY = getAverage(type, yValues, period);

			IEnumerator__1<Double> enumerator1 = avgX.getEnumerator();
			IEnumerator__1<Double> enumerator2 = avgY.getEnumerator();

			// Stops at the shorter of the two averaged sequences, so each point pairs the i-th x
			// average with the i-th y average.
			while (enumerator1.moveNext() && enumerator2.moveNext())
			{
				result.add(new Point(enumerator1.getCurrent(), enumerator2.getCurrent()));
			}
		}
	}
}

/*
 * Builds trend-line points for a series on a sorting axis, where values are stored by unsorted
 * index and a supplied function maps an index to an unscaled x value. prepareLine takes one of
 * three routes chosen by the trend type: for NONE it clears the trend state and returns, for a fit
 * type it computes coefficients through TrendFitCalculator, and for an average type it fills the
 * trend column and samples one point per bucket. The fit and average routes both hand their points
 * to flattenTrendLine. The index-to-value function must be set through the constructor or setter
 * before prepareLine runs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class SortingTrendLineManager extends CategoryTrendLineManagerBase
{
	
	public SortingTrendLineManager(Func__2<Integer, Double> getUnscaledValueFromUnsortedIndex, Func__4<Double, Rect, Rect, Double> getUnscaledXValue)
	{
		this.setGetUnscaledValueFromUnsortedIndex(getUnscaledValueFromUnsortedIndex);
		this.setGetUnscaledXValue(getUnscaledXValue);
	}
	private Func__2<Integer, Double> _getUnscaledValueFromUnsortedIndex;
	public Func__2<Integer, Double> setGetUnscaledValueFromUnsortedIndex(Func__2<Integer, Double> value)
	{
		return (this._getUnscaledValueFromUnsortedIndex = value);
	}
	public Func__2<Integer, Double> getGetUnscaledValueFromUnsortedIndex()
	{
		return this._getUnscaledValueFromUnsortedIndex;
	}
	private Func__4<Double, Rect, Rect, Double> _getUnscaledXValue;
	public Func__4<Double, Rect, Rect, Double> setGetUnscaledXValue(Func__4<Double, Rect, Rect, Double> value)
	{
		return (this._getUnscaledXValue = value);
	}
	public Func__4<Double, Rect, Rect, Double> getGetUnscaledXValue()
	{
		return this._getUnscaledXValue;
	}
	/**
	 * Scratch fields shared with the anonymous interpolation function, which can only capture a
	 * final reference; they are overwritten on every call, so nothing in them survives between
	 * calls.
	 */
	class PrepareLineState
	{
		public double xmax;
		public int floor;
		public int ceil;
		public double p;
		public double unscaled;
		public IList__1<Double> valueColumn;
		public Func__2<Double, Double> getScaledXValue;
	}

	public void prepareLine(List__1<Point> points, TrendLineType type, IList__1<Double> valueColumn, int index, Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> scaleYValue, final TrendResolutionParams r)
	{
		final PrepareLineState state = new PrepareLineState();
		
		state.valueColumn = valueColumn;
		state.getScaledXValue = getScaledXValue;

		//the unsorted index that corresponds to the first bucket
		double xmin = (double)r.getFirstBucket() * r.getBucketSize();

		//the unsorted index that corresponds to the last bucket
		state.xmax = (double)r.getLastBucket() * r.getBucketSize();

		List__1<Point> trendPoints = new List__1<Point>(new TypeInfo(Point.class));
		// NONE leaves the output list untouched, because the method returns before
		// flattenTrendLine.
		if (type == TrendLineType.NONE)
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			return;
		}

		if (isFit(type))
		{

			this.getTrendColumn().clear();

			// The fit receives the value count, x positions, raw y values, and a converter from a
			// fractional sorted position to a screen x; xmin and xmax bound the range the fit is
			// evaluated over.
			this.setTrendCoefficients(TrendFitCalculator.calculateFit(
				trendPoints,
				type,
				r,
				this.getTrendCoefficients(),

				state.valueColumn.getCount(),
				new Func__2<Integer, Double>() {
					public Double invoke(Integer i)
					{
						// Positions are 1-based, so item 0 sits at x = 1.0.
						return (double) (i + 1);
					}
				},
				new Func__2<Integer, Double>() {
	              public Double invoke(Integer i)
	              {
	                return state.valueColumn.getItem(i);
	              } },
				new Func__2<Double,Double>() {  
					public Double invoke(Double scaledX)
					{
						//method will get data by sorted index;
						//data is sparse, get floor and ceil value
						state.floor = (int)Math.floor(scaledX);
						state.ceil = (int)Math.ceil(scaledX);

						//use p to determine how far between floor and ceil data points sorted start/stop values sit
						state.p = scaledX - state.floor;
						state.unscaled = 0;
						// Example: scaledX 4.25 gives floor 4, ceil 5 and p 0.25, so unscaled =
						// v(4) + 0.25 * (v(5) - v(4)); a whole scaledX gives p 0 and just
						// v(floor).
						if (state.ceil <= state.xmax)
						{
							state.unscaled = SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(state.floor) + 
									state.p * (SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(state.ceil) - SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(state.floor));
						}
						else
						{ //data points sits in right outlier zone
							// Past xmax the upper end of the interpolation is clamped to the value
							// at xmax instead of ceil.
							state.unscaled = SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(state.floor) + 
									state.p * (SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke((int)state.xmax) - SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(state.floor));
						}

						return state.getScaledXValue.invoke(state.unscaled);

					}
			 	},
			 scaleYValue,
			 xmin,
			 state.xmax));
		}

		// Trend coefficients are cleared so only the averaged trend column describes the line.
		if (isAverage(type))
		{
			this.setTrendCoefficients(null);

			TrendAverageCalculator.calculateSingleValueAverage(type, ListCaster.<Double>toIListDouble(this.getTrendColumn()), state.valueColumn, index);

			for (int i = r.getFirstBucket(); i <= r.getLastBucket(); i++)
			{
				// Each bucket is sampled at its first unsorted index, e.g. bucket 5 with size 4
				// reads index 20.
				int index2 = i * r.getBucketSize();
				// The x value is looked up before the bounds check, so the function is also called
				// for indexes the check then skips.
				double xValue = this.getGetUnscaledValueFromUnsortedIndex().invoke(index2);

				// Buckets that map outside the trend column produce no point.
				if (index2 >= 0 && index2 < this.getTrendColumn().getCount())
				{
					double x = state.getScaledXValue.invoke(xValue);
					double y = scaleYValue.invoke(this.getTrendColumn().getItem(index2));
					trendPoints.add(new Point(x + r.getOffset(), y));
				}
			}
		}

		// A type that is neither fit nor average reaches here with an empty point list.
		flattenTrendLine(trendPoints, r, points);

	}


}

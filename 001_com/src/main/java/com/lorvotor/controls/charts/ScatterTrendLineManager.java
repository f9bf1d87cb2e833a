/*
 * Builds the trend line for a scatter series from paired X and Y columns. By trend type it clears
 * the trend, fits coefficients to the data, or computes a moving average, then flattens the
 * collected points into the output through the clipper.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class ScatterTrendLineManager extends TrendLineManagerBase__1<Point>
{
	public ScatterTrendLineManager()
	{
		super(new TypeInfo(Point.class));

	}

	class PrepareLineClosure
	{
		public IList__1<Double> XColumn;
		public IList__1<Double> YColumn;
	}

	public void prepareLine(List__1<Point> output, TrendLineType trendType, IList__1<Double> xColumn, IList__1<Double> yColumn, int averagePeriod, Func__2<Double,Double> tX, Func__2<Double,Double> tY, TrendResolutionParams trp, Clipper clipper, double xResolution, double yResolution)
	{
		PrepareLineClosure closure = new PrepareLineClosure();
		closure.XColumn = xColumn;
		closure.YColumn = yColumn;

		double resolutionX = xResolution;
		double resolutionY = yResolution;
		List__1<Point> points = new List__1<>(new TypeInfo(Point.class));
		int count = 0;

		// The usable count is the shorter column; a missing Y column forces 0, and a missing X
		// column leaves it at 0.
		if (closure.XColumn != null)
			count = closure.XColumn.getCount();

		if (closure.YColumn != null)
			count = Math.min(count, closure.YColumn.getCount());
		else
			count = 0;

		// An empty window or viewport returns at once, leaving output, coefficients and trend
		// column untouched.
		if (trp.getWindow().getIsEmpty() || trp.getViewport().getIsEmpty())
			return ;
		// With NONE, points stays empty, so the flatten step below gets no points.
		if (trendType == TrendLineType.NONE)
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
		}
		else if (this.isFit(trendType))
		{
			this.getTrendColumn().clear();
			// The empty points list and the previous coefficients go to the calculator, and its
			// result replaces the stored coefficients.
			this.setTrendCoefficients(TrendFitCalculator.calculateFit(points, trendType, trp, this.getTrendCoefficients(), count, new Func__2<Integer,Double>()
			{
				public Double invoke(Integer i)
				{
					return closure.XColumn.getItem(i);
				}
			}
			, new Func__2<Integer,Double>()
			{
				public Double invoke(Integer i)
				{
					return closure.YColumn.getItem(i);
				}
			}
			, tX, tY, resolutionX, resolutionY));
		}
		else if (this.isAverage(trendType))
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			TrendAverageCalculator.calculateXYAverage(trendType, this.getTrendColumn(), closure.XColumn, closure.YColumn, averagePeriod);

			{
				// Skip undefined points.
				IEnumerator__1<Point> enumerator = this.getTrendColumn().getEnumerator();
				// Averages are stored in data units; each is mapped by tX and tY, and a point
				// whose mapped X or Y is NaN is left out of the line.
				while (enumerator.moveNext())
				{
					Point p = enumerator.getCurrent();
					double x = tX.invoke(p.getX());
					double y = tY.invoke(p.getY());

					if (Double.isNaN(x) || Double.isNaN(y))
						continue;
					points.add(new Point(x, y));
				}
			}
		}

		// Flatten the trend line to output.
		this.flattenTrendLine(points, trp, output, clipper);
	}
}

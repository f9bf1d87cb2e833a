/*
 * Builds the drawable points of a category series' trend line and picks its path from the trend
 * type. NONE clears the stored coefficients and the trend column, then returns without writing to
 * toPopulate. Fit types produce points through TrendFitCalculator using one-based x positions.
 * Average types fill the trend column and sample it once per bucket. Both of those paths hand
 * their points to flattenTrendLine together with the resolution and the output list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Handles active trendlines in a category layers
 */
public class CategoryTrendLineManager extends CategoryTrendLineManagerBase {
	/**
	 * Handles active trendlines in a category layers
	 */
	public CategoryTrendLineManager() {
	}
	
	/**
	 * Prepares a trend line for attaching to the polyline trendline implementation
	 * 
	 * @param toPopulate
	 * @param trendType
	 * @param valueColumn
	 * @param maPeriod
	 * @param getScaledXValue
	 * @param getScaledYValue
	 * @param tresolution
	 */
	@Override
	public void prepareLine(final List__1<Point> toPopulate, TrendLineType trendType, final IList__1<Double> valueColumn, int maPeriod, final Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> getScaledYValue, final TrendResolutionParams tresolution) {
		// Bucket numbers become data indices here: first bucket 2 with bucket size 5 gives 10.0,
		// and last bucket 4 gives 20.0.
		final double firstXValue = (double)tresolution.getFirstBucket() * tresolution.getBucketSize();
		final double lastXValue = (double)tresolution.getLastBucket() * tresolution.getBucketSize();
		List__1<Point> tempVar = new List__1<Point>(new TypeInfo(Point.class));
		List__1<Point> points = tempVar;
		if (trendType == TrendLineType.NONE) {
			setTrendCoefficients(null);
			getTrendColumn().clear();
			return;
		}
		if (isFit(trendType)) {
			getTrendColumn().clear();
			// The fit works in one-based x. Index x maps to x + 1, values are read at x, the
			// scaling callback subtracts 1 before calling getScaledXValue, and the range is
			// shifted by 1 as well. With firstXValue 10.0 the fit starts at 11.0, which is then
			// scaled as index 10. The previous coefficients are passed in.
			setTrendCoefficients(TrendFitCalculator.calculateFit(points, trendType, tresolution, getTrendCoefficients(), valueColumn.getCount(), new Func__2<Integer, Double>() {
				public Double invoke(Integer x) {
					return (double)(x + 1);
				}
			}
			, new Func__2<Integer, Double>() {
				public Double invoke(Integer x) {
					return valueColumn.getItem(x);
				}
			}
			, new Func__2<Double, Double>() {
				public Double invoke(Double x) {
					return getScaledXValue.invoke(x - 1.0);
				}
			}
			, getScaledYValue, firstXValue + 1.0, lastXValue + 1.0));
		}
		if (isAverage(trendType)) {
			// The average path drops any fit coefficients and refills the trend column from
			// valueColumn using maPeriod.
			setTrendCoefficients(null);
			TrendAverageCalculator.calculateSingleValueAverage(trendType, ListCaster.toIListDouble(getTrendColumn()), valueColumn, maPeriod);
			for (int i = tresolution.getFirstBucket(); i <= tresolution.getLastBucket(); i++) {
				// Bucket i samples data index i * bucketSize. Indices that fall outside the trend
				// column are skipped, so buckets past its end add no point. The offset is added
				// only after x is scaled.
				int localIndex = i * tresolution.getBucketSize();
				if (localIndex >= 0 && localIndex < getTrendColumn().getCount()) {
					double scaledX = getScaledXValue.invoke((double)localIndex);
					double scaledY = getScaledYValue.invoke(((Double[])getTrendColumn().inner)[localIndex]);
					points.add(new Point(scaledX + tresolution.getOffset(), scaledY));
				}
			}
		}
		flattenTrendLine(points, tresolution, toPopulate);
						}

}

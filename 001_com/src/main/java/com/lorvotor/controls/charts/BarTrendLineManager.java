/*
 * Builds bar trend line points, each with the converted series value as x and the scaled category
 * position plus the config offset as y. NONE clears the stored coefficients and the trend column
 * and returns with no points. Otherwise, a least-squares type fills the points through
 * BarTrendFitCalculator, while an average type fills the trend column and samples it. Either way,
 * the points are passed through flattenTrendLine into linePoints.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class BarTrendLineManager extends CategoryTrendLineManager {
    public void prepareLine(List__1<Point> linePoints, TrendLineType trendLineType, final IList__1<Double> valueColumn, int numericID, final Func__2<Double, Double> xToX, final Func__2<Double, Double> GetScaledYValue, TrendResolutionParams config) {
        final PrepareLineClosure closure = new PrepareLineClosure();
        closure.valueColumn = valueColumn;
        closure.GetScaledYValue = GetScaledYValue;

        // Bucket indices become x-values by multiplying by bucket size: first bucket 2 with size 3
        // gives firstX 6.
        double firstX = config.getFirstBucket() * (double) config.getBucketSize();
        double lastX = config.getLastBucket() * (double) config.getBucketSize();

        final List__1<Point> trendPoints = new List__1<Point>(new TypeInfo(Point.class));		// Hold final trend line points prior to flatten

        if (trendLineType == TrendLineType.NONE) {
            // Clear the trend data
            this.setTrendCoefficients(null);
            this.getTrendColumn().clear();
            return;
        }

        if (isFit(trendLineType)) {
            this.getTrendColumn().clear();

            // Stored coefficients are passed back in, so a previous fit is reused until the NONE
            // or average path clears them; a failed fit stores null.
            this.setTrendCoefficients(BarTrendFitCalculator.calculateFit(trendPoints, trendLineType, config, this.getTrendCoefficients(), closure.valueColumn.getCount(), new Func__2<Integer, Double>() {
                public Double invoke(Integer x) {
                    return closure.valueColumn.getItem(x);
                }
            }, new Func__2<Integer, Double>() {
                public Double invoke(Integer x) {
                    return x + 1.0;
                }
            }, xToX, new Func__2<Double, Double>() {
                public Double invoke(Double y) {
                    // This function's parameter is a 1-based x-value; the corresponding 0-based index is y - 1
                    return  closure.GetScaledYValue.invoke(y - 1.0);

                }
            }, firstX + 1.0, lastX + 1.0));
                    // the fit is computed over 1-based x-values, so the bucket range is shifted by 1

        }


        if (isAverage(trendLineType)) {
            this.setTrendCoefficients(null);

            TrendAverageCalculator.calculateSingleValueAverage(trendLineType, ListCaster.toIListDouble(this.getTrendColumn()), closure.valueColumn, numericID);

            // Samples one average per bucket at its first index: buckets 0 to 2 with size 5 read
            // indices 0, 5 and 10, skipping any index past the trend column's count.
            for (int i = config.getFirstBucket(); i <= config.getLastBucket(); i++) {
                int idx = i * config.getBucketSize();

                if (idx >= 0 && idx < this.getTrendColumn().getCount()) {
                    double xVal = xToX.invoke(((Double[]) this.getTrendColumn().inner)[idx]); 
                    double yVal = GetScaledYValue.invoke((double) idx);
                    trendPoints.add(new Point(xVal, yVal +  config.getOffset()));
                }
            }
        }

        flattenTrendLine(trendPoints, config, linePoints);
    }





    /**
     * Holds the captured series column and position scaler for the anonymous functions passed to
     * the fit calculator.
     */
    class PrepareLineClosure {
        public IList__1<Double> valueColumn;
        public Func__2<Double, Double> GetScaledYValue;
    }
}

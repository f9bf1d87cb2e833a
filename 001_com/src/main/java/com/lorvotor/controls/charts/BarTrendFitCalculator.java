package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.util.LeastSquaresFit;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A least squares fit calculator that works with bar/column series. Packaged as an external function that does not operate on any kind 
 * of state.
 */
public class BarTrendFitCalculator {

    /**
     * Calculate and plots a fit line.
     * 
     * @param points The list of points that the resulting line will be placed into.
     * @param type The style of trend line to create.
     * @param config The TrendResolutionParams object that defines basic parameters for the generated line.
     * @param coeffs An array of coefficients for the generated fit equation. To generate a fresh fit, pass in null here.
     * @param count Specifies the number of values to fit.
     * @param yValue A function that returns the y-value for a 0-based index.
     * @param xValue A function that returns the x-value for a 0-based index.
     * @param xToX A function that converts an evaluated fit value into the x-coordinate of the plotted point.
     * @param xToY A function that converts an input x-value into the y-coordinate of the plotted point.
     * @param firstX The input x-value at which the plotted line starts.
     * @param lastX The input x-value at which the plotted line ends.
     * @return The coefficients of the fit function, or null if none could be calculated.
     */
    public static double[] calculateFit(List__1<Point> points, TrendLineType type, TrendResolutionParams config, double[] coeffs, int count, Func__2<Integer, Double> yValue, Func__2<Integer, Double> xValue, Func__2<Double, Double> xToX, Func__2<Double, Double> xToY, double firstX, double lastX) {
        // A non-null coeffs is reused as-is and no refit happens, so it must come from the same
        // trend type.
        if (coeffs == null) {
            switch (type) {
                case LINEARFIT:
                    coeffs = LeastSquaresFit.linearFit(count, xValue, yValue);
                    break;
                case QUADRATICFIT:
                    coeffs = LeastSquaresFit.quadraticFit(count, xValue, yValue);
                    break;
                case CUBICFIT:
                    coeffs = LeastSquaresFit.cubicFit(count, xValue, yValue);
                    break;
                case QUARTICFIT:
                    coeffs = LeastSquaresFit.quarticFit(count, xValue, yValue);
                    break;
                case QUINTICFIT:
                    coeffs = LeastSquaresFit.quinticFit(count, xValue, yValue);
                    break;
                case LOGARITHMICFIT:
                    coeffs = LeastSquaresFit.logarithmicFit(count, xValue, yValue);
                    break;
                case EXPONENTIALFIT:
                    coeffs = LeastSquaresFit.exponentialFit(count, xValue, yValue);
                    break;
                case POWERLAWFIT:
                    coeffs = LeastSquaresFit.powerLawFit(count, xValue, yValue);
                    break;
                default:
                    // The second switch rejects the same types, so only the eight least-squares
                    // types get past this point.
                    throw new NotImplementedException(); // this function should only be called for least squares trend line types
            }
        }

        // The fit could not be calculated, so no points are added to the list.
        if (coeffs == null) {
            return null;
        }

        // Samples every second pixel of the viewport height, because bars run along the vertical
        // axis. For height 101, i runs 0, 2, …, 100, giving 51 points that end exactly at lastX.
        // For height 100, the last i is 98, so the line stops at 98/99 of the range. A height of 0
        // adds no points.
        for (int i = 0; i < config.getViewport()._height; i += 2) {
            double nsqrx = firstX + i / (config.getViewport()._height - 1.0) * (lastX - firstX); // i-th value, between firstX and lastX inclusive
            double yVal = Double.NaN;

            switch (type) {
                case LINEARFIT:
                    yVal = LeastSquaresFit.linearEvaluate(coeffs, nsqrx);
                    break;
                case QUADRATICFIT:
                    yVal = LeastSquaresFit.quadraticEvaluate(coeffs, nsqrx);
                    break;
                case CUBICFIT:
                    yVal = LeastSquaresFit.cubicEvaluate(coeffs, nsqrx);
                    break;
                case QUARTICFIT:
                    yVal = LeastSquaresFit.quarticEvaluate(coeffs, nsqrx);
                    break;
                case QUINTICFIT:
                    yVal = LeastSquaresFit.quinticEvaluate(coeffs, nsqrx);
                    break; 
                case LOGARITHMICFIT:
                    yVal = LeastSquaresFit.logarithmicEvaluate(coeffs, nsqrx);
                    break;
                case EXPONENTIALFIT:
                    yVal = LeastSquaresFit.exponentialEvaluate(coeffs, nsqrx);
                    break;
                case POWERLAWFIT:
                    yVal = LeastSquaresFit.powerLawEvaluate(coeffs, nsqrx);
                    break;
                default:
                    throw new NotImplementedException();
            }

            // finalY holds the horizontal screen coordinate, taken from the fitted value. screenX
            // holds the vertical one, taken from the input x-value.
            double finalY = xToX.invoke(yVal);
            double screenX = xToY.invoke(nsqrx);

            // Only the value coordinate is checked. A non-finite result drops that sample and
            // leaves a gap in the sampling.
            if (!Double.isNaN(finalY) && !Double.isInfinite(finalY)) {
                // The offset shifts the point vertically, along the category direction of the
                // bars.
                points.add(new Point(finalY, screenX + config.getOffset()));
            }
        }
        // The coefficients are returned so the caller can cache them and pass them back to skip
        // refitting.
        return coeffs;
    }
}

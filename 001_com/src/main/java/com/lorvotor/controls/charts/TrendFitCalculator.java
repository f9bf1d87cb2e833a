/*
 * Fits a least-squares curve of the chosen TrendLineType to count indexed samples, then samples
 * that curve across the viewport into points. Coefficients passed in are reused as they are; only
 * when they are null does it fit through LeastSquaresFit using the xt and yt accessors. The
 * returned array can be handed back on a later call to skip refitting.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.util.LeastSquaresFit;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

public class TrendFitCalculator
{
	public static double[] calculateFit(List__1<Point> result, TrendLineType type, TrendResolutionParams params, double[] coefficients, int count, final Func__2<Integer, Double> xt, final Func__2<Integer, Double> yt, final Func__2<Double, Double> transformX, final Func__2<Double, Double> transformY, double start, double end)
	{
		if (coefficients == null)
		{
			switch (type)
			{
				case LINEARFIT:
					coefficients = LeastSquaresFit.linearFit(count, xt, yt);
					break;
				case QUADRATICFIT:
					coefficients = LeastSquaresFit.quadraticFit(count, xt, yt);
					break;
				case CUBICFIT:
					coefficients = LeastSquaresFit.cubicFit(count, xt, yt);
					break;
				case QUARTICFIT:
					coefficients = LeastSquaresFit.quarticFit(count, xt, yt);
					break;
				case QUINTICFIT:
					coefficients = LeastSquaresFit.quinticFit(count, xt, yt);
					break;
				case LOGARITHMICFIT:
					coefficients = LeastSquaresFit.logarithmicFit(count, xt, yt);
					break;
				case EXPONENTIALFIT:
					coefficients = LeastSquaresFit.exponentialFit(count, xt, yt);
					break;
				case POWERLAWFIT:
					coefficients = LeastSquaresFit.powerLawFit(count, xt, yt);
					break;
				default:
					throw new NotImplementedException();
			}
		}

		// A fit that yields no coefficients leaves result untouched and signals failure with null.
		if (coefficients == null)
			return null;

		// Evaluates every second pixel column, halving the number of evaluations.
		for (int x = 0; x < params.getViewport()._width; x += 2)
		{
			// Maps pixel column x linearly from 0..width-1 onto start..end; for width 101, start 0
			// and end 10, x 0 gives 0, x 2 gives 0.2 and x 100 gives 10.
			double rawX = start + (double)x / (params.getViewport()._width - 1.0) * (end - start);
			double y = Double.NaN;
			switch (type)
			{
				case LINEARFIT:
					y = LeastSquaresFit.linearEvaluate(coefficients, rawX);
					break;
				case QUADRATICFIT:
					y = LeastSquaresFit.quadraticEvaluate(coefficients, rawX);
					break;
				case CUBICFIT:
					y = LeastSquaresFit.cubicEvaluate(coefficients, rawX);
					break;
				case QUARTICFIT:
					y = LeastSquaresFit.quarticEvaluate(coefficients, rawX);
					break;
				case QUINTICFIT:
					y = LeastSquaresFit.quinticEvaluate(coefficients, rawX);
					break;
				case LOGARITHMICFIT:
					y = LeastSquaresFit.logarithmicEvaluate(coefficients, rawX);
					break;
				case EXPONENTIALFIT:
					y = LeastSquaresFit.exponentialEvaluate(coefficients, rawX);
					break;
				case POWERLAWFIT:
					y = LeastSquaresFit.powerLawEvaluate(coefficients, rawX);
					break;
				default:
					throw new NotImplementedException();
			}
			double transformedX = transformX.invoke(rawX);
			double transformedY = transformY.invoke(y);
			// Points whose transformed y is NaN or infinite are dropped rather than drawn; the
			// offset shifts only x, and only after the transform.
			if (!Double.isNaN(transformedY) && !Double.isInfinite(transformedY))
				result.add(new Point(transformedX + params.getOffset(), transformedY));
		}
		return coefficients;
	}
}

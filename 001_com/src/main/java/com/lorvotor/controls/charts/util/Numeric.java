package com.lorvotor.controls.charts.util;

import com.lorvotor.ArrayHelper;
import com.lorvotor.MathUtil;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PolyBezierSegment;

/** 
* Numeric calculation utilities
*/
public class Numeric
{
	protected Numeric()
	{
	}
	/** 
	* Implementation of Gauss Elimination solving a tri-diagonal system of equations (a * x = b), used for cubic spline fit
	*/
	public static boolean solve(DoubleList A, DoubleList B, DoubleList C, DoubleList d, DoubleList x)
	{
		// A is the sub-diagonal, B the diagonal and C the super-diagonal; A[0] and the last entry
		// of C are never read. All lists must hold at least as many items as A, and x must already
		// have that many slots, since set() is used rather than add().
		int sz = A.getCount();

		// g holds the scaled super-diagonal from the forward sweep; g[0] is never written and
		// stays zero.
		double[] g = new double[sz];

		double b = B.get(0);

		// A zero pivot means the system cannot be solved without row swaps, so false is returned
		// and x may be left partly written.
		if (b == 0) {
			return false;
		}

		x.set(0, d.get(0) / b);
		for (int i = 1; i < sz; i++)
		{
			g[i] = C.get(i - 1) / b;
			b = B.get(i) - A.get(i) * g[i];
			if (b == 0) {
				return false;
			}
			x.set(i, (d.get(i) - A.get(i) * x.get(i - 1)) / b);
		}

		// Back substitution runs from the second-to-last row up, using each finished x[i+1].
		for (int i = sz - 2; i >= 0; i--) {
			x.set(i, x.get(i) - g[i + 1] * x.get(i + 1));
		}

		return true;

	}

	/** 
	* Solving system of equations using General Gauss Jordan
	*/
	public static boolean solve(double[][] A, double[] b)
	{

		// A must be square with side equal to the length of b; both arrays are modified in place,
		// and b holds the solution on success.
		int sz_dim_0 = ArrayHelper.getDimensionLength(A, 0);


// System matrix is A[sz][sz]
// A * x = b
// x is solution, overwritten on b


		int[] icol, irow;

		icol = new int[sz_dim_0];
		irow = new int[sz_dim_0];

		// ipiv marks columns already used as pivots, so each column is chosen at most once.
		int[] ipiv = new int[sz_dim_0];

		for (int i = 0; i < sz_dim_0; i++) {
			ipiv[i] = 0;
		}


		for (int i = 0; i < sz_dim_0; i++)
		{
			int irc, icc;
			double temp, big;
			irc = irow[i];
			icc = icol[i];
			big = 0;
			for (int isp = 0; isp < sz_dim_0; isp++)
			{
				if (ipiv[isp] != 1)
				{
					for (int ipos = 0; ipos < sz_dim_0; ipos++)
					{
						if (ipiv[ipos] == 0)
						{
							// Using >= lets a column of all zeros still pick a pivot, so that
							// singularity is caught by the zero check below rather than by a stale
							// index.
							if (Math.abs(A[isp][ipos]) >= big)
							{
								big = Math.abs(A[isp][ipos]);
								irc = isp;
								icc = ipos;
							}
						}
					}
				}
			}
			ipiv[icc] = ipiv[icc] + 1;
			// Moves the pivot onto the diagonal by swapping rows, recording the swap in irow and
			// icol so the column order can be undone after elimination.
			if (irc != icc)
			{
				for (int ipos = 0; ipos < sz_dim_0; ipos++)
				{
					temp = A[irc][ipos];
					A[irc][ipos] = A[icc][ipos];
					A[icc][ipos] = temp;
				}


				temp = b[irc];
				b[irc] = b[icc];
				b[icc] = temp;


			}
			irow[i] = irc;
			icol[i] = icc;

			// Exact zero only; a near-singular matrix passes and may yield very large values.
			if (A[icc][icc] == 0.0) {
				return false;
			}


			double pivinv = 1 / A[icc][icc];
			// Set to 1 before scaling so the diagonal becomes pivinv once the row is multiplied;
			// this leaves the inverse in place.
			A[icc][icc] = 1;
			for (int ipos = 0; ipos < sz_dim_0; ipos++) {
				A[icc][ipos] *= pivinv;
			}

			b[icc] *= pivinv;
			for (int isp = 0; isp < sz_dim_0; isp++)
			{
				if (isp != icc)
				{
					double itemp = A[isp][icc];
					// Set to zero before the row loop for the same reason, so the column ends up
					// holding the inverse entries.
					A[isp][icc] = 0.0;
					for (int ipos = 0; ipos < sz_dim_0; ipos++) {
						A[isp][ipos] -= A[icc][ipos] * itemp;
					}

					b[isp] -= b[icc] * itemp;
				}
			}
		}
		// Undoes the column swaps in reverse order, which affects only the inverse left in A; b is
		// already in original order.
		for (int i = sz_dim_0 - 1; i >= 0; i--)
		{
			if (irow[i] != icol[i])
			{
				for (int ipos = 0; ipos < sz_dim_0; ipos++)
				{
					double temp = A[ipos][irow[i]];
					A[ipos][irow[i]] = A[ipos][icol[i]];
					A[ipos][icol[i]] = temp;
				}
			}
		}


		return true;

	}

	static class CubicSplineFitClosure
	{
		public int Start;
		public Func__2<Integer, Double> X;
		public Func__2<Integer, Double> Y;
	}

	/** 
	* Generates the cubic spline parameters for a given set of x and y values
	*/
	public static double[] safeCubicSplineFit(int sz, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double yStart, double yEnd)
	{
		DoubleList retVal = new DoubleList();
		int i, j;
		double[] kValues;
		// Splits the input into runs of points where both x and y are numbers. Every point yields
		// exactly one output value, so the result lines up index for index with the input: NaN for
		// gaps and for runs of a single point.
		for (i = 0; i < sz; i++)
		{
			while (i < sz && (Double.isNaN(x.invoke(i)) || Double.isNaN(y.invoke(i)))) {
				retVal.add(Double.NaN);i++;
			}
			j = i;
			while (i < sz && !Double.isNaN(x.invoke(i)) && !Double.isNaN(y.invoke(i))) {
				i++;
			}
			// Steps back onto the last valid index, because the for-loop increment skips over the
			// NaN that ended the run.
			i--;
			// A run of one point cannot be fitted, so it gets NaN. For example, valid, NaN, valid,
			// valid produces NaN, NaN, k, k.
			if (i - j <= 0)
			{
				while (j <= i) {
					retVal.add(Double.NaN);j++;
				}
			}
			else
			{kValues = cubicSplineFit(j, i - j + 1, x, y, yStart, yEnd);
				retVal.addRange(kValues);}

		}
		double[] result = new double[retVal.getCount()];
		for (i = 0; i < retVal.getCount(); i++) {
			result[i] = retVal.get(i);
		}
		return result;
	}

	/** 
	* Generates the cubic spline parameters for a given set of x and y values
	*/
	public static double[] cubicSplineFit(int from, int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double yStart, double yEnd)
	{
		final CubicSplineFitClosure closure = new CubicSplineFitClosure();
		closure.Start = from;
		closure.X = x;
		closure.Y = y;
		// Shifts indices so the inner fit sees the run as starting at zero.
		return cubicSplineFit(count, new Func__2<Integer, Double>()
		{
				public Double invoke(Integer index)
				{
					return closure.X.invoke(index + closure.Start);
				}
		}, new Func__2<Integer, Double>()
		{
				public Double invoke(Integer index)
				{
					return closure.Y.invoke(index + closure.Start);
				}
		}, yStart, yEnd);
	}

	/** 
	* Generates the cubic spline parameters for a given set of x and y values
	*/
	public static double[] cubicSplineFit(int sz, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double yStart, double yEnd)
	{
		// Index of last interval

		int count = sz - 1;

// Storage

		double[] u = new double[count];
		double[] k = new double[sz];


// Initial values

		k[0] = Double.isNaN(yStart) ? 0 : -.5;
		u[0] = Double.isNaN(yStart) ? 0 : (3 / (x.invoke(1) - x.invoke(0))) * ((y.invoke(1) - y.invoke(0)) / (x.invoke(1) - x.invoke(0)) - yStart);

		double sig;
		double p;
		for (int i = 1; i < count; i++)
		{
			// sig is where x[i] falls between its neighbours, from 0 to 1; with evenly spaced x it
			// is 0.5.
			sig = (x.invoke(i) - x.invoke(i - 1)) / (x.invoke(i + 1) - x.invoke(i - 1));
			p = sig * k[i - 1] + 2.0;
			k[i] = (sig - 1) / p;
			u[i] = (y.invoke(i + 1) - y.invoke(i)) / (x.invoke(i + 1) - x.invoke(i)) - (y.invoke(i) - y.invoke(i - 1)) / (x.invoke(i) - x.invoke(i - 1));
			u[i] = (6 * u[i] / (x.invoke(i + 1) - x.invoke(i - 1)) - sig * u[i - 1]) / p;
		}

// Final values

		double qn = Double.isNaN(yEnd) ? 0 : 0.5;
		double un = Double.isNaN(yEnd) ? 0 : (3 / (x.invoke(count) - x.invoke(count - 1))) * (yEnd - (y.invoke(count) - y.invoke(count - 1)) / (x.invoke(count) - x.invoke(count - 1)));
		// Even when count is 1, u[count-1] and k[count-1] are the start values, so two points
		// still work.
		k[count] = (un - qn * u[count - 1]) / (qn * k[count - 1] + 1);

// Calculate parameters for groups

		for (int i = count - 1; i >= 0; i--) {
			// Back substitution over the tridiagonal system, where k temporarily held the
			// decomposition factors.
			k[i] = k[i] * k[i + 1] + u[i];
		}

		return k;
	}

	/** 
	* Finds the value of y at time x, on a spline that passes through x0,y0, and x1,y1 respectively, with spline parameters m0 and m1
	*/
	public double cubicSplineEvaluate(double x, double x0, double y0, double x1, double y1, double m0, double m1)
	{
		// Cubic spline form where m0 and m1 are second derivatives; at x equal to x0, a is 1 and b
		// is 0, so the result is exactly y0.
		double h = (x1 - x0);

		double a = (x1 - x) / h;
		double b = (x - x0) / h;

		return a * y0 + b * y1 + ((a * a * a - a) * m0 + (b * b * b - b) * m1) * (h * h) / 6;
	}

	/** 
	* Calculates an array of bezier segments that form a spline curve that passes through a series of points. 
	*/
	public static PathFigureCollection spline2D(int sz, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double weight)
	{
		PathFigureCollection figs = new PathFigureCollection();
		// A point with a NaN coordinate ends the current figure, and each run of two or more valid
		// points becomes its own figure.
		int end = -1;
		int start = 0;
		double xVal = Double.NaN, yVal = Double.NaN;
		for (int i = 0; i < sz; i++)
		{
			xVal = x.invoke(i);
			yVal = y.invoke(i);
			if (Double.isNaN(xVal) || Double.isNaN(yVal))
			{
				end = i - 1;

				if (end - start > 0) {
					figs.add(spline2D(start, end, x, y, weight));
				}

				start = i + 1;
			}
		}
		// If the last point is valid, the final run reaches sz-1; if it is NaN, end was already
		// set to sz-2 while start is sz, so no extra figure is added.
		if (!Double.isNaN(xVal) && !Double.isNaN(yVal)) {
			end = sz - 1;
		}
		if (end - start > 0) {
			figs.add(spline2D(start, end, x, y, weight));
		}
		return figs;
	}

	static class __closure_Numeric_Spline2D
	{
		public int startIndex;
		public Func__2<Integer, Double> x;
		public Func__2<Integer, Double> y;
	}

	/** 
	* Returns a path figure with a start point and bezier segments
	*/
	public static PathFigure spline2D(int start, int _end, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double weight)
	{
		final __closure_Numeric_Spline2D c = new __closure_Numeric_Spline2D();
		c.startIndex = start;
		c.x = x;
		c.y = y;

		// Smoothing parameter

		double s = MathUtil.clamp((Double.isNaN(weight) ? 0.5 : weight), 0, 1);
		s *= .5;

		PathFigure path = new PathFigure();
		int sz = _end - c.startIndex + 1;

		if (sz < 2)
		{
			// <= - spline needs more than one point

		}
		else if (sz == 2)
		{
			// just draw a line.

			path.setStartPoint(new Point(c.x.invoke(c.startIndex), c.y.invoke(c.startIndex)));
			LineSegment lineSegment = new Object()
			{
					public LineSegment invoke()
					{
						final LineSegment result = new LineSegment();
						result.setPoint(new Point(c.x.invoke(c.startIndex + 1), c.y.invoke(c.startIndex + 1)));
						return result;
					}
			}.invoke();
			path.getSegments().add(lineSegment);
		}
		else
		{
			PolyBezierSegment b = new PolyBezierSegment();
			double xOld = c.x.invoke(c.startIndex);
			double yOld = c.y.invoke(c.startIndex);
			double xNow = c.x.invoke(c.startIndex + 1);
			double yNow = c.y.invoke(c.startIndex + 1);

			// Scan forward until we find a new point to work out the initial slope
			while (xNow == xOld && yNow == yOld && c.startIndex + 1 < _end)
			{
				c.startIndex++;

				xNow = c.x.invoke(c.startIndex + 1);
				yNow = c.y.invoke(c.startIndex + 1);
			}

			// All points coincide, so there is no slope to draw a curve with
			if (xNow == xOld && yNow == yOld)
			{
				path.setStartPoint(new Point(xOld, yOld));
				return path;
			}

			// The slope to be used to draw the curve between the first two points
			double xDelta = (xNow - xOld);
			double yDelta = (yNow - yOld);

			double xOldSlope = xDelta;
			double yOldSlope = yDelta;

			double xSlope;
			double ySlope;
			double chordLength = Math.sqrt(xDelta * xDelta + yDelta * yDelta);
			double previousSlopeLen = chordLength;
			double leftTangentLenth, xRightTangentLength, yRightTangentLength;
			for (int i = c.startIndex + 1; i < _end; i++)
			{
				double xCurrent = c.x.invoke(i);
				double yCurrent = c.y.invoke(i);
				// Duplicate points are skipped so no zero-length chord produces a segment.
				if (xCurrent == xOld && yCurrent == yOld)
				{
					continue;
				}

				// Tangent at an interior point runs parallel to the line joining its two
				// neighbours, as in a Catmull-Rom curve.
				xSlope = (c.x.invoke(i + 1) - c.x.invoke(i - 1));
				ySlope = (c.y.invoke(i + 1) - c.y.invoke(i - 1));
				double slopeLen = Math.sqrt(xSlope * xSlope + ySlope * ySlope);

				// spline lacks accuracy if there are extremely close points, approximate their slope

				if (slopeLen < 0.1)
				{
					// Falls back to a perpendicular of the forward chord.
					xSlope = -(c.y.invoke(i + 1) - c.y.invoke(i));
					ySlope = (c.x.invoke(i + 1) - c.x.invoke(i));
					slopeLen = Math.sqrt(xSlope * xSlope + ySlope * ySlope);
				}

				chordLength = Math.sqrt((xCurrent - xOld) * (xCurrent - xOld) + (yCurrent - yOld) * (yCurrent - yOld));

				leftTangentLenth = s * chordLength;
				xRightTangentLength = s * chordLength;
				yRightTangentLength = s * chordLength;

				// Each accepted point adds three points: two control points and the end point, as
				// PolyBezierSegment requires.
				if (slopeLen > 0.01)
				{
					// only insert if this will be visible
					b.getPoints().add(new Point(xOld + xOldSlope * leftTangentLenth / previousSlopeLen, yOld + yOldSlope * leftTangentLenth / previousSlopeLen));

					b.getPoints().add(new Point(xCurrent - xSlope * xRightTangentLength / slopeLen, yCurrent - ySlope * yRightTangentLength / slopeLen));

					b.getPoints().add(new Point(xCurrent, yCurrent));

					xOld = xCurrent;
					yOld = yCurrent;
					xOldSlope = xSlope;
					yOldSlope = ySlope;
					previousSlopeLen = slopeLen;
				}
			}
			// Process the last point


			int i = _end;
			double xCurrent = c.x.invoke(i);
			double yCurrent = c.y.invoke(i);
			// The end tangent is the last chord itself.
			xSlope = (c.x.invoke(i) - c.x.invoke(i - 1));
			ySlope = (c.y.invoke(i) - c.y.invoke(i - 1));
			double slopeLen = Math.sqrt(xSlope * xSlope + ySlope * ySlope);
			chordLength = Math.sqrt((xCurrent - xOld) * (xCurrent - xOld) + (yCurrent - yOld) * (yCurrent - yOld));

			leftTangentLenth = s * chordLength;
			xRightTangentLength = s * chordLength;
			yRightTangentLength = s * chordLength;

			// Insert the points in the segment
			b.getPoints().add(new Point(xOld + xOldSlope * leftTangentLenth / previousSlopeLen, yOld + yOldSlope * leftTangentLenth / previousSlopeLen));

			b.getPoints().add(new Point(xCurrent - xSlope * xRightTangentLength / slopeLen, yCurrent - ySlope * yRightTangentLength / slopeLen));

			b.getPoints().add(new Point(xCurrent, yCurrent));

			// Finish off by inserting the last point and set the figures start point

			path.setStartPoint(new Point(c.x.invoke(c.startIndex), c.y.invoke(c.startIndex)));

			path.getSegments().add(b);

		}
		return path;
	}
}

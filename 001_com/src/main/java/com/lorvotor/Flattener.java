/*
 * Simplifies sampled curves and produces curve parameters and control points for drawing. The
 * flatten and fastFlatten overloads reduce a polyline to the indices of the points it must keep,
 * using recursive farthest-point splitting against a tolerance. They differ only in how
 * coordinates are read: accessor callbacks, parallel double arrays, or columns of float rows. Each
 * funnels into an entry method that trims NaN points from both ends, adds the first index,
 * recurses over the interior and then adds the last, so indices come out in ascending order.
 * spiral subdivides a linear-radius spiral's parameter range until each piece's area between arc
 * and chord is under the step, and spline turns points into cubic Bézier control points; all
 * methods are static and keep no state between calls.
 */
package com.lorvotor;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.generic.Stack__1;

/**
 *  This is a static class with the following public methods:
 *  flatten
 *  spiral
 *  fastFlatten
 *  spline 
 *  .
 */
public class Flattener
{
	/**
	 * Private constructor so the class, which has only static members, is not instantiated.
	 */
	private Flattener() 
	{
	}

	/**
	 * Returns parameter values in [0,1], in increasing order and ending with 1.0, at which to
	 * sample the spiral r = m*w + b running from (startAngle,startRadius) to (endAngle,endRadius).
	 * Intervals are halved, depth first through an explicit stack, while the area between the arc
	 * and its chord exceeds stepLength. Each accepted interval contributes its start. Example:
	 * angles 0 to pi at radius 1 with stepLength 1 give an arc area of about 1.571 and a chord
	 * triangle of 0, so the range splits; each half then has 0.785 minus 0.5, and the result is 0,
	 * 0.5, 1.
	 */
	public static DoubleList spiral(double startAngle, double startRadius, double endAngle, double endRadius, double stepLength)
	{
		// A NaN, zero or negative step would let the split test pass on nearly every interval, so
		// it falls back to 1.0.
		if ( Double.isNaN(stepLength) || stepLength <= 0.0 )
		{
			stepLength = 1.0;
		}
		DoubleList lst = new DoubleList();
		Stack__1<SpiralTodo> todo = new Stack__1<SpiralTodo>(new TypeInfo(SpiralTodo.class));
		// Slope and intercept of the radius as a linear function of angle; the squared and mixed
		// terms below feed the constant-radius area formula.
		double m = ( endRadius - startRadius ) / ( endAngle - startAngle );
		double b = startRadius - m * startAngle;
		double m2 = m * m;
		double b2 = b * b;
		double bm = b * m;
		// The whole range [0,1] is the first interval to test.
		todo.push(new Object()
		{

			public SpiralTodo invoke()
			{
				SpiralTodo t1 = new SpiralTodo();
				t1.p0 = 0.0;
				t1.p1 = 1.0;
				return t1;
			}
		}.invoke());
		// Right halves are pushed before left halves, so the left one is popped first and the
		// starts are appended in increasing order.
		while ( todo.getCount() != 0 )
		{
			SpiralState state1 = new SpiralState();
			state1.todo = todo.pop();
			// Radius and angle at the two parameter ends of the interval, interpolated linearly
			// between the start and end values.
			double r0 = startRadius + state1.todo.p0 * ( endRadius - startRadius );
			double w0 = startAngle + state1.todo.p0 * ( endAngle - startAngle );
			double w02 = w0 * w0;
			double w03 = w02 * w0;
			double r1 = startRadius + state1.todo.p1 * ( endRadius - startRadius );
			double w1 = startAngle + state1.todo.p1 * ( endAngle - startAngle );
			double w12 = w1 * w1;
			double w13 = w12 * w1;
			// Area swept by the spiral between the two angles
			double exactDist;
			// With m zero the closed form below would divide by zero, so the polynomial form of
			// the integral of r*r/2 is used; for m = 0 it reduces to b*b*(w1-w0)/2, a circular
			// sector.
			if ( m == 0.0 )
			{
				// Constant radius
				exactDist = b2 * ( w1 - w0 ) / 2.0 + bm * ( w12 - w02 ) / 2.0 + m2 * ( w13 - w03 ) / 6.0;
			}
			else
			{
				// Integral of (b + m*w)^2 / 2 over [w0, w1], the polar area of this piece of the
				// spiral.
				exactDist = ( Math.pow(b + m * w1, 3.0) - Math.pow(b + m * w0, 3.0) ) / ( 6.0 * m );
			}
			// Area of the triangle spanned by the chord.
			double adjust;
			// Triangle from the origin to the two ends of the piece, with the angle between them
			// as the included angle.
			adjust = 0.5 * r0 * r1 * Math.sin( w1 - w0 );
			// Area between the spiral and its chord.
			double halfDist = exactDist - adjust;
			// If it isn't smooth enough
			if ( halfDist > stepLength )
			{
				// The split point is taken in parameter space, halving both the angle range and
				// the radius range.
				state1.midpoint = 0.5 * ( state1.todo.p0 + state1.todo.p1 );
				todo.push(new Object()
				{

					public SpiralTodo invoke()
					{
						SpiralTodo t2 = new SpiralTodo();
						t2.p0 = state1.midpoint;
						t2.p1 = state1.todo.p1;
						return t2;
					}
				}.invoke());
				todo.push(new Object()
				{

					public SpiralTodo invoke()
					{
						SpiralTodo t3 = new SpiralTodo();
						t3.p0 = state1.todo.p0;
						t3.p1 = state1.midpoint;
						return t3;
					}
				}.invoke());
			}
			else
			{
				// Only the start is stored for an accepted interval; the 1.0 appended after the
				// loop closes the list.
				lst.add(state1.todo.p0);
			}
		}
		lst.add(1.0);
		return lst;
	}

	/**
	 * Flattens points 0 to dataLength-1 read through the accessors and returns the kept indices.
	 * With dataLength 0 the end index is -1, the range is empty and nothing is added.
	 */
	public static IList__1<Integer> flatten(int dataLength, Func__2<Integer, Double> xAccessor, Func__2<Integer, Double> yAccessor, double stepLength)
	{
		IntList i = new IntList();
		flatten(ListCaster.toIListInt(i), xAccessor, yAccessor, 0, dataLength - 1, stepLength);
		return ListCaster.toIListInt(i);
	}

	/**
	 * Uses each position as its own index, so the values added to dest are the positions
	 * themselves.
	 */
	public static IList__1<Integer> flatten(IList__1<Integer> dest, Func__2<Integer, Double> xAccessor, Func__2<Integer, Double> yAccessor, int startIndex, int endIndex, double stepLength)
	{
		return flatten(dest, new Func__2<Integer, Integer>()
		{

			@Override
			public Integer invoke(Integer arg)
			{
				return arg;
			}
		}, xAccessor, yAccessor, startIndex, endIndex, stepLength);
	}

	/**
	 * Positions startIndex..endIndex index into indices, and what is added to dest is
	 * indices.getItem(position), so the result refers to entries of an outer data set; the
	 * accessors also receive those mapped values.
	 */
	public static IList__1<Integer> flatten(IList__1<Integer> dest, IList__1<Integer> indices, Func__2<Integer, Double> xAccessor, Func__2<Integer, Double> yAccessor, int startIndex, int endIndex, double stepLength)
	{
		FlattenState state1 = new FlattenState();
		state1.indices = indices;
		return flatten(dest, new Func__2<Integer, Integer>()
		{

			@Override
			public Integer invoke(Integer arg)
			{
				return state1.indices.getItem(arg);
			}
		}, xAccessor, yAccessor, startIndex, endIndex, stepLength);
	}

	/**
	 * Shared entry for the accessor overloads. Positions whose x or y is NaN are dropped from both
	 * ends first; if one position is left it is added alone, otherwise the first and last
	 * surviving indices bracket the interior indices chosen by the recursion.
	 */
	private static IList__1<Integer> flatten(IList__1<Integer> dest, Func__2<Integer, Integer> indexer, Func__2<Integer, Double> xAccessor, Func__2<Integer, Double> yAccessor, int startIndex, int endIndex, double stepLength)
	{
		if ( startIndex > endIndex )
		{
			return dest;
		}
		double startX = xAccessor.invoke(indexer.invoke(startIndex));
		double startY = yAccessor.invoke(indexer.invoke(startIndex));
		// The bound check stops the start at endIndex, so even when every point is NaN one index
		// is still added below.
		while ( ( Double.isNaN(startX) || Double.isNaN(startY) ) && startIndex < endIndex )
		{
			startIndex++;
			startX = xAccessor.invoke(indexer.invoke(startIndex));
			startY = yAccessor.invoke(indexer.invoke(startIndex));
		}
		double endX = xAccessor.invoke(indexer.invoke(endIndex));
		double endY = yAccessor.invoke(indexer.invoke(endIndex));
		while ( ( Double.isNaN(endX) || Double.isNaN(endY) ) && startIndex < endIndex )
		{
			endIndex--;
			endX = xAccessor.invoke(indexer.invoke(endIndex));
			endY = yAccessor.invoke(indexer.invoke(endIndex));
		}
		if ( startIndex == endIndex )
		{
			dest.add(indexer.invoke(startIndex));
			return dest;
		}
		dest.add(indexer.invoke(startIndex));
		flattenRecursive(dest, indexer, xAccessor, yAccessor, startIndex, endIndex, stepLength);
		dest.add(indexer.invoke(endIndex));
		return dest;
	}

	/**
	 * Finds the interior point farthest from the segment between the two ends and, if its distance
	 * is at least stepLength, keeps it and recurses on both halves. Each call adds only interior
	 * indices, in order, between bounds the caller has already added. Example: (0,0),(1,1),(2,0)
	 * with stepLength 0.5: the middle point projects to (1,0) at distance 1, so index 1 is kept;
	 * with stepLength 2 only the ends remain.
	 */
	private static void flattenRecursive(IList__1<Integer> dest, Func__2<Integer, Integer> indexer, Func__2<Integer, Double> xAccessor, Func__2<Integer, Double> yAccessor, int startIndex, int endIndex, double stepLength)
	{
		double startX = xAccessor.invoke(indexer.invoke(startIndex));
		double startY = yAccessor.invoke(indexer.invoke(startIndex));
		while ( ( Double.isNaN(startX) || Double.isNaN(startY) ) && startIndex < endIndex )
		{
			startIndex++;
			startX = xAccessor.invoke(indexer.invoke(startIndex));
			startY = yAccessor.invoke(indexer.invoke(startIndex));
		}
		double endX = xAccessor.invoke(indexer.invoke(endIndex));
		double endY = yAccessor.invoke(indexer.invoke(endIndex));
		while ( ( Double.isNaN(endX) || Double.isNaN(endY) ) && startIndex < endIndex )
		{
			endIndex--;
			endX = xAccessor.invoke(indexer.invoke(endIndex));
			endY = yAccessor.invoke(indexer.invoke(endIndex));
		}
		// With no interior position there is nothing to test.
		if ( startIndex + 1 >= endIndex )
		{
			return;
		}
		// -1 means no point reached the threshold. Because maxDistance starts at stepLength, a
		// point must be at least stepLength away to be kept, and >= lets a later point at equal
		// distance replace an earlier one.
		int maxIndex = -1;
		// Only care about those values greater than the epsilon.
		double maxDistance = stepLength;
		// If the segment is zero length
		if ( MathUtil.hypot(endX - startX, endY - startY) == 0.0 )
		{
			for ( int i = startIndex + 1; i < endIndex; i++ )
			{
				// Ok, step down the line and find the furthest away point.
				double testX = xAccessor.invoke(indexer.invoke(i));
				double testY = yAccessor.invoke(indexer.invoke(i));
				if ( Double.isNaN(testX) == false && Double.isNaN(testY) == false )
				{
					double distance = MathUtil.hypot(endX - testX, endY - testY);
					if ( distance >= maxDistance )
					{
						maxDistance = distance;
						maxIndex = i;
					}
				}
			}
		}
		else
		{
			double x_2_x = endX - startX;
			double y_2_y = endY - startY;
			for ( int i = startIndex + 1; i < endIndex; i++ )
			{
				// Ok, step down the line and find the furthest away point.
				double testX = xAccessor.invoke(indexer.invoke(i));
				double testY = yAccessor.invoke(indexer.invoke(i));
				if ( Double.isNaN(testX) == false && Double.isNaN(testY) == false )
				{
					double distance = Double.NaN;
					// u is the dot product of the segment direction with the vector from start to
					// the point. At or below 0 the nearest segment point is the start; at or above
					// the squared length it is the end; otherwise u over the squared length is the
					// fraction along the segment of the perpendicular foot.
					double u = x_2_x * ( xAccessor.invoke(indexer.invoke(i)) - startX ) + y_2_y * ( yAccessor.invoke(indexer.invoke(i)) - startY );
					// u = startIndex
					if ( u <= 0.0 )
					{
						distance = MathUtil.hypot(startX - testX, startY - testY);
					}
					else if ( x_2_x * x_2_x + y_2_y * y_2_y <= u )
					{
						// u = endIndex
						distance = MathUtil.hypot(endX - testX, endY - testY);
					}
					else
					{
						// u = some place in between.
						u /= ( x_2_x * x_2_x + y_2_y * y_2_y );
						distance = MathUtil.hypot(startX + u * x_2_x - testX, startY + u * y_2_y - testY);
					}
					if ( distance >= maxDistance )
					{
						maxDistance = distance;
						maxIndex = i;
					}
				}
			}
		}
		// The left half is recursed before the split index is added and the right half after it,
		// so indices reach dest in ascending order.
		if ( maxIndex != -1 )
		{
			// Doesn't flatten enough.
			flattenRecursive(dest, indexer, xAccessor, yAccessor, startIndex, maxIndex, stepLength);
			dest.add(indexer.invoke(maxIndex));
			flattenRecursive(dest, indexer, xAccessor, yAccessor, maxIndex, endIndex, stepLength);
		}
	}

	/**
	 * Same flattening over parallel x and y arrays, returning array positions directly, with the
	 * same NaN trimming at both ends and the same first and last index around the recursion.
	 */
	public static IntList fastFlatten(IntList dest, double[] xArray, double[] yArray, int startIndex, int endIndex, double stepLength)
	{
		if ( startIndex > endIndex )
		{
			return dest;
		}
		double startX = xArray[startIndex];
		double startY = yArray[startIndex];
		while ( ( Double.isNaN(startX) || Double.isNaN(startY) ) && startIndex < endIndex )
		{
			startIndex++;
			startX = xArray[startIndex];
			startY = yArray[startIndex];
		}
		double endX = xArray[endIndex];
		double endY = yArray[endIndex];
		while ( ( Double.isNaN(endX) || Double.isNaN(endY) ) && startIndex < endIndex )
		{
			endIndex--;
			endX = xArray[endIndex];
			endY = yArray[endIndex];
		}
		if ( startIndex == endIndex )
		{
			dest.add(startIndex);
			return dest;
		}
		dest.add(startIndex);
		fastFlattenRecursive(dest, xArray, yArray, startIndex, endIndex, stepLength);
		dest.add(endIndex);
		return dest;
	}

	/**
	 * Same farthest-point split, but it compares squared distances against stepLength squared to
	 * avoid a square root per point; for a non-negative stepLength this keeps the same points as
	 * comparing true distances.
	 */
	private static void fastFlattenRecursive(IntList dest, double[] xArray, double[] yArray, int startIndex, int endIndex, double stepLength)
	{
		double startX = xArray[startIndex];
		double startY = yArray[startIndex];
		while ( ( Double.isNaN(startX) || Double.isNaN(startY) ) && startIndex < endIndex )
		{
			startIndex++;
			startX = xArray[startIndex];
			startY = yArray[startIndex];
		}
		double endX = xArray[endIndex];
		double endY = yArray[endIndex];
		while ( ( Double.isNaN(endX) || Double.isNaN(endY) ) && startIndex < endIndex )
		{
			endIndex--;
			endX = xArray[endIndex];
			endY = yArray[endIndex];
		}
		if ( startIndex + 1 >= endIndex )
		{
			return;
		}
		int maxIndex = -1;
		// Only care about those values greater than the epsilon.
		double maxDistance = stepLength * stepLength;
		// If the segment is zero length
		if ( ( endX - startX ) * ( endX - startX ) + ( endY - startY ) * ( endY - startY ) == 0.0 )
		{
			for ( int i = startIndex + 1; i < endIndex; i++ )
			{
				// Ok, step down the line and find the furthest away point.
				double testX = xArray[i];
				double testY = yArray[i];
				if ( Double.isNaN(testX) == false && Double.isNaN(testY) == false )
				{
					double distance = ( endX - testX ) * ( endX - testX ) + ( endY - testY ) * ( endY - testY );
					if ( distance >= maxDistance )
					{
						maxDistance = distance;
						maxIndex = i;
					}
				}
			}
		}
		else
		{
			double x_2_x = endX - startX;
			double y_2_y = endY - startY;
			for ( int i = startIndex + 1; i < endIndex; i++ )
			{
				// Ok, step down the line and find the furthest away point.
				double testX = xArray[i];
				double testY = yArray[i];
				if ( Double.isNaN(testX) == false && Double.isNaN(testY) == false )
				{
					double distance = Double.NaN;
					// Same projection test as the accessor version, with squared distances
					// throughout.
					double u = x_2_x * ( xArray[i] - startX ) + y_2_y * ( yArray[i] - startY );
					// u = startIndex
					if ( u <= 0.0 )
					{
						distance = ( startX - testX ) * ( startX - testX ) + ( startY - testY ) * ( startY - testY );
					}
					else if ( x_2_x * x_2_x + y_2_y * y_2_y <= u )
					{
						// u = endIndex
						distance = ( endX - testX ) * ( endX - testX ) + ( endY - testY ) * ( endY - testY );
					}
					else
					{
						// u = some place in between.
						u /= ( x_2_x * x_2_x + y_2_y * y_2_y );
						distance = ( startX + u * x_2_x - testX ) * ( startX + u * x_2_x - testX ) + ( startY + u * y_2_y - testY ) * ( startY + u * y_2_y - testY );
					}
					if ( distance >= maxDistance )
					{
						maxDistance = distance;
						maxIndex = i;
					}
				}
			}
		}
		if ( maxIndex != -1 )
		{
			// Doesn't flatten enough.
			fastFlattenRecursive(dest, xArray, yArray, startIndex, maxIndex, stepLength);
			dest.add(maxIndex);
			fastFlattenRecursive(dest, xArray, yArray, maxIndex, endIndex, stepLength);
		}
	}

	/**
	 * Chooses which two columns of each float row are the coordinates. useX selects columns 0 and
	 * 1 whatever useY is, useY alone selects 0 and 2, and neither selects 2 and 3. All rows 0 to
	 * destDataLength-1 are then flattened.
	 */
	public static IList__1<Integer> fastFlatten(int destDataLength, List__1<float[]> dataArrays, boolean useX, boolean useY, double stepLength)
	{
		int firstIndex;
		int secondIndex;
		if ( useX )
		{
			firstIndex = 0;
			secondIndex = 1;
		}
		else
		{
			if ( useY )
			{
				firstIndex = 0;
				secondIndex = 2;
			}
			else
			{
				firstIndex = 2;
				secondIndex = 3;
			}
		}
		return fastFlatten(destDataLength, dataArrays, firstIndex, secondIndex, stepLength);
	}

	/**
	 * Flattens rows 0 to destDataLength-1 into a new list, taking x from column firstIndex and y
	 * from column secondIndex.
	 */
	public static IList__1<Integer> fastFlatten(int destDataLength, List__1<float[]> dataArrays, int firstIndex, int secondIndex, double stepLength)
	{
		IntList i = new IntList();
		fastFlatten(i, dataArrays, firstIndex, secondIndex, 0, destDataLength - 1, stepLength);
		return ListCaster.toIListInt(i);
	}

	/**
	 * Same column choice as the boolean overload above, for a row range appended to an existing
	 * dest.
	 */
	public static IntList fastFlatten(IntList dest, List__1<float[]> dataArrays, boolean useX, boolean useY, int startIndex, int endIndex, double stepLength)
	{
		int firstIndex;
		int secondIndex;
		if ( useX )
		{
			firstIndex = 0;
			secondIndex = 1;
		}
		else
		{
			if ( useY )
			{
				firstIndex = 0;
				secondIndex = 2;
			}
			else
			{
				firstIndex = 2;
				secondIndex = 3;
			}
		}
		return fastFlatten(dest, dataArrays, firstIndex, secondIndex, startIndex, endIndex, stepLength);
	}

	/**
	 * Reads rows straight from the list's inner backing array, widening the float columns to
	 * double. x != x is true only for NaN, so the trimming loops are the same NaN checks as in the
	 * other overloads.
	 */
	public static IntList fastFlatten(IntList dest, List__1<float[]> dataArrays, int firstIndex, int secondIndex, int startIndex, int endIndex, double stepLength)
	{
		if ( startIndex > endIndex )
		{
			return dest;
		}
		double startX = dataArrays.inner[startIndex][firstIndex];
		double startY = dataArrays.inner[startIndex][secondIndex];
		while ( ( startX != startX || startY != startY ) && startIndex < endIndex )
		{
			startIndex++;
			startX = dataArrays.inner[startIndex][firstIndex];
			startY = dataArrays.inner[startIndex][secondIndex];
		}
		double endX = dataArrays.inner[endIndex][firstIndex];
		double endY = dataArrays.inner[endIndex][secondIndex];
		while ( ( endX != endX || endY != endY ) && startIndex < endIndex )
		{
			endIndex--;
			endX = dataArrays.inner[endIndex][firstIndex];
			endY = dataArrays.inner[endIndex][secondIndex];
		}
		if ( startIndex == endIndex )
		{
			dest.add(startIndex);
			return dest;
		}
		dest.add(startIndex);
		fastFlattenRecursive(dest, dataArrays, firstIndex, secondIndex, startIndex, endIndex, stepLength);
		dest.add(endIndex);
		return dest;
	}

	/**
	 * Farthest-point split over float rows, comparing squared distances against stepLength squared
	 * as the double-array version does.
	 */
	private static void fastFlattenRecursive(IntList dest, List__1<float[]> dataArrays, int firstIndex, int secondIndex, int startIndex, int endIndex, double stepLength)
	{
		double startX = dataArrays.inner[startIndex][firstIndex];
		double startY = dataArrays.inner[startIndex][secondIndex];
		while ( startX != startX || startY != startY && startIndex < endIndex )
		{
			startIndex++;
			startX = dataArrays.inner[startIndex][firstIndex];
			startY = dataArrays.inner[startIndex][secondIndex];
		}
		double endX = dataArrays.inner[endIndex][firstIndex];
		double endY = dataArrays.inner[endIndex][secondIndex];
		while ( endX != endX || endY != endY && startIndex < endIndex )
		{
			endIndex--;
			endX = dataArrays.inner[endIndex][firstIndex];
			endY = dataArrays.inner[endIndex][secondIndex];
		}
		if ( startIndex + 1 >= endIndex )
		{
			return;
		}
		int maxIndex = -1;
		// Only care about those values greater than the epsilon.
		double maxDistance = stepLength * stepLength;
		// If the segment is zero length
		if ( ( endX - startX ) * ( endX - startX ) + ( endY - startY ) * ( endY - startY ) == 0.0 )
		{
			for ( int i = startIndex + 1; i < endIndex; i++ )
			{
				// Ok, step down the line and find the furthest away point.
				double testX = dataArrays.inner[i][firstIndex];
				double testY = dataArrays.inner[i][secondIndex];
				// A value fails to equal itself only when it is NaN, so only rows with both
				// coordinates defined are tested.
				if ( testX == testX && testY == testY )
				{
					double distance = ( endX - testX ) * ( endX - testX ) + ( endY - testY ) * ( endY - testY );
					if ( distance >= maxDistance )
					{
						maxDistance = distance;
						maxIndex = i;
					}
				}
			}
		}
		else
		{
			double x_2_x = endX - startX;
			double y_2_y = endY - startY;
			for ( int i = startIndex + 1; i < endIndex; i++ )
			{
				// Ok, step down the line and find the furthest away point.
				double testX = dataArrays.inner[i][firstIndex];
				double testY = dataArrays.inner[i][secondIndex];
				if ( testX == testX && testY == testY )
				{
					double distance = Double.NaN;
					double u = x_2_x * ( testX - startX ) + y_2_y * ( testY - startY );
					// u = startIndex
					if ( u <= 0.0 )
					{
						distance = ( startX - testX ) * ( startX - testX ) + ( startY - testY ) * ( startY - testY );
					}
					else if ( x_2_x * x_2_x + y_2_y * y_2_y <= u )
					{
						// u = endIndex
						distance = ( endX - testX ) * ( endX - testX ) + ( endY - testY ) * ( endY - testY );
					}
					else
					{
						// u = some place in between.
						u /= ( x_2_x * x_2_x + y_2_y * y_2_y );
						distance = ( startX + u * x_2_x - testX ) * ( startX + u * x_2_x - testX ) + ( startY + u * y_2_y - testY ) * ( startY + u * y_2_y - testY );
					}
					if ( distance >= maxDistance )
					{
						maxDistance = distance;
						maxIndex = i;
					}
				}
			}
		}
		if ( maxIndex != -1 )
		{
			// Doesn't flatten enough.
			fastFlattenRecursive(dest, dataArrays, firstIndex, secondIndex, startIndex, maxIndex, stepLength);
			dest.add(maxIndex);
			fastFlattenRecursive(dest, dataArrays, firstIndex, secondIndex, maxIndex, endIndex, stepLength);
		}
	}

	/**
	 * Builds a piecewise cubic Bézier path: the first point, then two control points and the point
	 * itself for each following point, giving 3*(dataLength-1)+1 points. Fewer than five points
	 * are returned unchanged. The handles at an interior point lie along the unit direction from
	 * its previous neighbour to its next one. Their length is the segment they lie on times 0.1 +
	 * 0.3*angleFactor.
	 */
	public static PointCollection spline(int dataLength, Func__2<Integer, Double> xAccessor, Func__2<Integer, Double> yAccessor)
	{
		PointCollection retVal = new PointCollection();
		if ( dataLength < 5 )
		{
			for ( int i = 0; i < dataLength; i++ )
			{
				retVal.add(new Point(xAccessor.invoke(i), yAccessor.invoke(i)));
			}
			return retVal;
		}
		Point lastPoint;
		Point nextPoint;
		Point midPoint;
		Point prevDiff;
		Point nextDiff;
		double prevDiffMag;
		double nextDiffMag;
		double weight;
		double scaleMag;
		double adjust;
		// scaleMag is the handle fraction when the path doubles back, and scaleMag + adjust is the
		// fraction on a straight run.
		scaleMag = 0.1;
		adjust = 0.3;
		retVal.add(new Point(xAccessor.invoke(0), yAccessor.invoke(0)));
		int last = dataLength - 1;
		lastPoint = new Point(xAccessor.invoke(0), yAccessor.invoke(0));
		midPoint = new Point(xAccessor.invoke(1), yAccessor.invoke(1));
		nextPoint = new Point(xAccessor.invoke(2), yAccessor.invoke(2));
		prevDiff = new Point(midPoint.getX() - lastPoint.getX(), midPoint.getY() - lastPoint.getY());
		prevDiffMag = MathUtil.hypot(prevDiff.getX(), prevDiff.getY());
		nextDiff = new Point(nextPoint.getX() - midPoint.getX(), nextPoint.getY() - midPoint.getY());
		nextDiffMag = MathUtil.hypot(nextDiff.getX(), nextDiff.getY());
		Point diff;
		diff = new Point(nextPoint.getX() - lastPoint.getX(), nextPoint.getY() - lastPoint.getY());
		double magnitude = MathUtil.hypot(diff.getX(), diff.getY());
		diff.setX(diff.getX() / magnitude);
		diff.setY(diff.getY() / magnitude);
		// 0.5 plus half the cosine of the turn between the incoming and outgoing segments: 1 on a
		// straight line, 0.5 at a right angle, 0 when the path reverses. A zero-length
		// neighbouring segment gives 0.5. The handle fraction is therefore 0.4 when straight and
		// 0.25 at a right angle.
		double angleFactor = 0.5 + ( prevDiffMag * nextDiffMag == 0.0 ? 0.0 : ( prevDiff.getX() * nextDiff.getX() + prevDiff.getY() * nextDiff.getY() ) / ( 2.0 * prevDiffMag * nextDiffMag ) );
		// The first point serves as its own outgoing handle.
		retVal.add(new Point(lastPoint.getX(), lastPoint.getY()));
		// Incoming handle of the second point, pulled back along its tangent by a fraction of the
		// first segment's length.
		retVal.add(new Point(midPoint.getX() - diff.getX() * ( scaleMag + adjust * angleFactor ) * prevDiffMag, midPoint.getY() - diff.getY() * ( scaleMag + adjust * angleFactor ) * prevDiffMag));
		retVal.add(midPoint);
		// Each pass shifts the three-point window by one, then adds the outgoing handle of the old
		// middle point and the incoming handle and position of the new one. With five points it
		// runs for i = 1 and 2, covering the points at indices 2 and 3.
		for ( int i = 1; i < last - 1; i++ )
		{
			lastPoint = midPoint;
			midPoint = nextPoint;
			nextPoint = new Point(xAccessor.invoke(i + 2), yAccessor.invoke(i + 2));
			prevDiff = nextDiff;
			prevDiffMag = nextDiffMag;
			nextDiff = new Point(nextPoint.getX() - midPoint.getX(), nextPoint.getY() - midPoint.getY());
			nextDiffMag = MathUtil.hypot(nextDiff.getX(), nextDiff.getY());
			// The outgoing control point of the previous segment uses the previous direction and factor.
			Point lastDiff = diff;
			double lastAngleFactor = angleFactor;
			diff = new Point(nextPoint.getX() - lastPoint.getX(), nextPoint.getY() - lastPoint.getY());
			magnitude = MathUtil.hypot(diff.getX(), diff.getY());
			diff.setX(diff.getX() / magnitude);
			diff.setY(diff.getY() / magnitude);
			angleFactor = 0.5 + ( prevDiffMag * nextDiffMag == 0.0 ? 0.0 : ( prevDiff.getX() * nextDiff.getX() + prevDiff.getY() * nextDiff.getY() ) / ( 2.0 * prevDiffMag * nextDiffMag ) );
			// Both handles of this segment scale by prevDiffMag, which now holds the length from
			// lastPoint to midPoint.
			retVal.add(new Point(lastPoint.getX() + lastDiff.getX() * ( scaleMag + adjust * lastAngleFactor ) * prevDiffMag, lastPoint.getY() + lastDiff.getY() * ( scaleMag + adjust * lastAngleFactor ) * prevDiffMag));
			retVal.add(new Point(midPoint.getX() - diff.getX() * ( scaleMag + adjust * angleFactor ) * prevDiffMag, midPoint.getY() - diff.getY() * ( scaleMag + adjust * angleFactor ) * prevDiffMag));
			retVal.add(midPoint);
		}
		// Outgoing handle of the last interior point, scaled by the final segment's length; the
		// last point then serves as its own incoming handle, so it is added twice.
		retVal.add(new Point(midPoint.getX() + diff.getX() * ( scaleMag + adjust * angleFactor ) * nextDiffMag, midPoint.getY() + diff.getY() * ( scaleMag + adjust * angleFactor ) * nextDiffMag));
		retVal.add(new Point(nextPoint.getX(), nextPoint.getY()));
		retVal.add(nextPoint);
		return retVal;
	}

	/**
	 * Holds the interval being processed and its midpoint, so the anonymous callbacks that build
	 * the two halves can read both through one effectively final reference.
	 */
	static class SpiralState
	{
		public SpiralTodo todo;

		public double midpoint;
	}

	/**
	 * Carries the indices list into the anonymous indexer of the indices overload of flatten.
	 */
	static class FlattenState
	{
		public IList__1<Integer> indices;
	}

}

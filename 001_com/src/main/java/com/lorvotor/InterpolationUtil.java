/*
 * Blends two lists element by element at a given progress and writes into a reusable result list.
 * Both methods size the result to the longer input and blend matching positions. Each extra
 * element of the longer list is paired with the last element of the shorter list, or with a
 * default when that list is empty. progress 0 yields start and progress 1 yields end.
 */
package com.lorvotor;

import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

import java.lang.reflect.Array;

/** @hidden 
*/
public class InterpolationUtil
{
	public static List__1<Point> interpolatePoints(List__1<Point> ret, double progress, List__1<Point> start, List__1<Point> end)
	{
		double myProgress = 1.0 - progress;
		// Passing an earlier result back in reuses its storage. A null start behaves as empty, but
		// end must not be null.
		if (ret == null)
			ret = new List__1<Point>(new TypeInfo(Point.class));
		if (start == null)
			start = new List__1<Point>(new TypeInfo(Point.class));

		int count1 = start.getCount();
		int count2 = end.getCount();
		int count = Math.max(count1, count2);

		int ret1 = ret.getCount();
		// Adds null slots, which the loops below overwrite, or trims the surplus.
		if (ret1 < count)
			ret.insertRange(ret1, new Point[count - ret1]);
		if (ret1 > count)
			ret.removeRange(count, ret1 - count);

		int min = Math.min(count1, count2);
		int i;
		for (i = 0; i < min; ++i)
			ret.inner[i] = new Point(start.inner[i].getX() * myProgress + end.inner[i].getX() * progress, start.inner[i].getY() * myProgress + end.inner[i].getY() * progress);

		if (count1 < count2)
		{
			// When start is empty, the origin takes the place of its last point.
			Point last = count1 > 0 ? start.inner[count1 - 1] : new Point(0, 0);
			for (i = count1; i < count2; ++i)
				ret.inner[i] = new Point(last.getX() * myProgress + end.inner[i].getX() * progress, last.getY() * myProgress + end.inner[i].getY() * progress);
		}

		if (count1 > count2)
		{
			// Example: start [(0,0),(2,2)] and end [(4,4)] at progress 0.5 give (2,2), then (3,3)
			// from pairing (2,2) with the last end point (4,4).
			Point last = count2 > 0 ? end.inner[count2 - 1] : new Point(0, 0);
			for (i = count2; i < count1; ++i)
				ret.inner[i] = ret.inner[i] = new Point(start.inner[i].getX() * myProgress + last.getX() * progress, start.inner[i].getY() * myProgress + last.getY() * progress);
		}
		return ret;
	}
	public static <T> List__1<T> interpolateValues(TypeInfo T, List__1<T> ret, double progress, List__1<T> start, List__1<T> end, Func__1<T> def, Func__5<Double, Double, T, T, T> interpolate)
	{
		double myProgress = 1.0 - progress;
		if (ret == null)
			ret = new List__1<T>(T);
		if (start == null)
			start = new List__1<T>(T);

		int count1 = start.getCount();
		int count2 = end.getCount();
		int count = Math.max(count1, count2);

		if (ret.getCount() < count)
		{
			int ret1 = count - ret.getCount();
			// A typed array of the runtime element class is built for insertRange, and its empty
			// slots are filled below.
			T[] added = (T[])Array.newInstance(T.main, ret1);
			ret.insertRange(ret.getCount(), added);
		}

		if (ret.getCount() > count)
			ret.removeRange(count, ret.getCount() - count);

		int min = Math.min(count1, count2);
		int i;
		for (i = 0; i < min; ++i)
			ret.inner[i] = interpolate.invoke(progress, myProgress, start.inner[i], end.inner[i]);

		if (count1 < count2)
		{
			// def is called only when the shorter list is empty.
			T last = count1 > 0 ? start.inner[count1 - 1] : def.invoke();
			for (i = count1; i < count2; ++i)
				ret.inner[i] = interpolate.invoke(progress, myProgress, last, end.inner[i]);
		}

		if (count1 > count2)
		{
			T last = count2 > 0 ? end.inner[count2 - 1] : def.invoke();
			for (i = count2; i < count1; ++i)
				ret.inner[i] = interpolate.invoke(progress, myProgress, start.inner[i], last);
		}
		return ret;
	}
}

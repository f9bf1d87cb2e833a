/*
 * Static helpers over IList__1: an in-place random shuffle and three binary searches that halve an
 * index range until they meet a match or the range is empty. The insertion and search helpers
 * assume the list is already sorted by the same ordering they compare with.
 */
package com.lorvotor;

import com.lorvotor.system.Comparison__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.IComparable;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.IList__1;

public class ArrayUtil
{
	public static <T> void shuffle(TypeInfo __typeParamT, IList__1<T> list)
	{
		if (list != null)
		{
			Random r = new Random();

			// Fisher-Yates style swap from the back; a list of 0 or 1 items is left unchanged. The
			// range of r.next(i + 1) decides whether each item may stay put.
			for (int i = list.getCount() - 1; i > 0; i--)
			{
				int j = r.next(i + 1);
				T t = list.getItem(i);
				list.setItem(i, list.getItem(j));
				list.setItem(j, t);
			}
		}
	}

	/**
	 * Returns the index of an equal item if the halving meets one, otherwise the position where
	 * value keeps the list sorted. For example, with [1,3,5] and value 4, the range [0,3) narrows
	 * to [2,3) and then [2,2), so 2 is returned. An empty list returns 0, and duplicates give
	 * whichever equal index is hit first.
	 */
	public static <T> int insertionIndex(TypeInfo __typeParamT, IList__1<T> list, T value)
	{
		int ret = -1, a = 0, b = list.getCount();

		while (ret == -1)
		{
			if (b <= a)
			{
				ret = a;
			}
			else
			{
				int mid = (a + b) / 2;
				// signum folds any comparison magnitude to -1, 0 or 1, so the three cases cover
				// every result.
				switch ((int)Math.signum(Compare.compare((IComparable)value, list.getItem(mid))))
				{
					case -1:
						b = mid;
						break;
					case 0:
						ret = mid;
						break;
					case 1:
						a = mid + 1;
						break;
				}
			}
		}

		return ret;
	}

	/**
	 * Same search as the overload above, but the ordering comes from the supplied comparison
	 * instead of IComparable.
	 */
	public static <T> int insertionIndex(TypeInfo __typeParamT, IList__1<T> list, Comparison__1<T> comparer, T value)
	{
		int ret = -1, a = 0, b = list.getCount();

		while (ret == -1)
		{
			if (b <= a)
			{
				ret = a;
			}
			else
			{
				int mid = (a + b) / 2;
				switch ((int)Math.signum(comparer.invoke(value, list.getItem(mid))))
				{
					case -1:
						b = mid;
						break;
					case 0:
						ret = mid;
						break;
					case 1:
						a = mid + 1;
						break;
				}
			}
		}

		return ret;
	}

	/**
	 * The comparer sees only a list item; a negative result moves the search to lower indices and
	 * a positive one to higher. A miss returns ~min, the complement of the insertion point, so a
	 * miss between indices 1 and 2 gives ~2 = -3 and an empty list gives -1.
	 */
	public static <T> int binarySearch(TypeInfo __typeParamT, IList__1<T> list, Func__2<T, Integer> comparer)
	{
		int min = 0,
			length = list.getCount() - 1,
			median,
			cmp;

		while (min <= length)
		{
			// Written as min plus half the span so the sum cannot overflow int.
			median = min + ((length - min) >> 1);

			cmp = comparer.invoke(list.getItem(median));
			if (cmp < 0)
				length = median - 1;
			else if (cmp > 0)
				min = median + 1;
			else
				return median;
		}

		return ~min;
	}
}

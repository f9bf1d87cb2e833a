/*
 * Static query operators over IEnumerable__1 sequences, each taking TypeInfo arguments that carry
 * element types at run time. Operators that return a sequence, such as where, take and reverse,
 * return an enumerable object that holds the source and arguments, and the nested __closure_*
 * classes hold the per-enumeration state their enumerators step through. Aggregates and element
 * lookups such as max, count, contains, first and last walk the source's enumerator directly with
 * moveNext and getCurrent. orderBy, toList, toArray and cast instead build a list from the source
 * when they are called.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.Caster;
import com.lorvotor.Compare;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.IComparable;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IOrderedEnumerable__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

import java.lang.reflect.Array;

public class Enumerable {

    /**
     * Per-enumeration state for WhereEnumerator: the predicate, the source enumerator opened on
     * the first moveNext, and the item just read.
     */
    static class __closure_Enumerable_Where<TSource>
    {
        public Func__2<TSource, Boolean> predicate;
        public IEnumerator__1<TSource> en;
        public TSource item;
    }

	/**
	 * The source is not read here; each getEnumerator call on the returned WhereEnumerable starts
	 * a fresh pass over it.
	 */
	public static<TSource> IEnumerable__1<TSource> where(final TypeInfo tSource,
			final IEnumerable__1<TSource> source,
			final Func__2<TSource, Boolean> predicate)
	{
        return new WhereEnumerable(tSource, predicate, tSource, source);
	}

    static class __closure_Enumerable_Where1<TSource>
    {
        public int index;
        public TSource item;
        public IEnumerator__1<TSource> en;
        public Func__3<TSource, Integer, Boolean> predicate;
    }

	public static<TSource> IEnumerable__1<TSource> where(final TypeInfo tSource,
			final IEnumerable__1<TSource> source,
			final Func__3<TSource, Integer, Boolean> predicate) {
		return new EnumerableClosure2(tSource, predicate, tSource, source);
	}

    static class __closure_Enumerable_Select<TSource, TResult>
    {
        public Func__2<TSource, TResult> selector;
        public IEnumerator__1<TSource> en;
        public TSource item;
    }

	public static<TSource, TResult> IEnumerable__1<TResult> select(
			final TypeInfo tSource, final TypeInfo tResult,
			final IEnumerable__1<TSource> source,
			final Func__2<TSource, TResult> selector) {
		return new EnumerableClosure3(tResult, selector, tResult, source);
	}

	static class __closure_Enumerable_SelectMany<TSource, TResult>
    {
	    public Func__2<TSource, IEnumerable__1<TResult>> selector;
	    public IEnumerator__1<TSource> en;
	    public IEnumerator__1<TResult> en1;
	    public TSource item;
	    public TResult item2;
	}

	public static<TSource, TResult> IEnumerable__1<TResult> selectMany(
			final TypeInfo tSource, final TypeInfo tResult,
			final IEnumerable__1<TSource> source,
			final Func__2<TSource, IEnumerable__1<TResult>> selector) {
		return new EnumerableClosure4(tResult, selector, tResult, source);
	}

    static class __closure_Enumerable_OfType<TResult>
    {
        public IEnumerator en;
        public Object item;
    }

	@SuppressWarnings("unchecked")
	public static<TResult> IEnumerable__1<TResult> ofType(final TypeInfo tResult,
			IEnumerable source) {
		return new EnumerableClosure5(tResult, tResult, source);
	}

    static class __closure_Enumerable_OrderBy<TSource, TKey>
    {
        public Func__2<TSource, TKey> keySelector;
        public TSource t1;
        public TSource t2;
        public TKey k1;
        public TKey k2;
    }

	public static<TSource, TKey> IOrderedEnumerable__1<TSource> orderBy(
			final TypeInfo tSource, final TypeInfo tKey,
			final IEnumerable__1<TSource> source,
			final Func__2<TSource, TKey> keySelector) {
        // The closure's t1, t2, k1 and k2 fields are scratch space overwritten on every
        // comparison; only keySelector keeps its value between calls.
        final __closure_Enumerable_OrderBy<TSource, TKey> __closure = new __closure_Enumerable_OrderBy<TSource, TKey>();
        __closure.keySelector = keySelector;
        // The list is built and sorted right here, so the source is enumerated once at the orderBy
        // call and the returned list is already in key order.
        SortedList__1<TSource> list = new SortedList__1<TSource>(tSource, source);
        list.sort(new Func__3<TSource, TSource, Integer>() {
            @SuppressWarnings("unchecked")
            @Override
            public Integer invoke(TSource t1, TSource t2) {
                __closure.t1 = t1;
                __closure.t2 = t2;
                __closure.k1 = __closure.keySelector.invoke(__closure.t1);
                __closure.k2 = __closure.keySelector.invoke(__closure.t2);
                // Keys that cast to IComparable go through Compare.compare against the second key;
                // any other key falls back to comparing toString() text, so keys whose text is
                // "10" and "9" order "10" first because '1' sorts before '9'.
                if(Caster.dynamicCast(__closure.k1, IComparable.class) != null)
                {
                	return Compare.compare((IComparable)Caster.dynamicCast(__closure.k1, IComparable.class), __closure.k2);
                }
                else {
                	return __closure.k1.toString().compareTo(__closure.k2.toString());
                }
            }
        });
        return list;
	}

    static class __closure_Enumerable_OrderByDescending<TSource, TKey>
    {
        public Func__2<TSource, TKey> keySelector;
        public TSource t1;
        public TSource t2;
        public TKey k1;
        public TKey k2;
    }

	public static<TSource, TKey> IOrderedEnumerable__1<TSource> orderByDescending(
			final TypeInfo tSource, final TypeInfo tKey,
			final IEnumerable__1<TSource> source,
			final Func__2<TSource, TKey> keySelector) {
		final __closure_Enumerable_OrderByDescending<TSource, TKey> __closure = new __closure_Enumerable_OrderByDescending<TSource, TKey>();
        __closure.keySelector = keySelector;
        SortedList__1<TSource> list = new SortedList__1<TSource>(tSource, source);
        list.sort(new Func__3<TSource, TSource, Integer>() {
            @SuppressWarnings("unchecked")
            @Override
            public Integer invoke(TSource t1, TSource t2) {
                // Swapping the two elements before taking keys reverses every comparison while
                // reusing orderBy's logic: for keys 2 and 5 this compares 5 with 2, the reverse of
                // what orderBy would compare.
                __closure.t1 = t2;
                __closure.t2 = t1;
                __closure.k1 = __closure.keySelector.invoke(__closure.t1);
                __closure.k2 = __closure.keySelector.invoke(__closure.t2);
                if(Caster.dynamicCast(__closure.k1, IComparable.class) != null)
                {
                	return Compare.compare((IComparable)Caster.dynamicCast(__closure.k1, IComparable.class), __closure.k2);
                }
                else {
                	return __closure.k1.toString().compareTo(__closure.k2.toString());
                }
            }
        });
        return list;
	}

	public static<TSource> List__1<TSource> toList(final TypeInfo tSource,
			final IEnumerable__1<TSource> source) {
		return new List__1<TSource>(tSource, source);
	}

    static class __closure_Enumerable_Range
    {
        public int i;
        public int startValue;
        public int count;
    }

	public static IEnumerable__1<Integer> range(final int startValue,
			final int count) {
		return new EnumerableClosure8(new TypeInfo(Integer.class), startValue, count);
	}

    static class __closure_Enumerable_Concat<TSource>
    {
	    public IEnumerable__1<TSource> source2;
	    public IEnumerator__1<TSource> en;
	    public IEnumerator__1<TSource> en1;
	    public TSource item;
	    public TSource item1;
	}

	@SuppressWarnings("unchecked")
	public static<TSource> IEnumerable__1<TSource> concat(final TypeInfo tSource,
			final IEnumerable__1<TSource> source,
			final IEnumerable__1<TSource> source2) {
		return new EnumerableClosure9(tSource, source2, tSource, source);
	}

	public static int max(IEnumerable__1<Integer> source) {
		// The first element seeds max instead of the initial 0, so a source of -4, -9 returns -4;
		// only an empty source returns 0.
		int max = 0;
		boolean first = true;
		IEnumerator__1<Integer> en = source.getEnumerator();
		while (en.moveNext()) {
			int i = en.getCurrent();
			if (first) {
				first = false;
				max = i;
				continue;
			}
			max = Math.max(max, i);
		}
		return max;
	}

	public static<TSource> int max(TypeInfo tSource, IEnumerable__1<TSource> source,
			final Func__2<TSource, Integer> selector) {
		// Projects each element to an Integer and reuses the Integer overload, so an empty source
		// again gives 0.
		return max(select(tSource, new TypeInfo(Integer.class), source, selector));
	}

	public static int min(IEnumerable__1<Integer> source) {
		// Seeded the same way as max: for 3, 7, 5 the result is 3 rather than the initial 0; an
		// empty source returns 0.
		int min = 0;
		boolean first = true;
		IEnumerator__1<Integer> en = source.getEnumerator();
		while (en.moveNext()) {
			int i = en.getCurrent();
			if (first) {
				first = false;
				min = i;
				continue;
			}
			min = Math.min(min, i);
		}
		return min;
	}

	public static<TSource> int min(TypeInfo tSource, IEnumerable__1<TSource> source,
			final Func__2<TSource, Integer> selector) {
		return min(select(tSource, new TypeInfo(Integer.class), source, selector));
	}

	/**
	 * Counts successful moveNext calls over the whole source; lists get no shortcut, so this
	 * always costs a full enumeration.
	 */
	public static<TSource> int count(TypeInfo tSource, IEnumerable__1<TSource> source) {
		int i = 0;
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext()) {
			en.getCurrent();
			i++;
		}
		return i;
	}

	/**
	 * Per-enumeration state for ReverseEnumerator: the buffered copy of the source and the index
	 * of the next element to yield.
	 */
	static class __closure_Enumerable_Reverse<TSource> {
		public List__1<TSource> list;
		public int i;
	}

	public static<TSource> IEnumerable__1<TSource> reverse(final TypeInfo tSource,
			final IEnumerable__1<TSource> source) {
		return new ReverseEnumerable(tSource, tSource, source);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static<TResult> IEnumerable__1<TResult> cast(TypeInfo tResult,
			final IEnumerable source) {
		// A null source throws ArgumentNullException before any cast is tried.
		if (source == null) throw new ArgumentNullException("source");
		// A source that already casts to IEnumerable__1 of tResult is returned as it is, with no
		// copy.
		Object res = Caster.genericDynamicCast(source, new TypeInfo(IEnumerable__1.class, new TypeInfo[]{tResult}));
		if (res != null) return (IEnumerable__1<TResult>)res;
		// Otherwise the elements are copied into a new list now; an element that does not cast to
		// tResult is stored as null, so casting 1, "a", 2 to Integer gives 1, null, 2 and keeps
		// the count.
		List__1<TResult> list = new List__1<TResult>(tResult);
		IEnumerator en = source.getEnumeratorObject();
		while (en.moveNext()) {
			Object item = en.getCurrentObject();
			if (Caster.genericDynamicCast(item, tResult) != null) {
				list.add((TResult) item);
			} else {
                list.add(null);
			}
		}
		return list;
	}

    /**
     * Per-enumeration state for TakeEnumerator; toTake starts at the requested count and drops by
     * one per yielded item.
     */
    static class __closure_Enumerable_Take<TSource>
    {
        public TSource item;
        public IEnumerator__1<TSource> en;
        public int toTake;
    }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static<TSource> IEnumerable__1<TSource> take(TypeInfo tSource,
			final IEnumerable__1<TSource> source, final int count) {
		return new TakeEnumerable(tSource, count, tSource, source);
	}

    static class __closure_Enumerable_Skip<TSource>
    {
        public TSource item;
        public IEnumerator__1<TSource> en;
        public int toSkip;
    }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static<TSource> IEnumerable__1<TSource> skip(TypeInfo tSource,
			final IEnumerable__1<TSource> source, final int count) {
		return new EnumerableClosure12(tSource, count, tSource, source);
	}

	/**
	 * Only one moveNext is needed; the rest of the source is never read.
	 */
	public static<TSource> boolean any(TypeInfo tSource, IEnumerable__1<TSource> source) {
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (en.moveNext()) {
			en.getCurrent();
			return true;
		}
		return false;
	}

	public static<TSource> boolean contains(TypeInfo tSource, 
			IEnumerable__1<TSource> source, TSource value) {
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext()) {
			TSource next = en.getCurrent();
			// Two nulls match and a null on one side alone never matches; otherwise equals is
			// called on the source element, not on value.
			if (next == null && value != null) continue;
			if (next != null && value == null) continue;
			if (next == null && value == null) return true;
			if (next.equals(value)) return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static<TSource> IEnumerable__1<TSource> union(TypeInfo tSource, 
			IEnumerable__1<TSource> source1, IEnumerable__1<TSource> source2) {
		return null;
	}

	public static<TSource> TSource[] toArray(TypeInfo tSource, IEnumerable__1<TSource> source) {
		List__1<TSource> list = new List__1<TSource>(tSource, source);
		// Array.newInstance with tSource.main gives an array whose runtime component type is that
		// class, not an Object[], before the list copies into it.
		TSource[] result = (TSource[])Array.newInstance(tSource.main, list.getCount());
		list.copyTo(result, 0);
		return result;
	}

	public static double[] toArray(IEnumerable__1<Double> source) {
		DoubleList list = new DoubleList(source);
		double[] result = new double[list.getCount()];
		// Only the first getCount() slots of inner are copied.
		for (int i = 0; i < result.length; i++) {
			result[i] = list.inner[i];
		}
		return result;
	}

	public static IntList toList(IEnumerable__1<Integer> source) {
		return new IntList(source);
	}

	public static<TSource> TSource elementAt(TypeInfo tSource, IEnumerable__1<TSource> source, int index) {
		// Lists are indexed directly with getItem; other sequences skip index elements and return
		// the first one left through first, which returns null when the enumeration is empty.
		Object obj = Caster.genericDynamicCast(source, new TypeInfo(IList__1.class, new TypeInfo[]{tSource}));
		if (obj != null) {
			return ((IList__1<TSource>)obj).getItem(index);
		}
		return first(tSource, skip(tSource, source, index));
	}

	public static double sum(IEnumerable__1<Double> source) {
		// An empty source sums to 0.0.
		double result = 0;
		IEnumerator__1<Double> en = source.getEnumerator();
		while (en.moveNext()) {
			result += en.getCurrent();
		}
		return result;
	}

	public static<TSource> double sum(TypeInfo tSource, IEnumerable__1<TSource> source, 
			final Func__2<TSource, Double> func) {
		return sum(select(tSource, new TypeInfo(Double.class), source, func));
	}

	public static<TSource> TSource last(TypeInfo tSource, IEnumerable__1<TSource> source) {
		TSource lastone = null;
		// Lists go straight to the item at getCount() - 1; other sequences are walked to the end
		// keeping the last element seen, giving null when empty.
		Object obj = Caster.genericDynamicCast(source, new TypeInfo(IList__1.class, new TypeInfo[]{tSource}));
		if (obj != null) {
			IList__1<TSource> list = (IList__1<TSource>)obj;
			return list.getItem(list.getCount() - 1);
		}
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext()) {
			lastone = en.getCurrent();
		}
		return lastone;
	}

	@SuppressWarnings("unchecked")
	public static<TSource> TSource first(TypeInfo tSource, IEnumerable__1<TSource> source) {
		// Returns the first element, or null when the source yields none.
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (en.moveNext()) {
			return en.getCurrent();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static<TSource> TSource firstOrDefault(TypeInfo tSource, IEnumerable__1<TSource> source) {
		// Same body as first: the first element, or null when the source yields none.
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (en.moveNext()) {
			return en.getCurrent();
		}
		return null;
	}
}

/*
 * Checks the building blocks the chart code rests on, each in a scenario a chart feature puts it
 * in. The areas are rect clipping, containment and rotation, and the order in which a
 * TransformGroup applies its children. They also include list and dictionary edits, composed
 * Enumerable sequences, primitive-list sorting, writes through a read-only wrapper, delegate
 * removal, and column registration in a FastItemsSource. Apart from the INT type token and the
 * labelTransform helper, each test builds its own data.
 */
package com.lorvotor.system;

import com.lorvotor.ByRefParam;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemsSource;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.RectUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.VisualExportHelper;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.FloatList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.objectmodel.ReadOnlyCollection__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric's runner supplies the Android framework classes on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {
	/**
	 * Element-type token passed to every generic collection and Enumerable call that works on
	 * Integers.
	 */
	private static final TypeInfo INT = new TypeInfo(Integer.class);

	@Test
	public void rectsClipAndTransformsMovePointsInChildOrder() {
		Rect viewport = new Rect(0, 0, 100, 50);
		// a band around the mouse is clipped to the viewport; a rect beside it clips to nothing
		Rect band = new Rect(-5, -5, 20, 70);
		// intersect changes band in place: its x span -5..15 and y span -5..65, cut to 0..100 and
		// 0..50, leave 0..15 by 0..50, which is Rect(0, 0, 15, 50) with a right edge of 15.
		band.intersect(viewport);
		assertEquals(new Rect(0, 0, 15, 50), band);
		assertEquals(15, band.getRight(), 0);
		// This rect starts at x 120, past the viewport's right edge at 100, so there is no overlap
		// and intersect leaves it empty.
		Rect beside = new Rect(120, 0, 5, 5);
		beside.intersect(viewport);
		assertTrue(beside.getIsEmpty());
		// edges belong to the rect
		assertTrue(new Rect(0, 0, 0.5, 0.5).containsPoint(new Point(0.5, 0.5)));
		// The point (0.5, 0.5) lies on the first rect's right and bottom edges, so it counts as
		// inside; this rect's right edge at 0.4 falls short of it.
		assertFalse(new Rect(0, 0, 0.4, 1).containsPoint(new Point(0.5, 0.5)));
		// an axis title's quarter turn swaps the sides about the same centre
		assertEquals(new Rect(4, 3, 2, 4), RectUtil.rotateAboutCenter(new Rect(3, 4, 4, 2), 90));

		// an axis label's group: rotate about (0,0) first, then shift in unrotated coordinates
		TextBlock label = new TextBlock();
		// A 20 by 10 label.
		label.setActualWidth(20);
		label.setActualHeight(10);
		label.setRenderTransform(labelTransform());
		// Rotation first turns the 20 by 10 box into x -10..0, y 0..20, and the shift of 30 then
		// moves x to 20..30, giving (20, 0, 10, 20); in the reverse order the box would land at x
		// -10..0, y 30..50.
		Rect bounds = VisualExportHelper.getRotatedBounds(label);
		assertArrayEquals(new double[] { 20, 0, 10, 20 }, new double[] { bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() }, 1e-9);
	}

	/**
	 * Children are added rotate-then-translate, and that is the order the expected bounds rely on.
	 */
	public static TransformGroup labelTransform() {
		TransformGroup group = new TransformGroup();
		RotateTransform rotate = new RotateTransform();
		rotate.setAngle(90);
		group.getChildren().add(rotate);
		TranslateTransform shift = new TranslateTransform();
		shift.setX(30);
		group.getChildren().add(shift);
		return group;
	}

	@Test
	public void collectionsKeepOrderAndSequencesComposeLazily() {
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		for (String s : new String[] { "a", "b", "c", "d", "e" })
			list.add(s);
		// Trace: a,b,c,d,e becomes a,x,b,c,d,e; removeAt(3) drops c; remove("d") drops d;
		// inserting at the count appends z; removeRange(0, 2) drops a and x, leaving b,e,z.
		list.insert(1, "x");
		list.removeAt(3);
		assertTrue(list.remove("d"));
		list.insert(list.getCount(), "z");
		list.removeRange(0, 2);
		assertArrayEquals(new String[] { "b", "e", "z" }, Enumerable.toArray(new TypeInfo(String.class), list));
		assertEquals(2, list.indexOf("z"));
		assertEquals(-1, list.indexOf("a"));

		List__1<Integer> numbers = new List__1<Integer>(INT);
		// The second argument of range is a count, not an end, so range(3, 4) yields 3, 4, 5, 6.
		numbers.addRange(Enumerable.range(3, 4));
		assertArrayEquals(new Integer[] { 3, 4, 5, 6 }, Enumerable.toArray(INT, numbers));

		Dictionary__2<String, Integer> points = new Dictionary__2<String, Integer>(new TypeInfo(String.class), INT);
		points.add("p", 1);
		// setItem overwrites the existing key p, so p now maps to 2 instead of 1.
		points.setItem("p", 2);
		points.add("q", 3);
		// Out-parameter holder; tryGetValue writes the found value into its value field.
		ByRefParam<Integer> found = new ByRefParam<Integer>(null);
		assertTrue(points.tryGetValue("p", found));
		assertEquals(2, (int)found.value);
		assertTrue(points.removeKey("q"));
		assertFalse(points.containsKey("q"));

		// the polar series' indices: the viable ones, then at most two extra, read twice
		IEnumerable__1<Integer> viable = Enumerable.where(INT, Enumerable.range(0, 10), new Func__2<Integer, Boolean>() {
			public Boolean invoke(Integer i) {
				return i % 3 == 0;
			}
		});
		// Only the first two numbers that are not multiples of 3 are taken, which are 1 and 2.
		IEnumerable__1<Integer> extra = Enumerable.take(INT, Enumerable.where(INT, Enumerable.range(0, 10), new Func__2<Integer, Boolean>() {
			public Boolean invoke(Integer i) {
				return i % 3 != 0;
			}
		}), 2);
		// all is read three times below (toArray, reverse, max), and each pass must yield the same
		// six values: the viable 0, 3, 6, 9 followed by the extra 1, 2.
		IEnumerable__1<Integer> all = Enumerable.concat(INT, viable, extra);
		assertArrayEquals(new Integer[] { 0, 3, 6, 9, 1, 2 }, Enumerable.toArray(INT, all));
		assertArrayEquals(new Integer[] { 2, 1, 9, 6, 3, 0 }, Enumerable.toArray(INT, Enumerable.reverse(INT, all)));
		// The selector doubles each element, and the largest, 9, gives 18.
		assertEquals(18, Enumerable.max(INT, all, new Func__2<Integer, Integer>() {
			public Integer invoke(Integer i) {
				return 2 * i;
			}
		}));
		// ofType keeps only the strings "radius" and "angle", and firstOrDefault takes radius; no
		// element is a Double, so that lookup gives null.
		List__1<Object> axes = new List__1<Object>(new TypeInfo(Object.class), new Object[] { 1, "radius", "angle" });
		assertEquals("radius", Enumerable.firstOrDefault(new TypeInfo(String.class), Enumerable.ofType(new TypeInfo(String.class), axes)));
		assertNull(Enumerable.firstOrDefault(new TypeInfo(Double.class), Enumerable.ofType(new TypeInfo(Double.class), axes)));
	}

	@Test
	public void primitiveListsSortByTheGivenComparisonAndReadOnlyViewsKeepTheirList() {
		DoubleList doubles = new DoubleList(new double[] { 2, 9, 5 }, false);
		// Comparing y with x reverses the natural order, so 2, 9, 5 sorts descending to 9, 5, 2.
		doubles.sort(new Func__3<Double, Double, Integer>() {
			public Integer invoke(Double x, Double y) {
				return Double.compare(y, x);
			}
		});
		assertArrayEquals(new double[] { 9, 5, 2 }, new double[] { doubles.get(0), doubles.get(1), doubles.get(2) }, 0);
		FloatList floats = new FloatList();
		for (float f : new float[] { 2, 9, 5 })
			floats.add(f);
		floats.sort(new Func__3<Float, Float, Integer>() {
			public Integer invoke(Float x, Float y) {
				return Float.compare(y, x);
			}
		});
		assertArrayEquals(new float[] { 9, 5, 2 }, new float[] { floats.getItem(0), floats.getItem(1), floats.getItem(2) }, 0);

		List__1<Double> values = new List__1<Double>(new TypeInfo(Double.class), new Double[] { 1.0, 2.0 });
		// A write through the read-only wrapper must leave the wrapped list as it was, so element
		// 0 still reads 1.0.
		new ReadOnlyCollection__1<Double>(new TypeInfo(Double.class), values).setItem(0, 7.0);
		assertEquals(1.0, values.getItem(0), 0);
	}

	@Test
	public void removingAHandlerKeepsTheOthersAndTheLastLeavesNone() {
		final ArrayList<String> calls = new ArrayList<String>();
		// the pie's resize handler stays when a handler it never had is removed
		ContainerSizeChangedEventHandler resize = new ContainerSizeChangedEventHandler() {
			public void invoke(double width, double height) {
				calls.add("resize");
			}
		};
		ContainerSizeChangedEventHandler other = new ContainerSizeChangedEventHandler() {
			public void invoke(double width, double height) {
				calls.add("other");
			}
		};
		// other was never combined into resize, so removing it gives back resize, which runs
		// exactly once.
		Delegate.remove(resize, other).invoke(100, 60);
		assertEquals(Arrays.asList("resize"), calls);
		// removing both handlers of a pair leaves the event with none
		assertNull(Delegate.remove(Delegate.remove(Delegate.combine(resize, other), resize), other));

		// the same for the slice-selection listeners of a pie
		NotifyCollectionChangedEventHandler selected = new NotifyCollectionChangedEventHandler() {
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				calls.add("selected");
			}
		};
		NotifyCollectionChangedEventHandler exploded = new NotifyCollectionChangedEventHandler() {
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				calls.add("exploded");
			}
		};
		// calls still holds the earlier entry, so the expected list is resize then selected.
		Delegate.remove(selected, exploded).invoke(null, null);
		assertEquals(Arrays.asList("resize", "selected"), calls);
		assertNull(Delegate.remove(Delegate.remove(Delegate.combine(selected, exploded), selected), exploded));
	}

	/**
	 * Item whose getValue1 getter supplies the numbers the "Value1" columns read; for example, the
	 * second of three slices gives 7.
	 */
	public static class Slice {
		private final double value;

		public Slice(double value) {
			this.value = value;
		}

		public double getValue1() {
			return value;
		}
	}

	@Test
	public void releasingTheLabelColumnKeepsTheValueColumnOfTheSamePath() {
		// a pie showing its values labels the slices from the path it sizes them by
		FastItemsSource source = new FastItemsSource();
		source.setItemsSource(new List__1<Object>(new TypeInfo(Object.class), new Object[] { new Slice(1), new Slice(2) }));
		// Two columns on the same path, one typed as double and one as object.
		IFastItemColumn__1<Double> values = source.registerColumn("Value1");
		IFastItemColumn__1<Object> labels = source.registerColumnObject("Value1");
		// the label path moves on; the value column must keep following the data
		source.deregisterColumn(labels);
		// After the label column is released, the items are replaced with three slices; the value
		// column must report all three, with 7 at index 1.
		source.setItemsSource(new List__1<Object>(new TypeInfo(Object.class), new Object[] { new Slice(5), new Slice(7), new Slice(9) }));
		assertEquals(3, values.getCount());
		assertEquals(7, values.getItem(1), 0);
	}
}

/*
 * Robolectric tests with native graphics that pin numeric chart rules: axis scaling, tickmark
 * values, value bucketing and pie slice angles. The axis and tickmark tests call the
 * implementations directly with hand-built parameters. The pie test builds a real view in an
 * activity, lays it out and draws it through the draw helper, then reads its private
 * implementation by reflection to check the slices.
 */
package com.lorvotor.controls.charts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.uicore.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartRulesTest {
	/**
	 * A window covering the whole unit square, meaning no zoom.
	 */
	private static final Rect WHOLE = new Rect(0, 0, 1, 1);

	@Test
	public void valuesScaleLinearlyOrLogarithmically() {
		NumericYAxis axis = new NumericYAxis();
		axis.setMinimumValue(0);
		axis.setMaximumValue(100);
		AxisImplementation y = axis.getImplementation();
		Rect viewport = new Rect(0, 0, 100, 300);
		// The range is 0 to 100 over 300 pixels with y growing downward, so 25 maps to 300 - 75 =
		// 225; the inverted case maps it to 75.
		assertEquals(225, y.getScaledValue(25, new ScalerParams(WHOLE, viewport, false)), 1e-9);
		assertEquals(75, y.getScaledValue(25, new ScalerParams(WHOLE, viewport, true)), 1e-9);
		// The inverse maps 225 back to 25. In the zoomed case after it, 25 lies at 0.75 of the
		// full height, halfway through a window that starts at 0.5, so it maps to 150.
		assertEquals(25, y.getUnscaledValue(225, new ScalerParams(WHOLE, viewport, false)), 1e-9);
		// the lower half of the range zoomed to the whole height
		assertEquals(150, y.getScaledValue(25, new ScalerParams(new Rect(0, 0.5, 1, 0.5), viewport, false)), 1e-9);

		((NumericAxisBaseImplementation) y).setIsLogarithmic(true);
		// The range 1 to 1000 spans three decades of 100 pixels each, so 10 is one decade up (200)
		// and 100 is two decades up (100).
		axis.setMinimumValue(1);
		axis.setMaximumValue(1000);
		assertEquals(200, y.getScaledValue(10, new ScalerParams(WHOLE, viewport, false)), 1e-9);
		assertEquals(100, y.getScaledValue(100, new ScalerParams(WHOLE, viewport, false)), 1e-9);
		// The looser tolerance allows for rounding in the log and power round trip.
		assertEquals(100, y.getUnscaledValue(100, new ScalerParams(WHOLE, viewport, false)), 1e-6);
	}

	@Test
	public void tickmarksFallOnWholeIntervalsOfTheRange() {
		LinearTickmarkValues linear = new LinearTickmarkValues();
		linear.initialize(range(0, 100, 0));
		// 0 to 100 at resolution 300 yields an interval of 20, which gives six values.
		assertArrayEquals(new double[] { 0, 20, 40, 60, 80, 100 }, linear.majorValuesArray(), 1e-9);
		TickmarkValuesInitializationParameters user = range(0, 100, 0);
		user.setHasUserInterval(true);
		// A user interval replaces the computed one.
		user.setUserInterval(25);
		linear.initialize(user);
		assertArrayEquals(new double[] { 0, 25, 50, 75, 100 }, linear.majorValuesArray(), 1e-9);
		// counted from the actual minimum, one interval past each visible end
		linear.initialize(range(15, 95, 5));
		assertArrayEquals(new double[] { 5, 25, 45, 65, 85, 105 }, linear.majorValuesArray(), 1e-9);

		LogarithmicTickmarkValues log = new LogarithmicTickmarkValues();
		// A logarithmic range gives powers of ten, here 1 through 1000.
		log.initialize(range(3, 2500, 3));
		assertArrayEquals(new double[] { 1, 10, 100, 1000 }, log.majorValuesArray(), 1e-9);
	}

	/**
	 * Builds parameters whose actual maximum equals the visible maximum, with both overrides set
	 * to -1 and a resolution of 300.
	 */
	private static TickmarkValuesInitializationParameters range(double min, double max, double actualMin) {
		TickmarkValuesInitializationParameters parameters = new TickmarkValuesInitializationParameters();
		parameters.setVisibleMinimum(min);
		parameters.setVisibleMaximum(max);
		parameters.setActualMinimum(actualMin);
		parameters.setActualMaximum(max);
		parameters.setResolution(300);
		parameters.setIntervalOverride(-1);
		parameters.setMinorCountOverride(-1);
		return parameters;
	}

	@Test
	public void bucketsJoinNeighbouringItems() {
		// Index 3 is NaN, so the bucket holding it has only one known value.
		List__1<Double> values = new List__1<Double>(new TypeInfo(Double.class));
		for (double v : new double[] { 4, -9, 2, Double.NaN, 7 })
			values.add(v);
		// a line bucket spans the lowest and the highest value; unknown values are left out
		assertArrayEquals(new float[] { 0.5f, -9, 4 }, AnchoredCategorySeriesView.getValuesBucket(values, 0, 2, false), 0);
		// With buckets of two, bucket 1 covers indexes 2 and 3; its position 2.5 is the middle
		// index, and with NaN dropped both ends are 2.
		assertArrayEquals(new float[] { 2.5f, 2, 2 }, AnchoredCategorySeriesView.getValuesBucket(values, 1, 2, false), 0);
		// Bucket 2 covers only index 4, so its position is 4 and both ends are 7.
		assertArrayEquals(new float[] { 4, 7, 7 }, AnchoredCategorySeriesView.getValuesBucket(values, 2, 2, false), 0);
		// a bar bucket shows the value of largest magnitude
		assertArrayEquals(new float[] { 0.5f, -9, -9 }, AnchoredCategorySeriesView.getValuesBucket(values, 0, 2, true), 0);
		// Bucket 3 starts past the last index, so it has no values.
		assertEquals(Float.NaN, AnchoredCategorySeriesView.getValuesBucket(values, 3, 2, false)[1], 0);
	}

	/**
	 * The pie reads this value through the member path "Value", which matches getValue.
	 */
	public static class Share {
		private final double value;

		Share(double value) {
			this.value = value;
		}

		public double getValue() {
			return value;
		}
	}

	@Test
	public void sliceAnglesFollowTheShareOfTheTotal() {
		// A real activity provides the context the pie view is built with.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PieChartView pie = new PieChartView(activity);
		List<Share> shares = Arrays.asList(new Share(50), new Share(25), new Share(15), new Share(10));
		pie.setDataSource(shares);
		pie.setValueMemberPath("Value");
		draw(pie);
		PieChartBaseImplementation model = pieModel(pie);
		// Shares of 50, 25, 15 and 10 out of 100 sweep 180, 90, 54 and 36 degrees in turn.
		double[] expected = { 0, 180, 270, 324, 360 };
		assertEquals(4, model.slices.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], model.slices.getItem(i).getStartAngle(), 1e-6);
			assertEquals(expected[i + 1], model.slices.getItem(i).getEndAngle(), 1e-6);
		}
		// slices below 20 percent of the total go into one "others" slice at the end
		pie.setOthersCategoryType(OthersCategoryType.PERCENT);
		// 15 and 10 fall below 20 percent and merge into one slice of 25, so that slice sweeps 270
		// to 360 after the 50 and the 25.
		pie.setOthersCategoryThreshold(20);
		draw(pie);
		assertEquals(3, model.slices.getCount());
		assertEquals(270, model.slices.getItem(2).getStartAngle(), 1e-6);
		assertEquals(360, model.slices.getItem(2).getEndAngle(), 1e-6);
	}

	private static PieChartBaseImplementation pieModel(PieChartView pie) {
		try {
			// The field name must match the private field of BasePieChartView.
			java.lang.reflect.Field field = BasePieChartView.class.getDeclaredField("pieChartBaseImplementation");
			field.setAccessible(true);
			return (PieChartBaseImplementation) field.get(pie);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void draw(View view) {
		// Exact 300 by 300 specs give the pie a fixed size before it is laid out.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		// Each pass idles the main looper, so work the view posts while drawing runs before the
		// second draw and before the asserts.
		for (int pass = 0; pass < 2; pass++) {
			view.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

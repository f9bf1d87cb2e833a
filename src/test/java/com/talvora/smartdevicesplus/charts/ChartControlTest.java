/*
 * Builds chart controls through the StepRunner from JSON steps that give the control type, a name,
 * properties and data rows, then inspects the views they produce. The tests cover taps on a pie,
 * stacked bar geometry measured from a rendered PNG, properties set at runtime, the text shown for
 * other chart types, and the scroll flag API. Views are found with runner.getControl plus child,
 * which searches the view tree. Both chart control names map to one engine class.
 */
package com.talvora.smartdevicesplus.charts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artech.launcher.StepRunner;
import com.artech.usercontrols.UcFactory;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.PieChartView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartControlTest {
	/**
	 * Left without its closing brace so tests can append keys such as png. The theme colour given
	 * here reappears as the legend's text colour.
	 */
	private static final String BARS = "{'control': 'IguanaUICharts', 'name': 'Bars', 'height': 300, 'theme': {'Color': '#802020'},"
			+ " 'properties': {'@IguanaUIChartsSeriesTypeCollection': 'StackedBar', '@IguanaUIChartsCategoryAttribute': 'Quarter',"
			+ " '@IguanaUIChartsSeriesAttributeCollection': 'Online,Stores',"
			+ " '@IguanaUIChartsAnimation': 'false'},"
			+ " 'rows': [{'Quarter': 'Q1', 'Online': '20', 'Stores': '30'}, {'Quarter': 'Q2', 'Online': '35', 'Stores': '25'},"
			+ " {'Quarter': 'Q3', 'Online': '50', 'Stores': '40'}]";
	private StepRunner runner;

	@Before
	public void start() throws Exception {
		runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
	}

	private String step(String json) throws Exception {
		return runner.runStep(new JSONObject(json));
	}

	/**
	 * A depth-first search that includes the view itself and returns the first match in child
	 * order, or null when there is none.
	 */
	private static <T extends View> T child(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = child(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void tapOnAPieSliceRunsTheDefaultActionOfItsRow() throws Exception {
		// The values 10, 50 and 40 out of 100 make slices of 36, 180 and 144 degrees.
		step("{'control': 'SDPlusChart', 'name': 'Pie', 'height': 300, 'properties': {'@IguanaUIChartsSeriesTypeCollection': 'Pie',"
				+ " '@IguanaUIChartsCategoryAttribute': 'Region', '@IguanaUIChartsSeriesAttributeCollection': 'Sales'},"
				+ " 'rows': [{'Region': 'North', 'Sales': '10'}, {'Region': 'South', 'Sales': '50'}, {'Region': 'East', 'Sales': '40'}]}");
		PieChartView pie = child(runner.getControl("Pie"), PieChartView.class);
		assertNotNull(pie);
		// the lower left of the pie: South, from 36 to 216 degrees
		String tap = "{'device': 'touch', 'control': 'Pie', 'points': [[110, 210]]}";
		// Rows are counted from zero, so South is row 1, and the tapped slice is also exploded.
		assertTrue(step(tap).endsWith("default action of Pie on row 1"));
		assertTrue(pie.getExplodedSlices().contains(1));
		// a second tap unselects the slice: the runtime is not told
		assertFalse(step(tap).contains("default action"));
	}

	@Test
	public void stackedBarsDrawTheRowsOneOnAnother() throws Exception {
		File png = File.createTempFile("bars", ".png");
		step(BARS + ", 'png': '" + png + "'}");
		Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(png));
		// A theme with no input gives the default palette; the test expects the two series in its
		// first two fill colours.
		ChartThemeStyle palette = new ChartThemeStyle(null);
		// per bar: the lengths in the first and the second series colour
		Set<List<Integer>> bars = new LinkedHashSet<>();
		// Each scanned row counts exact pixels of each series colour. A row with both colours
		// crosses a stacked bar, and the set keeps one pair per distinct bar in top-to-bottom
		// order.
		for (int y = 40; y < bitmap.getHeight(); y++) {
			int first = 0, second = 0;
			for (int x = 0; x < bitmap.getWidth(); x++) {
				first += bitmap.getPixel(x, y) == palette.getFillColor(0) ? 1 : 0;
				second += bitmap.getPixel(x, y) == palette.getFillColor(1) ? 1 : 0;
			}
			if (first > 0 && second > 0)
				bars.add(List.of(first, second));
		}
		assertEquals(3, bars.size());
		// from the top: Q3, Q2, Q1
		List<List<Integer>> drawn = new ArrayList<>(bars);
		// Pixels per unit come from Q1's first series, value 20, in the bottom bar. For example, a
		// 60-pixel length gives a scale of 3, so Q3's 50 should measure 150 plus or minus 3.
		double scale = drawn.get(2).get(0) / 20.0;
		int[][] expected = { { 50, 40 }, { 35, 25 }, { 20, 30 } };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0] * scale, drawn.get(i).get(0), 3);
			assertEquals(expected[i][1] * scale, drawn.get(i).get(1), 3);
		}
	}

	@Test
	public void runtimePropertiesReachTheChart() throws Exception {
		step(BARS + "}");
		// The reply lists each requested property as name=value joined by "; ". The maximum comes
		// back as a double, so 150 reads 150.0.
		String line = step("{'with': 'Bars', 'set': {'YAxisMaximum': '150', 'SeriesLabelCollection': 'Web,Shop'}, 'get': ['YAxisMaximum', 'SeriesLabelCollection']}");
		assertTrue(line, line.endsWith("YAxisMaximum=150.0; SeriesLabelCollection=Web,Shop"));
		View chart = runner.getControl("Bars");
		// Axis 1 is the value axis, whose maximum the set step changed.
		NumericAxisBase values = (NumericAxisBase) child(chart, DataChartView.class).getAxisAt(1);
		assertEquals(150, values.getMaximumValue(), 0);
		// The first TextView in the tree is the legend, which shows the first new series label.
		// Its colour is the theme's #802020 with full alpha.
		TextView legend = child(chart, TextView.class);
		assertEquals("Web", legend.getText().toString().trim());
		assertEquals(0xFF802020, legend.getCurrentTextColor());
	}

	@Test
	public void otherChartTypesShowTheTrialText() throws Exception {
		// Each of these types builds a container holding only one TextView with the trial text.
		for (String type : new String[] { "Line", "Bar", "Stacked100Bar", "RangeArea", "RadialPie" }) {
			step("{'control': 'SDPlusChart', 'name': '" + type + "', 'properties': {'@IguanaUIChartsSeriesTypeCollection': '" + type + "',"
					+ " '@IguanaUIChartsSeriesAttributeCollection': 'A'}, 'rows': [{'A': '1'}]}");
			ViewGroup chart = (ViewGroup) runner.getControl(type);
			assertEquals(type, 1, chart.getChildCount());
			assertEquals("Chart not available in Trial", ((TextView) chart.getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void chartScrollApiSetsBothChartNames() throws Exception {
		assertEquals(DVChartEngine.class, UcFactory.getControlDefinition("SDPlusChart").getControlClass());
		assertFalse(UcFactory.getControlDefinition("IguanaUICharts").IsScrollable);
		// One call sets the flag on both chart names.
		assertTrue(step("{'api': 'SDPlusBaseObjects.SmartDevicesPlusChartUtil', 'method': 'ToggleAndroidChartsScroll', 'parameters': ['TRUE']}").endsWith("SUCCESS_CONTINUE"));
		assertTrue(UcFactory.getControlDefinition("SDPlusChart").IsScrollable && UcFactory.getControlDefinition("IguanaUICharts").IsScrollable);
		// the device API's one-parameter form goes to the chart API
		step("{'api': 'SDPlusBaseObjects.SmartDevicesPlusUtil', 'method': 'ToggleAndroidChartsScroll', 'parameters': ['no']}");
		assertFalse(UcFactory.getControlDefinition("SDPlusChart").IsScrollable || UcFactory.getControlDefinition("IguanaUICharts").IsScrollable);
		assertEquals(DVChartEngine.class, UcFactory.getControlDefinition("IguanaUICharts").getControlClass());
	}
}

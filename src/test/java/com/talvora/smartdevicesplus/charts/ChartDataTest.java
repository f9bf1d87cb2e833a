/*
 * Tests chart data parsing and formatting without showing a chart. config builds a ChartBuilder2
 * from a grid whose control info carries prefixed chart properties, rows builds ViewData entities
 * from space-separated strings, and load runs parseConfig and then loadData. The checks cover how
 * category kinds are detected, running sums for stacked series, picture formatting, and pie
 * percentage labels, including the grouped slice.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.model.Entity;
import com.artech.controllers.ViewData;
import com.lorvotor.controls.charts.AxisFormatLabelEvent;
import com.lorvotor.controls.charts.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {
	private static ChartBuilder2 config(String type, String series, String... properties) {
		GridDefinition grid = new GridDefinition();
		ControlInfo info = new ControlInfo();
		// Extra properties come in name-value pairs, and an odd count would index past the array.
		// The fixed properties are set afterwards, so they win over a pair with the same name.
		for (int i = 0; i < properties.length; i += 2)
			info.setProperty("@IguanaUICharts" + properties[i], properties[i + 1]);
		info.setProperty("@IguanaUIChartsSeriesTypeCollection", type);
		info.setProperty("@IguanaUIChartsCategoryAttribute", "Category");
		info.setProperty("@IguanaUIChartsSeriesAttributeCollection", series);
		info.setProperty("@IguanaUIChartsPieShowValues", "3");
		grid.setControlInfo(info);
		return new ChartBuilder2(RuntimeEnvironment.getApplication(), grid);
	}

	/** Rows of a category and the values of series A, B, ... */
	private static ViewData rows(String... rows) {
		ViewData data = new ViewData();
		for (String row : rows) {
			// "Jan 12.5 x" gives Category Jan, A 12.5 and B x; each further column takes the next
			// letter.
			String[] cells = row.split(" ");
			Entity entity = new Entity();
			entity.setProperty("Category", cells[0]);
			for (int i = 1; i < cells.length; i++)
				entity.setProperty(String.valueOf((char) ('A' + i - 1)), cells[i]);
			data.getEntities().add(entity);
		}
		return data;
	}

	private static ChartDataBase load(ChartDataBase data, ChartBuilder2 config, ViewData rows) {
		data.parseConfig(rows, config);
		data.loadData(rows, config);
		return data;
	}

	private static double[] values(ChartDataItem item) {
		// Copied by index into a double array so that assertArrayEquals with a tolerance can
		// compare it.
		double[] values = new double[item.mValues.length];
		for (int i = 0; i < values.length; i++)
			values[i] = item.mValues[i];
		return values;
	}

	private static List<String> labels(ChartDataBase data) {
		List<String> labels = new ArrayList<>();
		for (ChartDataItem item : data.getItems())
			labels.add(item.getLabel());
		return labels;
	}

	@Test
	public void rowsParseIntoNumbersAndDates() {
		ChartBuilder2 config = config("Line", "A,B");
		// "x" is not a number and loads as 0. The 12.5 makes allowFractions true, while all-whole
		// rows leave it false.
		ChartDataBase text = load(new TextCategoryData(), config, rows("Jan 12.5 x", "Feb 3 -2"));
		assertEquals(List.of("Jan", "Feb"), labels(text));
		assertArrayEquals(new double[] { 12.5, 0 }, values(text.getItems().get(0)), 0);
		assertArrayEquals(new double[] { 3, -2 }, values(text.getItems().get(1)), 0);
		assertTrue(text.allowFractions);
		assertFalse(load(new TextCategoryData(), config, rows("Jan 12 1")).allowFractions);

		// the first row's category decides the kind of categories
		DefaultChartBuilder builder = new DefaultChartBuilder();
		// Only the first row's category is looked at: a date string gives date categories, "-7"
		// gives numeric ones and "7a" gives text.
		assertTrue(builder.createChartData(config, rows("2024-01-01 1")) instanceof DateCategoryData);
		assertTrue(builder.createChartData(config, rows("-7 1")) instanceof NumericCategoryData);
		assertTrue(builder.createChartData(config, rows("7a 1")) instanceof TextCategoryData);

		// dates are sorted, shown in the display format and indexed in order
		ChartDataBase dates = load(builder.createChartData(config, rows("2024-01-05 1")), config,
				rows("2024-01-05 10", "2024-01-01 2", "2024-01-03 6"));
		assertEquals(List.of("01/01/2024", "03/01/2024", "05/01/2024"), labels(dates));
		for (int i = 0; i < 3; i++) {
			assertEquals(2 + 4.0 * i, dates.getItems().get(i).getValue1(), 1e-9);
			assertEquals(i, (int) dates.getItems().get(i).getIndex());
		}
	}

	@Test
	public void stackedSeriesHoldRunningSums() {
		ViewData rows = rows("Q1 20 30 50", "Q2 35 25 40");
		ChartDataBase stacked = load(new TextCategoryData(), config("StackedBar", "A,B,C"), rows);
		// Each value is the running sum of the series so far: 20, then 20 + 30 = 50, then 50 + 50
		// = 100.
		assertArrayEquals(new double[] { 20, 50, 100 }, values(stacked.getItems().get(0)), 1e-9);
		assertArrayEquals(new double[] { 35, 60, 100 }, values(stacked.getItems().get(1)), 1e-9);
		ChartDataBase hundred = load(new TextCategoryData(), config("Stacked100Column", "A,B"), rows);
		// Each sum is divided by the last one: for Q1, 20 of 50 is 40 and then 100; for Q2, 35 of
		// 60 is about 58.33.
		assertArrayEquals(new double[] { 40, 100 }, values(hundred.getItems().get(0)), 1e-9);
		assertArrayEquals(new double[] { 100.0 * 35 / 60, 100 }, values(hundred.getItems().get(1)), 1e-9);
		ChartDataBase normal = load(new TextCategoryData(), config("Column", "A,B"), rows);
		assertArrayEquals(new double[] { 20, 30 }, values(normal.getItems().get(0)), 0);
	}

	@Test
	public void valuesAreFormattedByPicture() {
		// The second argument says whether the data allows fractions.
		assertEquals("1,234.50", new ValueFormatter("ZZ,ZZ9.99", true).format(1234.5));
		assertEquals("7", new ValueFormatter("ZZ9", false).format(7.0));
		// fractions the data never has, and unknown values, get no label
		assertEquals("", new ValueFormatter("ZZ9", false).format(2.5));
		assertEquals("", new ValueFormatter("ZZ9", true).format(Double.NaN));
		// An empty or unparseable picture falls back to numberFormat.
		assertEquals(ValueFormatter.numberFormat.format(1234.5), new ValueFormatter("", true).format(1234.5));
		assertEquals(ValueFormatter.numberFormat.format(1.5), new ValueFormatter("bad picture", true).format(1.5));

		AxisFormatLabelEvent label = new AxisFormatLabelEvent();
		label.setItem(40.0);
		// A numeric item is formatted by the wrapped formatter; any other item yields an empty
		// label.
		assertEquals("40", new DVValueAxisFormatter(new ValueFormatter("ZZ9", false)).onFormatLabel(null, label));
		label.setItem("not a number");
		assertEquals("", new DVValueAxisFormatter(new ValueFormatter("ZZ9", false)).onFormatLabel(null, label));

		// pie percentages are whole numbers that add up to 100
		ChartBuilder2 config = config("Pie", "A");
		ChartDataBase pie = load(new TextCategoryData(), config, rows("X 1", "Y 1", "Z 1"));
		new PieChartBuilder().createChart(new PieChartView(RuntimeEnvironment.getApplication()), config, pie, null);
		List<String> percentages = new ArrayList<>();
		for (ChartDataItem item : pie.getItems())
			percentages.add(item.getCustomLabel());
		// Each slice is a third, about 33.33, and three rounded 33s would add up to 99, so the
		// missing point lands on the first slice.
		assertEquals(List.of("34 %", "33 %", "33 %"), percentages);
	}

	@Test
	public void othersSliceShowsTheWholePercentageOfItsSlices() {
		ChartBuilder2 config = config("Pie", "A", "PieOthersCategoryText", "Others");
		// W takes 97 of 100 and the other three slices go into the others group.
		ChartDataBase pie = load(new TextCategoryData(), config, rows("W 97", "X 1.5", "Y 0.5", "Z 1"));
		PieChartView view = new PieChartView(RuntimeEnvironment.getApplication());
		new PieChartBuilder().createChart(view, config, pie, null);
		assertEquals(3, pie.getOthersItems().size());
		// The label sums the raw values, 1.5 + 0.5 + 1 = 3 of 100, instead of adding rounded
		// per-slice percentages. It carries a leading space.
		assertEquals(" 3 %", view.getOthersCategoryText());
	}
}

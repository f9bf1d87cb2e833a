/*
 * Builds and restyles a data chart for one chart kind. createChart hands over to configure, which
 * asks the subclass for both axes, wires the data and label formatters, and applies bounds,
 * inversion and zoom. It then sets the marker formatter and finally asks the subclass for the
 * series. The value axis is kept in a field so applyProperty can change its bounds later, and
 * applyColors works on whatever series the chart holds, so it can run again after the theme
 * changes.
 */
package com.talvora.smartdevicesplus.charts;

import android.view.View;

import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.artech.controllers.ViewData;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.Series;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.SolidColorBrush;

import java.util.regex.Pattern;

/**
 * Draws one kind of chart from the configuration (ChartBuilder2) and the data (ChartDataBase).
 * The base builds a chart with a category and a value axis; the subclasses make the axes and the
 * series, and the pie builder replaces the whole setup.
 */
abstract class ChartBuilder
{
	private static final String LOG_TAG = "SmartDevicesPlusCharts";
	/**
	 * Only the leading digits and dashes are checked: trailing text such as a time still matches,
	 * and so do impossible month or day numbers.
	 */
	private static final Pattern DATE_VALUE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}");
	/**
	 * Anchored at both ends: -12 matches, while 1.5 and +3 do not.
	 */
	private static final Pattern NUMERIC_VALUE = Pattern.compile("^-?\\d+$");

	protected int transitionDuration = 1000;
	/**
	 * Formats the values the series show at their points (MarkerValuePicture; the pie builder uses
	 * PieValuePicture). Null shows the plain number.
	 */
	protected ValueFormatter valueFormatter;
	/**
	 * Null until configure runs; applyValueRange changes nothing before then.
	 */
	private NumericAxisBase valueAxis;

	protected abstract void addSeries(DataChartView chart, ChartDataBase data, Axis categoryAxis, Axis valueAxis, ChartBuilder2 config, boolean reverseValues);

	protected abstract CategoryAxisBase createCategoryAxis(ChartBuilder2 config, ChartDataBase data);

	protected abstract NumericAxisBase createValueAxis(ChartBuilder2 config, ChartDataBase data);

	/**
	 * The default treats categories as text; builders for other kinds of category override this.
	 */
	protected ChartDataBase createChartData(ChartBuilder2 config, ViewData viewData)
	{
		return new TextCategoryData();
	}

	protected void createChart(View view, ChartBuilder2 config, ChartDataBase data, ItemSelectionListener selectionListener)
	{
		configure(view, config, data, selectionListener);
	}

	/**
	 * Makes the axes and the series of a DataChartView. When stacked, the series take the values
	 * in reverse order, so the longest (cumulative) bar or area is drawn first and the shorter ones
	 * over it.
	 */
	protected void configure(View view, ChartBuilder2 config, ChartDataBase data, ItemSelectionListener selectionListener)
	{
		DataChartView chart = (DataChartView) view;
		// Any data mode other than Normal counts as stacked, and the same flag is passed to
		// addSeries as reverseValues.
		boolean stacked = config.getDataMode() != ChartDataMode.Normal;

		CategoryAxisBase categoryAxis = createCategoryAxis(config, data);
		valueAxis = createValueAxis(config, data);

		categoryAxis.setDataSource(data.getItems());
		categoryAxis.setOnFormatLabelListener(new DVCategoryAxisFormatter());
		if (stacked)
			categoryAxis.setOverlap(1);

		// Without a picture the formatter writes the plain number: the axis has no labels of its own.
		valueAxis.setOnFormatLabelListener(new DVValueAxisFormatter(new ValueFormatter(config.getValueAxisDisplayFormat(), data.allowFractions)));
		// Must follow the valueAxis assignment above; otherwise it finds a null axis and returns
		// without setting any bound.
		applyValueRange(config);

		for (Axis axis : new Axis[] { categoryAxis, valueAxis })
		{
			// Inversion follows orientation, not role: whichever axis is vertical takes the Y
			// setting, so a vertical category axis is inverted by the Y option.
			axis.setIsInverted(axis.getIsVertical() ? config.isYAxisInverted() : config.isXAxisInverted());
			chart.addAxis(axis);
		}

		ZoomDirection zoom = config.getZoomDirection();
		// Both turns on zooming in both directions; any other value leaves the other direction
		// off.
		chart.setHorizontalZoomable(zoom == ZoomDirection.Horizontal || zoom == ZoomDirection.Both);
		chart.setVerticalZoomable(zoom == ZoomDirection.Vertical || zoom == ZoomDirection.Both);

		String picture = config.getMarkerValuePicture();
		// Set before addSeries so the series the subclass makes can pick it up; an empty picture
		// leaves it null.
		valueFormatter = Strings.hasValue(picture) ? new ValueFormatter(picture, data.allowFractions) : null;

		addSeries(chart, data, categoryAxis, valueAxis, config, stacked);
	}

	/**
	 * Restyles the chart after the theme class changed. Does nothing before the chart is made.
	 */
	protected void updateChart(View view, ChartBuilder2 config, ChartDataBase data)
	{
		if (view != null && data != null)
			applyColors(view, config, data);
	}

	/**
	 * Gives series n the palette colour of the n-th series label, also when the values are taken in
	 * reverse order.
	 */
	protected void applyColors(View view, ChartBuilder2 config, ChartDataBase data)
	{
		if (!(view instanceof DataChartView))
			return;
		DataChartView chart = (DataChartView) view;
		ChartThemeStyle theme = config.getThemeStyle();
		int count = chart.getSeriesCount();
		for (int i = 0; i < count; i++)
		{
			// With 3 series stacked, series 0 gets palette colour 2 and series 2 gets colour 0.
			int colorIndex = config.getDataMode() != ChartDataMode.Normal ? count - 1 - i : i;
			Series series = chart.getSeriesAt(i);
			// Each call to format makes a new brush, so no two series share one.
			series.setBrush(format(theme.getFillColor(colorIndex)));
			series.setOutline(format(theme.getOutlineColor(colorIndex)));
		}
	}

	protected void applyTitle(String title, View view, ChartBuilder2 config, ChartDataBase data)
	{
		if (view instanceof DataChartView)
			((DataChartView) view).setTitle(title);
	}

	/**
	 * A property set at run time: the value axis bounds take effect on the chart at once.
	 */
	protected void applyProperty(String name, View view, ChartBuilder2 config, ChartDataBase data)
	{
		// Matched case-insensitively; any other property name is ignored here.
		if (name.equalsIgnoreCase("YAxisMinimum") || name.equalsIgnoreCase("YAxisMaximum"))
			applyValueRange(config);
	}

	/**
	 * A bound that is not a number (empty, or an &expression) is left to the data.
	 */
	private void applyValueRange(ChartBuilder2 config)
	{
		if (valueAxis == null)
			return;
		valueAxis.setMinimumValue(boundValue(config.getYMinAxis()));
		valueAxis.setMaximumValue(boundValue(config.getYMaxAxis()));
	}

	private static double boundValue(ChartValueHolder bound)
	{
		// A numeric bound of 10 that is not an expression gives 10.0; a missing bound or an
		// expression gives NaN.
		return bound.getNumericValue() == null || bound.isExpression() ? Double.NaN : bound.getNumericValue();
	}

	protected final Brush format(int color)
	{
		SolidColorBrush brush = new SolidColorBrush();
		brush.setColor(color);
		return brush;
	}

	/**
	 * True for a category the date data can parse (yyyy-MM-dd).
	 */
	protected final boolean isDateValue(String value)
	{
		return value != null && DATE_VALUE.matcher(value).find();
	}

	/**
	 * True for a whole number, the categories the numeric data can parse.
	 */
	protected final boolean isNumericValue(String value)
	{
		return value != null && NUMERIC_VALUE.matcher(value).find();
	}

	protected final void logError(String message, Throwable error)
	{
		// Logs under the SmartDevicesPlusCharts tag, with the error attached.
		Services.Log.Error(LOG_TAG, message, error);
	}
}

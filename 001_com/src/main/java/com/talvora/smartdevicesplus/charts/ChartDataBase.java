/*
 * Turns the entity rows of a ViewData into ChartDataItem objects, one per row, with one Double per
 * series. parseConfig must run before loadData, because it sets the series names, the category
 * path and the data mode that loadData reads. loadData hands each category string to the subclass,
 * then lets the subclass sort the items and fill gaps between them. It then numbers the items,
 * stacks them if the mode asks for it, and compares the new list with the previous one to set
 * updateType. The items list is shared with the subclasses, which reorder it through swap.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.model.Entity;
import com.artech.controllers.ViewData;
import com.talvora.smartdevicesplus.common.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The chart's items, read from the grid rows: one category and one value per series each. The
 * subclasses decide how categories are parsed, sorted and filled in between.
 */
abstract class ChartDataBase
{
	/**
	 * The same list object is returned by getItems, so callers see every later reload and reorder.
	 */
	protected final ArrayList<ChartDataItem> items = new ArrayList<ChartDataItem>();
	private final ArrayList<ChartDataItem> othersItems = new ArrayList<ChartDataItem>();
	/**
	 * Equals seriesNames.length after parseConfig, and every item's mValues array is created with
	 * this length.
	 */
	protected int seriesCount;
	/**
	 * Reset on each load, then set when any value has a fractional part or when the mode is
	 * Stacked100.
	 */
	protected boolean allowFractions;
	protected boolean useDateTimeAxis = false;
	/**
	 * Set at the end of each loadData: NoChanges only when the new items equal the previous ones.
	 */
	protected UpdateType updateType = UpdateType.FullUpdate;

	private String categoryPath = "";
	private String[] seriesNames = new String[0];
	private ChartDataMode dataMode = ChartDataMode.Normal;

	protected abstract void parseCategory(String category, ChartDataItem item);

	protected abstract void sortCategories();

	/**
	 * Fills the gaps between the categories of the sorted items.
	 */
	protected abstract void interpolateValues();

	protected void parseConfig(ViewData viewData, ChartBuilder2 config)
	{
		seriesNames = config.getSeriesNames();
		seriesCount = seriesNames.length;
		categoryPath = config.getCategoryAttribute();
		dataMode = config.getDataMode();
	}

	/**
	 * Makes one item per row. A value that is not a number counts as 0. When stacked, each series
	 * holds the running sum up to it (scaled to 100 for Stacked100).
	 */
	protected void loadData(ViewData viewData, ChartBuilder2 config)
	{
		// A copy taken before clearing, so the equals check at the end compares old contents with
		// new ones; comparing against items itself would always match.
		ArrayList<ChartDataItem> previous = new ArrayList<ChartDataItem>(items);
		items.clear();
		allowFractions = false;
		for (Entity entity : viewData.getEntities())
		{
			ChartDataItem item = new ChartDataItem();
			item.setEntity(entity);
			// With no category attribute configured, every row passes an empty category to the
			// subclass.
			parseCategory(categoryPath.length() > 0 ? entity.optStringProperty(categoryPath) : "", item);
			item.mValues = new Double[seriesCount];
			for (int i = 0; i < seriesCount; i++)
			{
				item.mValues[i] = parseValue(entity.optStringProperty(seriesNames[i]));
				// For example, 2.5 % 1 is 0.5, which turns fractions on, while 3.0 % 1 is 0.
				if (item.mValues[i] % 1 != 0)
					allowFractions = true;
			}
			items.add(item);
		}

		sortCategories();
		// Interpolation needs at least a pair of items, so it is skipped for zero or one row.
		if (items.size() > 1)
			interpolateValues();

		// Indexes are given after sorting and interpolation, so they follow the final order,
		// including any items the subclass added.
		for (int i = 0; i < items.size(); i++)
			items.get(i).setIndex(i);

		if (dataMode != ChartDataMode.Normal)
			stack(dataMode == ChartDataMode.Stacked100);

		// The comparison runs after stacking, so it compares the values as they will be drawn.
		updateType = previous.equals(items) ? UpdateType.NoChanges : UpdateType.FullUpdate;
	}

	private void stack(boolean toHundred)
	{
		for (ChartDataItem item : items)
		{
			// Running sum across the series of one item: for example, 2, 3, 5 becomes 2, 5, 10,
			// and with toHundred it becomes 20, 50, 100.
			for (int i = 1; i < item.mValues.length; i++)
				item.mValues[i] += item.mValues[i - 1];

			// An item with no series, or whose sum is 0, is left unscaled; this also avoids
			// dividing by zero.
			double total = item.mValues.length == 0 ? 0 : item.mValues[item.mValues.length - 1];
			if (toHundred && total != 0)
				for (int i = 0; i < item.mValues.length; i++)
					item.mValues[i] = item.mValues[i] * 100 / total;
		}
		if (toHundred)
			allowFractions = true;
	}

	/**
	 * A null text throws on trim and is caught, so null, blank, unparsable, "NaN" and "Infinity"
	 * text all give 0.0.
	 */
	static double parseValue(String text)
	{
		try
		{
			double value = Double.parseDouble(text.trim());
			return Double.isNaN(value) || Double.isInfinite(value) ? 0.0 : value;
		}
		catch (Exception e)
		{
			return 0.0;
		}
	}

	protected ArrayList<ChartDataItem> getItems()
	{
		return items;
	}

	/**
	 * The pie items grouped into its "Others" slice; the pie builder fills it.
	 */
	protected ArrayList<ChartDataItem> getOthersItems()
	{
		return othersItems;
	}

	/**
	 * Lets subclasses reorder the shared items list in place while sorting.
	 */
	protected void swap(int first, int second)
	{
		Collections.swap(items, first, second);
	}

	protected void log(String message)
	{
		Utils.logDebugMessage("SmartDevicesPlusCharts", message);
	}

	/**
	 * The y of x on the straight line through (x0, y0) and (x1, y1).
	 */
	protected double interpolateValue(int x, int x0, double y0, int x1, double y1)
	{
		// For example, x = 2 between (0, 10) and (4, 30) gives 10 + 20 * 2 / 4 = 20; the product
		// is a double, so the division does not truncate.
		return y0 + (y1 - y0) * (x - x0) / (x1 - x0);
	}
}

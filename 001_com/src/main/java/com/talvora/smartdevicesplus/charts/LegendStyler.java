/*
 * Builds and refreshes a chart legend inside a GxLinearLayout, with one holder per entry pairing a
 * small colored icon and a text label. buildLegend derives the labels, creates the holders and
 * lays them out either as a wrapping flow or as fixed rows; applyLegendStyle then colors each
 * holder by its index from the chart's theme. updateLegend reacts to a change of the series label
 * collection, rebuilding when the entry count changes and relabeling in place otherwise. The
 * holder list is passed in by the caller but filled and cleared here, and its order must match the
 * series indexes.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controls.GxLinearLayout;
import com.talvora.smartdevicesplus.common.DVFlowLayout;

import java.util.ArrayList;
import java.util.List;

final class LegendStyler
{
	/**
	 * Does nothing without a legend layout, or for properties other than the two label
	 * collections.
	 */
	protected final static void updateLegend(String property, GxLinearLayout legendLayout, List<DVChartEngine.LegendHolder> legendHolders, ChartBuilder2 chartBuilder, ChartDataBase chartData, Context context) {
		if (legendLayout == null)
			return;

		if (property.equalsIgnoreCase(ChartBuilder2.SUPPORTED_COLLECTIONS[0]) || property.equalsIgnoreCase(ChartBuilder2.SUPPORTED_COLLECTIONS[1]))		
		{
			String[] seriesLabels = chartBuilder.getSeriesLabels();
			
			// A different count means holders must be recreated; views are removed and the list
			// cleared first so old holders are not laid out again.
			if (seriesLabels.length != legendHolders.size())			
			{
				// Clear previous state
				legendLayout.removeAllViews();
				legendHolders.clear();

				buildLegend(legendLayout, legendHolders, chartBuilder, chartData, context);
				applyLegendStyle(legendLayout, legendHolders, chartBuilder);
			}
			else
			{
				// Same count: relabel in place, keeping views and colors; the text is set as
				// stored, without the spaces buildLegendLabels adds.
				for (int i = 0; i < legendHolders.size(); i++)
				{
					DVChartEngine.LegendHolder legendHolder = legendHolders.get(i);
					legendHolder.label.setText("");

					if (seriesLabels.length > i)
						legendHolder.label.setText(seriesLabels[i]);					
				}
			}		
		}
	}
	
	/**
	 * A theme class, when present, styles the whole layout; otherwise only the theme's background
	 * color is used. Holder i takes series color i, so holders must be in series order.
	 */
	protected final static void applyLegendStyle(GxLinearLayout legendLayout, List<DVChartEngine.LegendHolder> legendHolders, ChartBuilder2 chartBuilder) {
		if (legendLayout == null)
			return;
				
		ChartThemeStyle themeStyle = chartBuilder.getThemeStyle();
		ThemeClassDefinition themeClass = themeStyle.getThemeClass();
		
		if (themeClass == null)
			legendLayout.setBackgroundColor(themeStyle.getBackgroundColor());
		else
			legendLayout.setThemeClass(themeClass);
		
		for (int i = 0; i < legendHolders.size(); i++)
		{
			DVChartEngine.LegendHolder legendHolder = legendHolders.get(i);
			legendHolder.icon.setBackgroundColor(themeStyle.getSeriesBackgroundColor(i));
			legendHolder.label.setTextColor(themeStyle.getSeriesTextColor(i));			
		}		
	}
	
	/**
	 * For pie charts there is one entry per data item, with the items of the others group
	 * collapsed into one entry showing the others text. For example, 6 items with 3 in others give
	 * removeCount 2 and an array of 4: three item labels plus the others text. Other charts use
	 * the series labels, and an empty result falls back to the series names. Each label gets one
	 * leading and two trailing spaces.
	 */
	private final static String[] buildLegendLabels(ChartBuilder2 chartBuilder, ChartDataBase data) {
		String[] labels = chartBuilder.getSeriesLabels();
		
		// Pie legend.
		if (chartBuilder.getFirstChartType() == ChartType.Pie)
		{
			ArrayList<ChartDataItem> items = data.getItems();
			ArrayList<ChartDataItem> others = data.getOthersItems();

			int removeCount = 0;

			// Others items are collapsed only when an others text is set.
			if (chartBuilder.hasPieOthersCategory() && others.size() > 0)
				removeCount = others.size() - 1;

			labels = new String[items.size() - removeCount];
			int index = 0;
			
			for (ChartDataItem item : items)
			{
				if (!others.contains(item))
				{
					labels[index] = item.getLabel();
					index++;
				}
			}

			if (chartBuilder.hasPieOthersCategory() && others.size() > 0)
				labels[index++] = chartBuilder.getPieOthersCategoryText();
		}

		// From fields.
		if (labels.length == 0)
			labels = chartBuilder.getSeriesNames();

		String[] names = new String[labels.length];

		for (int i = 0; i < names.length; i++)
			names[i] = String.format(" %s  ", labels[i]);

		return names;
	}
	
	/**
	 * Holders are created and added to the list in label order, with no parent view yet. Icons are
	 * 15 dip squares; label padding is given in pixels.
	 */
	private static void createLegendItems(String[] labels, List<DVChartEngine.LegendHolder> legendHolders, Context context, LabelLayout layout) {
		for (int i = 0; i < labels.length; i++)
		{
			DVChartEngine.LegendHolder holder = new DVChartEngine.LegendHolder();
			legendHolders.add(holder);

			holder.icon = new ImageView(context);
			int size = Services.Device.dipsToPixels(15);
			holder.icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			holder.icon.setAdjustViewBounds(true);
			
			holder.label = new TextView(context);
			holder.label.setText(labels[i]);
			holder.label.setPadding(5, 0, 16, 0);
			holder.label.setGravity(layout.getGravityFlags());
			holder.label.setSingleLine();			
		}
	}
	
	protected final static void buildLegend(GxLinearLayout legendLayout, List<DVChartEngine.LegendHolder> legendHolders, ChartBuilder2 chartBuilder, ChartDataBase data, Context context)
	{
		String[] labels = buildLegendLabels(chartBuilder, data);
		LabelLayout layout = chartBuilder.getLegendSettings();
		
		createLegendItems(labels, legendHolders, context, layout);
				
		// Wrap mode uses a flow layout; otherwise fixed rows, optionally scrolling.
		if (layout.isWrap()) {
			layoutLegendFlow(legendLayout, legendHolders, context, layout);
		} 
		else {			
			layoutLegendGrid(legendLayout, labels, legendHolders, context, layout);
		}
	}

	/**
	 * Scroll mode puts every item in one row inside a HorizontalScrollView, which holds a single
	 * child. Otherwise the column count follows the longest padded label: 3 by default, 2 from 10
	 * characters, 1 from 15. Rows are items divided by columns, rounded up; 7 labels with the
	 * longest at 12 give 2 columns and 4 rows of 40 dip, 160 dip in all.
	 */
	private static void layoutLegendGrid(GxLinearLayout legendLayout, String[] labels, List<DVChartEngine.LegendHolder> legendHolders, Context context, LabelLayout layout) {
		int itemCount = labels.length;
		int columnCount = 3;

		boolean scrollable = layout.isScroll();
		int horizontalAlignment = layout.getGravityFlags();
		int framesNeeded = 1;

		if (scrollable)
			columnCount = itemCount;
		else
		{
			// Column calculation
			int longestLabel = 0;
			for (String label : labels)
				if (label.length() > longestLabel)
					longestLabel = label.length();

			if (longestLabel >= 15)
				columnCount = 1;
			else if (longestLabel >= 10)
				columnCount = 2;

			// Rounded-up division; zero items still give one row, since -1 / 3 is 0 in Java.
			framesNeeded = ((itemCount-1) / columnCount) + 1;
		}

		// Height needed for Legend
		LinearLayout.LayoutParams legendlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Services.Device.dipsToPixels(40) * framesNeeded, 1);

		int bottomMargin = 5;
		legendlayoutParams.setMargins(0, 0, 0, bottomMargin);
		legendLayout.setLayoutParams(legendlayoutParams);
		legendLayout.setGravity(horizontalAlignment);
		legendLayout.setOrientation(LinearLayout.VERTICAL);

		HorizontalScrollView horizontalScrollView = null;

		if (scrollable)
		{
			horizontalScrollView = new HorizontalScrollView(context);
			horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Services.Device.dipsToPixels(40), horizontalAlignment));
			legendLayout.addView(horizontalScrollView);
		}

		final LinearLayout[] layouts = new LinearLayout[framesNeeded];

		for (int i = 0; i < framesNeeded; i++)
		{
			LinearLayout frame = new LinearLayout(context);
			frame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Services.Device.dipsToPixels(40), 1));
			frame.setGravity(horizontalAlignment);
			frame.setOrientation(LinearLayout.HORIZONTAL);
			frame.setPadding(5, 0, 5, 0);

			if (scrollable)
			{
				horizontalScrollView.addView(frame);
			}
			else
			{
				legendLayout.addView(frame);
			}

			layouts[i] = frame;
		}

		for (int i = 0; i < itemCount; i++)
		{
			DVChartEngine.LegendHolder legend = legendHolders.get(i);
			// In scroll mode columnCount equals itemCount, so every item lands in row 0.
			int row = i / columnCount;

			layouts[row].addView(legend.icon);
			layouts[row].addView(legend.label);
		}
	}

	private static void layoutLegendFlow(GxLinearLayout legendLayout, List<DVChartEngine.LegendHolder> legendHolders, Context context, LabelLayout layout) {
		// The outer layout wraps its content, so its height follows the flow rather than a row
		// count.
		legendLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// The flow layout is wrapped in a vertical linear layout.
		legendLayout.setOrientation(LinearLayout.VERTICAL);

		DVFlowLayout flow = new DVFlowLayout(context, 12, 1.5);
		flow.setPadding(Services.Device.dipsToPixels(8), Services.Device.dipsToPixels(8), Services.Device.dipsToPixels(8), Services.Device.dipsToPixels(8));
		flow.setLayoutParams(new DVFlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		legendLayout.addView(flow);

		for (DVChartEngine.LegendHolder legend : legendHolders)
		{
			// Icon and label share a wrapper, so the flow moves them to a new line together.
			LinearLayout wrapper = new LinearLayout(context);
			wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			wrapper.setGravity(Gravity.CENTER_VERTICAL);
			wrapper.addView(legend.icon);
			wrapper.addView(legend.label);
			flow.addView(wrapper);
		}

		// Extra element at the end of the flow to take the unused space.
		LinearLayout clear = new LinearLayout(context);
		clear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2, 1));
		flow.addView(clear);		
	}
}

/*
 * Configures a pie chart view from chart data. configure binds the items to the view, picks how
 * slice labels are built, wires slice taps to selection and explosion, and either fills the
 * "Others" slice or sets its threshold to zero. applyColors builds the fill and outline brushes
 * from the theme. The axis, title and series hooks return null or do nothing. Formatted labels are
 * written into each item's custom label before the view is pointed at the "CustomLabel" member.
 * The percentage path also replaces each item's value array, and the Others total later reads the
 * percentage from it.
 */
package com.talvora.smartdevicesplus.charts;

import android.view.View;

import com.artech.base.utils.Strings;
import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.IndexCollection;
import com.lorvotor.controls.charts.LabelsPosition;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.OnSliceClickListener;
import com.lorvotor.controls.charts.OthersCategoryType;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.charts.SliceClickEvent;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.system.collections.IList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class PieChartBuilder extends ChartBuilder
{

    @Override
    protected CategoryAxisBase createCategoryAxis(ChartBuilder2 props, ChartDataBase data)
    {
        return null;
    }

    @Override
    protected final NumericAxisBase createValueAxis(ChartBuilder2 props, ChartDataBase data)
    {
        return null;
    }

    @Override
    protected final void applyTitle(String title, View control, ChartBuilder2 info, ChartDataBase data)
    {
    }

    @Override
    protected final void addSeries(DataChartView control, ChartDataBase data, Axis categoryAxis, Axis valueAxis, ChartBuilder2 info, boolean isNewChart)
    {
    }

    @Override
    protected final void configure(View viewControl, ChartBuilder2 info, ChartDataBase data, ItemSelectionListener selectionListener)
    {
    	Utils.logDebugMessage("SmartDevicesPlusCharts", "Creating Pie");

    	// Prepare the value formatter, if a picture has been specified.
    	valueFormatter = null;
    	// valueFormatter is reset on every call, so a picture from an earlier configuration does
    	// not carry over; it stays null when no value picture is set.
    	if (Strings.hasValue(info.getPieValuePicture()))
    		valueFormatter = new ValueFormatter(info.getPieValuePicture(), data.allowFractions);

        ArrayList<ChartDataItem> items = data.getItems();

        PieChartView control = (PieChartView)viewControl;
        control.setDataSource(items);
        // Value1 gives the slice sizes; Label is the default label member and is replaced below
        // when values or percentages are shown.
        control.setValueMemberPath("Value1");
        control.setLabelMemberPath("Label");

        boolean showValues = false;
        boolean showPercentages = false;

        control.setInnerExtent(info.getPieInnerRadiusPercent());

        // Configuración de las labels de las portiones
        if(info.getPieShowValues() != LabelMode.None)
        {
            if (info.getPieShowValues() == LabelMode.ShowValues) {
                control.setLabelMemberPath("Value1");

                showValues = true;

                // Format labels with the proper value picture.
                if (valueFormatter != null) {
                    // Custom labels are generated only when a picture exists; otherwise the raw
                    // Value1 is used as the label.
                    applyCustomLabels(items);
                    control.setLabelMemberPath("CustomLabel");
                }
            }
            else if (info.getPieShowValues() == LabelMode.ShowPercentage) {
                applyPercentageLabels(items);
                control.setLabelMemberPath("CustomLabel");

                showPercentages = true;
            }

            control.setLabelsPosition(LabelsPosition.BESTFIT);
            // The data source is assigned again after the labels were rewritten into the items and
            // the label member changed.
            control.setDataSource(items);
        }
        else
            control.setLabelsPosition(LabelsPosition.NONE);

        // Selección de portiones
        int selectionMode = info.getPieSelectionMode();
        // The listener is registered in every mode; the selection mode decides inside it whether
        // slices explode.
        OnSliceClickListener clickListener = new SliceClickListener(selectionMode, selectionListener);
        control.setOnSliceClickListener(clickListener);

        // Modes above 1 turn on slice selection and explosion, push a tapped slice out by 0.2 and
        // set the pie's radius factor to 0.7.
        if(selectionMode > 1)
        {
            control.setAllowSliceExplosion(true);
            control.setAllowSliceSelection(true);
            control.setExplodedRadius(.2);

            control.setRadiusFactor(.7);
        }

        // Configuración de la categoría "Otros"
        if (info.hasPieOthersCategory())
        {
            // The Others list is cleared and refilled from the slices the view grouped, so it
            // holds only this configuration's grouping.
            ArrayList<ChartDataItem> othersItems = data.getOthersItems();
            othersItems.clear();

            // Only grouped entries that are ChartDataItem count. Their Value1 is summed for the
            // values label, and their Value2, the percentage stored by applyPercentageLabels, is
            // summed for the percentage label.
            PieChartVisualData pieData = control.exportVisualData();
            double total = 0;
            double percentageTotal = 0;
            if (pieData != null && pieData.getOthers() != null)
            {
                IList pieChartSlices = pieData.getOthers();

                for (int index  =0; index < pieChartSlices.getCount(); index++)
                {
                    Object slice = pieChartSlices.getItemObject(index);

                    if(slice instanceof ChartDataItem)
                    {
                        ChartDataItem pieItem = (ChartDataItem)slice;

                        othersItems.add(pieItem);
                        total+= pieItem.getValue1();
                        if (showPercentages)
                        	percentageTotal += pieItem.getValue2();
                    }
                }
            }

            // The configured text is a fallback that is overwritten when values or percentages are
            // shown; for example, grouped values 3 and 4.5 with no picture give " 7.5 ".
            control.setOthersCategoryText(info.getPieOthersCategoryText());

            if (showValues) {
                if (valueFormatter != null) {
                    String formatedTotal = valueFormatter.format(total);
                    control.setOthersCategoryText(formatedTotal);
                }
                else
                    control.setOthersCategoryText(" " + total + " ");
            }
            else if (showPercentages)
                control.setOthersCategoryText(" " + new DecimalFormat("0.##").format(percentageTotal) + " %");
        }
        else
        {
            // With no Others category, the threshold is set to zero, measured in percent.
            control.setOthersCategoryThreshold(0);
            control.setOthersCategoryType(OthersCategoryType.PERCENT);
        }
    }

    /**
     * Walks the values and generates labels containing the values readen from Value1
     */
    private void applyCustomLabels(ArrayList<ChartDataItem> items) {
        for (ChartDataItem item : items) {
            double val = item.getValue1();
            // Requires valueFormatter to be non-null; configure calls this only after creating
            // one.
            item.mCustomLabel = valueFormatter.format(val);
        }
    }

    /**
     * Walks the values and calculates the percentages based on the values sum.
     */
    private void applyPercentageLabels(ArrayList<ChartDataItem> items) {
        boolean hasFractions = false;
        double sum = 0;
        int effectiveSum = 0;
        // itemsCopy holds the same item objects, so sorting it leaves the data source order
        // untouched while label changes still reach the shown items.
        ArrayList<ChartDataItem> itemsCopy = new ArrayList<ChartDataItem>();

        for (ChartDataItem entry : items) {
            sum += entry.getValue1();
            itemsCopy.add(entry);
        }

        for (ChartDataItem entry : items) {
            double val = entry.getValue1();
            double perc = -1;
            entry.mValues = new Double[2];
            entry.mValues[0] = val;
            // Each item's value array is replaced by [value, percentage of the total]; for
            // example, values 1, 1 and 1 each give 33.33.
            entry.mValues[1] = val * 100 / sum;
            perc = entry.getValue2();
            // A single slice under 1 % is enough to switch every label to the decimal form below.
            if ((perc < 1) && !hasFractions) {
                hasFractions = true;
                entry.getCustomLabel();
            }
            // Truncates, so 33.33 becomes 33, and effectiveSum tracks the total of these truncated
            // whole numbers.
            int percInt = (int) perc;

            entry.mCustomLabel = percInt + " %";
            effectiveSum += percInt;
        }

        // Correct the values so the sum is equal to 100%.
        if (hasFractions) {
        	// When any slice is under 1 %, labels show up to two decimals and no correction toward
        	// 100 is made.
        	DecimalFormat df = new DecimalFormat("0.##");
            for (ChartDataItem entry : items)
                entry.mCustomLabel = df.format(entry.getValue2()) + " %";
        }
        else if (effectiveSum != 100) {
            // Otherwise truncated labels are raised by one, smallest value first, until they add
            // up to 100. For 1, 1 and 1 the truncated total is 99, so only the first sorted item
            // becomes 34 % and the loop stops.
            Collections.sort(itemsCopy, new ItemValueComparator());

            for (ChartDataItem entry : itemsCopy) {
                double dPerc = entry.getValue2();
                int iPerc = (int) dPerc;
                entry.mCustomLabel = iPerc+1 + " %";
                effectiveSum++;
                if (effectiveSum >= 100)
                    break;
            }
        }
    }

    /**
     * Orders items by ascending Value1; the difference is truncated to int, so values less than 1
     * apart compare as equal.
     */
    class ItemValueComparator implements Comparator {

        public int compareByValue(ChartDataItem itemA, ChartDataItem itemB) {
            return (int)(itemA.getValue1() - itemB.getValue1());
        }

        @Override
        public int compare(Object itemA, Object itemB) {
            return compareByValue((ChartDataItem)itemA, (ChartDataItem)itemB);
        }
    }

    @Override
    protected final void applyColors(View viewControl, ChartBuilder2 info, ChartDataBase data)
    {
    	Utils.logDebugMessage("SmartDevicesPlusCharts", "Apply class");

        if (viewControl != null)
        {
            ChartThemeStyle theme = info.getThemeStyle();
            PieChartView control = (PieChartView)viewControl;

            List<Brush> brushes = new ArrayList<Brush>();
            ArrayList<ChartDataItem> items = data.getItems();

            Utils.logDebugMessage("SmartDevicesPlusCharts", "Colors");

            // One fill color per item, chosen by item position. Zero-valued items are skipped, so
            // the brush list can be shorter than the item list and follows only the non-zero items
            // in order.
            for (int i = 0; i < items.size(); i++)
            {
                int color = theme.getFillColor(i);

                // Rebanadas con valor 0 o null no deben tener color.
                if (items.size() > i && items.get(i).getValue1() == 0)
                	continue;

                brushes.add(format(color));
            }
            PieColorHelper helper = new PieColorHelper(brushes);
            control.setBrushes(helper);
            BrushPalette bpalette = new BrushPalette();

            // One outline color, theme index 0, is placed in the palette applied to the slices.
            bpalette.getBrushes().add(format(theme.getOutlineColor(0)));
            control.setOutlines(bpalette);
        }
    }

    /**
     * Handles slice taps. Mode 2 first clears all exploded slices, so at most the tapped one stays
     * exploded. Modes above 1 toggle the tapped slice's explosion, and every tap toggles its
     * selection.
     */
    class SliceClickListener implements OnSliceClickListener
    {

        private final int explodeMode;
        private final ItemSelectionListener selectionListener;

        SliceClickListener(int explodeMode, ItemSelectionListener selectionListener)
        {
            this.explodeMode = explodeMode;
            this.selectionListener = selectionListener;
        }

        @Override
        public void onSliceClick(PieChartView sender, SliceClickEvent args)
        {
            try
            {
                Utils.logDebugMessage("SmartDevicesPlusCharts", "Pie Slice selected");

                ChartDataItem selectedItem = null;

                if (args.getItem() instanceof ChartDataItem)
                {
                    selectedItem = (ChartDataItem)args.getItem();
                }

                boolean isExploded = !args.getIsExploded();

                if(explodeMode == 2)
                    sender.setExplodedSlices(new IndexCollection());

                if(explodeMode > 1)
                    args.setIsExploded(isExploded);

                args.setIsSelected(!args.getIsSelected());

                // The listener is told only when the tap turns selection on and the slice's item
                // is a ChartDataItem.
                if (args.getIsSelected() && selectionListener != null && selectedItem != null)
                    selectionListener.onItemSelected(selectedItem);
            }
            catch (Exception e)
            {
            	// Any failure is logged at debug level only and does not propagate out of the
            	// click handler.
            	Utils.logDebugMessage("SmartDevicesPlusCharts", "Selecting chart");
            }
        }
    }
}

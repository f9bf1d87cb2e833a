/*
 * Builds a range chart. addSeries creates one range series whose low and high ends come from the
 * two value columns of each row, and the axis methods build a category x axis and a numeric y
 * axis. Only the chart definition at index 0 picks the series class.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryDateTimeXAxis;
import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.HorizontalRangeCategorySeries;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

final class RangeChartBuilder extends ChartBuilder {

    @Override
    protected void addSeries(DataChartView chartView, ChartDataBase chartData, Axis xAxis, Axis yAxis, ChartBuilder2 chartBuilder, boolean allowDataPointMarker) {

        // A single range series covers both value columns, so only the first chart definition is
        // read.
        ChartDefinition chartTypeInfo = chartBuilder.getChartTypeInfo(0);
        ArrayList curList = chartData.getItems();

        HorizontalRangeCategorySeries rangeSeries  = null;
        try {
            // If reflection fails, the error is logged and the chart is left without a series.
            rangeSeries = (HorizontalRangeCategorySeries) chartTypeInfo.seriesClass.newInstance();
        } catch (Exception ex) {
            logError("Could not create series.", ex);
            return;
        }

        // Only the first row is checked for exactly two values. An empty list skips the check, and
        // a first row with any other count stops before the series is added.
        if (curList.size() > 0) {
            ChartDataItem firstItem = (ChartDataItem) curList.get(0);
            if (firstItem.mValues.length != 2) {
                logError("Invalid Range Series Data.", null);
                return;
            }
        }

        rangeSeries.setXAxis((CategoryAxisBase) xAxis);
        rangeSeries.setYAxis((NumericYAxis) yAxis);
        rangeSeries.setDataSource(curList);
        // Value1 is the low end and Value2 the high end; allowDataPointMarker swaps them below.
        rangeSeries.setLowMemberPath("Value1");
        rangeSeries.setHighMemberPath("Value2");

        //Invert series values
        if (allowDataPointMarker) {
            rangeSeries.setLowMemberPath("Value2");
            rangeSeries.setHighMemberPath("Value1");
        }

        // The transition-in animation runs only when the data update type reports changes.
        if (chartBuilder.isAnimated() && chartData.updateType != UpdateType.NoChanges) {
            rangeSeries.setIsTransitionInEnabled(true);
            rangeSeries.setTransitionInDuration(transitionDuration);
        }

        rangeSeries.setMarkerType(chartBuilder.getMarkerType());
        chartView.addSeries(rangeSeries);
    }

    @Override
    protected CategoryAxisBase createCategoryAxis(ChartBuilder2 chartBuilder, ChartDataBase chartData) {
        CategoryAxisBase xAxis = new CategoryXAxis();
        AxisLabelsLocation xAxisLabelsLocation = chartBuilder.getXAxisLabelsLocation();

        //In order to add dateTimeMemberPath, a CategoryDateTimeXAxis must be used for the xAxis
        if (chartData.useDateTimeAxis) {
            xAxis = new CategoryDateTimeXAxis();
            ((CategoryDateTimeXAxis)xAxis).setDateTimeMemberPath("Date");
        }

        // The angle is fixed at 45 degrees instead of the builder's setting.
        xAxis.setLabelAngle(45.0);
        xAxis.setLabelLocation(xAxisLabelsLocation);
        xAxis.setLabelsVisible(!chartBuilder.isXAxisLabelsHidden());
        // Labels align to the top by default and to the bottom for INSIDEBOTTOM and OUTSIDETOP.
        xAxis.setLabelVerticalAlignment(VerticalAlignment.TOP);
        if (xAxisLabelsLocation == AxisLabelsLocation.INSIDEBOTTOM
            || xAxisLabelsLocation == AxisLabelsLocation.OUTSIDETOP) {
            xAxis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
        }
        return xAxis;
    }

    @Override
    protected final NumericAxisBase createValueAxis(ChartBuilder2 chartBuilder, ChartDataBase chartData) {
        NumericYAxis yAxis = new NumericYAxis();
        AxisLabelsLocation yAxisLabelsLocation = chartBuilder.getYAxisLabelsLocation();
        yAxis.setLabelLocation(yAxisLabelsLocation);

        // Unlike DefaultChartBuilder's value axis, this one sets no label angle.
        yAxis.setLabelsVisible(!chartBuilder.isYAxisLabelsHidden());
        yAxis.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
        if (yAxisLabelsLocation == AxisLabelsLocation.OUTSIDELEFT
            || yAxisLabelsLocation == AxisLabelsLocation.INSIDERIGHT) {
            yAxis.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
        }

        return yAxis;
    }
}

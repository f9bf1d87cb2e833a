/*
 * Builds a category chart from view data. createChartData picks how category values are parsed,
 * createCategoryAxis and createValueAxis build the x and y axes, and addSeries adds one value
 * series per data column. addSeries casts the axes it gets to CategoryAxisBase and NumericYAxis,
 * which matches what the axis methods here return.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.model.Entity;
import com.artech.controllers.ViewData;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryDateTimeXAxis;
import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.HorizontalAnchoredCategorySeries;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

final class DefaultChartBuilder extends ChartBuilder {


    @Override
    protected final ChartDataBase createChartData(ChartBuilder2 chartBuilder, ViewData viewData) {
        ChartType chartType = chartBuilder.getFirstChartType();

        // Point and Waterfall charts always use text categories, whatever the data looks like.
        if (chartType == ChartType.Point
            || chartType == ChartType.Waterfall) {
            return new TextCategoryData();
        }

        String firstEntityColor = "";
        // Only the first entity's category value, held in firstEntityColor, decides the data class
        // for every row. With no entities, the empty string is tested instead.
        if (viewData.getCount() > 0) {
            firstEntityColor =  ((Entity) viewData.getEntities().get(0)).optStringProperty(chartBuilder.getCategoryAttribute());
        }

        // The date check runs before the numeric one, so a value that passes both is treated as a
        // date.
        if (isDateValue(firstEntityColor)) {
            return new DateCategoryData(chartBuilder.getCategoryDateFormat());
        } else if (isNumericValue(firstEntityColor)) {
            return new NumericCategoryData();
        } else {
            return new TextCategoryData();
        }
    }

    @Override
    protected final void addSeries(DataChartView chartView, ChartDataBase chartData, Axis xAxis, Axis yAxis, ChartBuilder2 chartBuilder, boolean allowDataPointMarker) {

        ArrayList curList = chartData.getItems();

        // This is computed once and passed to every label template.
        boolean showLineMarkers = chartBuilder.isAllLineLike();
        for (int i = 0; i < chartData.seriesCount; i++) {

            ChartDefinition chartTypeInfo = chartBuilder.getChartTypeInfo(i);
            // Series i binds Value(i+1); when allowDataPointMarker is set it binds
            // Value(seriesCount - i) instead. With three series, series 0 then reads Value3 and
            // series 2 reads Value1.
            String valueMemberPath = "Value" + (i + 1);

            //Invert series values
            if (allowDataPointMarker)
                valueMemberPath = "Value" + (chartData.seriesCount - i);

            HorizontalAnchoredCategorySeries series = null;
            try {
                // The series type comes from the chart definition through reflection. A failure
                // logs and skips only this series, and the loop goes on with the rest.
                series = (HorizontalAnchoredCategorySeries) chartTypeInfo.seriesClass.newInstance();
            } catch (Exception ex) {
                logError("Could not create series.", ex);
                continue;
            }

            series.setXAxis((CategoryAxisBase) xAxis);
            series.setYAxis((NumericYAxis) yAxis);
            series.setDataSource(curList);
            series.setValueMemberPath(valueMemberPath);
            series.setMarkerType(chartBuilder.getMarkerType());

            // Value labels are drawn through a per-series marker template that gets the series
            // index, the formatter and the shared chart data.
            if (chartBuilder.getMarkerShowValue() != LabelMode.None) {
                series.setIsCustomCategoryMarkerStyleAllowed(true);
                series.setMarkerTemplate(new ChartLabelTemplate(i, chartView.getContext(), valueFormatter, chartBuilder, chartData, showLineMarkers));
            }

            // The transition-in animation runs only when the data update type reports changes.
            if (chartBuilder.isAnimated() && chartData.updateType != UpdateType.NoChanges) {
                series.setIsTransitionInEnabled(true);
                series.setTransitionInDuration(transitionDuration);
            }

            chartView.addSeries(series);
        }
    }

    @Override
    protected final CategoryAxisBase createCategoryAxis(ChartBuilder2 chartBuilder, ChartDataBase chartData) {

        CategoryAxisBase xAxis = new CategoryXAxis();
        AxisLabelsLocation xAxisLabelsLocation = chartBuilder.getXAxisLabelsLocation();

        //In order to add dateTimeMemberPath, a CategoryDateTimeXAxis must be used for the xAxis
        if (chartData.useDateTimeAxis) {
            xAxis = new CategoryDateTimeXAxis();
            ((CategoryDateTimeXAxis)xAxis).setDateTimeMemberPath("Date");
        }

        xAxis.setLabelsVisible(!chartBuilder.isXAxisLabelsHidden());
        xAxis.setLabelAngle(chartBuilder.getCategoryAxisLabelAngle());
        xAxis.setLabelLocation(xAxisLabelsLocation);
        // Labels align to the top by default; the two locations below switch them to the bottom.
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

        yAxis.setLabelsVisible(!chartBuilder.isYAxisLabelsHidden());
        yAxis.setLabelAngle(chartBuilder.getValuesAxisLabelAngle());

        // Labels align left by default and right for OUTSIDELEFT and INSIDERIGHT.
        yAxis.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
        if (yAxisLabelsLocation == AxisLabelsLocation.OUTSIDELEFT
            || yAxisLabelsLocation == AxisLabelsLocation.INSIDERIGHT) {
            yAxis.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
        }

        return yAxis;
    }
}

/*
 * Configures a radial chart whose categories lie on an angle axis and whose values lie on a radius
 * axis. addSeries first makes the two axes cross each other. It then adds one series per data
 * series, each created from the builder's chart type entry at the same index and bound to the
 * shared item list through a "ValueN" member. createCategoryAxis places angle-axis labels from the
 * builder's X-axis settings. createValueAxis uses only fixed radius, crossing and label settings.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.AnchoredRadialSeries;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAngleAxis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericRadiusAxis;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

public class RadialChartBuilder extends ChartBuilder
{

    @Override
    protected void addSeries(DataChartView chart, ChartDataBase data, Axis categoryAxis, Axis valueAxis, ChartBuilder2 builder, boolean usePrimaryAxis)
    {
        // Each axis is given the other as its crossing axis before any series is attached.
        categoryAxis.setCrossingAxis(valueAxis);
        valueAxis.setCrossingAxis(categoryAxis);

        ArrayList<ChartDataItem> items = data.getItems();

        // 0 based - Cada serie representa un chart diferemte.
        for (int i = 0; i < data.seriesCount; i++)
        {
            // Each series looks up its own definition by index, so series classes may differ
            // between series.
            ChartDefinition def = builder.getChartTypeInfo(i);
            String valueMemberPath = "Value" + (i + 1);
            
            // Grupo de ejes.
            if (usePrimaryAxis) {
            	// With the primary-axis flag set, members are bound in reverse: for seriesCount 2,
            	// i = 0 reads "Value2" and i = 1 reads "Value1".
            	valueMemberPath = "Value" + (data.seriesCount - i);
            }
            
            
            AnchoredRadialSeries series = null;

            try
            {
                series = (AnchoredRadialSeries) def.seriesClass.newInstance();
            }
            catch (Exception e)
            {
                logError("Could not create series.", e);
                // A series whose class cannot be instantiated is skipped; the rest are still
                // added.
                continue;
            }

            // These casts require the angle and radius axes produced by createCategoryAxis and
            // createValueAxis.
            series.setAngleAxis((CategoryAngleAxis) categoryAxis);
            series.setValueAxis((NumericRadiusAxis) valueAxis);

            series.setDataSource(items);
            series.setValueMemberPath(valueMemberPath);
            series.setMarkerType(builder.getMarkerType());

            chart.addSeries(series);
        }
    }

    @Override
    protected CategoryAxisBase createCategoryAxis(ChartBuilder2 builder, ChartDataBase data)
    {
        CategoryAngleAxis axis = new CategoryAngleAxis();
        AxisLabelsLocation loc = builder.getXAxisLabelsLocation();

        axis.setCrossingValue(50);
        axis.setLabelExtent(1, 40);

        axis.setLabelLocation(loc);
        axis.setLabelsVisible(!builder.isXAxisLabelsHidden());
        axis.setLabelVerticalAlignment(VerticalAlignment.TOP);

        // Top alignment is the default; only inside-bottom and outside-top labels switch to bottom
        // alignment.
        if (loc == AxisLabelsLocation.INSIDEBOTTOM || loc == AxisLabelsLocation.OUTSIDETOP)
            axis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);

        return axis;
    }

    @Override
    protected final NumericAxisBase createValueAxis(ChartBuilder2 builder, ChartDataBase data)
    {
        NumericRadiusAxis axis = new NumericRadiusAxis();

        axis.setCrossingValue(0);
        axis.setInnerRadiusExtentScale(.1);
        axis.setRadiusExtentScale(0.8);

        axis.setLabelVerticalAlignment(VerticalAlignment.CENTER);
        axis.setLabelLocation(AxisLabelsLocation.INSIDEBOTTOM);
        axis.setLabelTextSize(1, 8);

        return axis;
    }

}

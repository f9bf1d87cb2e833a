/*
 * Configures a chart whose categories run along a vertical axis and whose values run along a
 * horizontal numeric axis. createCategoryAxis builds a CategoryYAxis and createValueAxis a
 * NumericXAxis, and each places its labels from the builder's label-location settings. addSeries
 * casts the axes it is given back to those shapes. It then adds one series per data series, each
 * bound to the shared item list through a "ValueN" member path, with its class taken from the
 * builder's chart type definition and created by reflection.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryYAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericXAxis;
import com.lorvotor.controls.charts.VerticalAnchoredCategorySeries;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

final class ColumnChartBuilder extends ChartBuilder
{
	@Override
	protected final void addSeries(DataChartView chart, ChartDataBase data, Axis categoryAxis, Axis valueAxis, ChartBuilder2 builder, boolean usePrimaryAxis)
	{
		ArrayList<ChartDataItem> items = data.getItems();

		for (int i = 0; i < data.seriesCount; i++)
		{
			// The definition at index 0 is used on every pass, so all series in this chart get the
			// same series class.
			ChartDefinition def = builder.getChartTypeInfo(0);

			String valueMemberPath = "Value" + (i + 1);

			// Grupo de ejes.
	        if (usePrimaryAxis) {
	        	// With the primary-axis flag set, series are bound in reverse order: for
	        	// seriesCount 3, i = 0 reads "Value3" and i = 2 reads "Value1".
	        	valueMemberPath = "Value" + (data.seriesCount - i);
	        }

			VerticalAnchoredCategorySeries series = null;
			try
			{
				series = (VerticalAnchoredCategorySeries) def.seriesClass.newInstance();
			}
			catch (Exception e)
			{
				logError("Could not create series.", e);
				// A failed instantiation skips only this series; the remaining series are still
				// created and added.
				continue;
			}

			series.setXAxis((NumericXAxis)valueAxis);
	        series.setYAxis((CategoryAxisBase)categoryAxis);
	        series.setDataSource(items);
	        series.setValueMemberPath(valueMemberPath);
	        series.setMarkerType(builder.getMarkerType());

	        // Transitions are switched on only when the builder asks for animation and the data
	        // changed; with NoChanges the series is added without a transition.
	        if (builder.isAnimated() && data.updateType != UpdateType.NoChanges)
	        {
	        	// TODO: Animate based on the UpdateType.

	        	series.setIsTransitionInEnabled(true);
	        	series.setTransitionInDuration(transitionDuration);
	        }

	        chart.addSeries(series);
		}
	}

	@Override
	protected CategoryAxisBase createCategoryAxis(ChartBuilder2 builder, ChartDataBase data)
	{
		AxisLabelsLocation loc = builder.getYAxisLabelsLocation();

		CategoryYAxis axis = new CategoryYAxis();

		axis.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);

		// Labels default to left alignment and switch to right only for the outside-left and
		// inside-right locations; every other location keeps left.
		if (loc == AxisLabelsLocation.OUTSIDELEFT || loc == AxisLabelsLocation.INSIDERIGHT)
			axis.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);

		axis.setLabelLocation(loc);
		axis.setLabelsVisible(!builder.isYAxisLabelsHidden());

		axis.setInterval(0.0);
		
		return axis;
	}

	@Override
	protected final NumericAxisBase createValueAxis(ChartBuilder2 builder, ChartDataBase data) {
		NumericAxisBase axis = new NumericXAxis();

		axis.setLabelAngle(45);

		AxisLabelsLocation loc = builder.getXAxisLabelsLocation();

		axis.setLabelLocation(loc);
		axis.setLabelsVisible(!builder.isXAxisLabelsHidden());
		axis.setLabelVerticalAlignment(VerticalAlignment.TOP);

		// Top alignment is the default; only inside-bottom and outside-top labels are aligned to
		// the bottom instead.
		if (loc == AxisLabelsLocation.INSIDEBOTTOM || loc == AxisLabelsLocation.OUTSIDETOP)
			axis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);

		return axis;
	}
}

/*
 * Describes one chart type: its layout kind, the series class loaded by name, and the builder
 * class used to create the data source. If the series class name fails to load, the definition
 * uses LineSeries and logs an error.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;
import com.lorvotor.controls.charts.LineSeries;

final class ChartDefinition {

	ChartDefinition(ChartType chartType, ChartLayoutKind chartLayout, String seriesType, Class<? extends ChartBuilder> dataSrcClass) {
		this.chartType = chartType;
		try {
			seriesClass = Class.forName(seriesType);
		} catch (Exception e) {
			// Any loading failure, such as a bad name or a null name, lands here.
			seriesClass = LineSeries.class;		// default series
			Services.Log.Error("SmartDevicesPlusCharts", "Could not load chart definition for: " + seriesType);	
		}
		this.dataSourceClass = dataSrcClass;
		this.layoutKind = chartLayout;
	}
	public ChartType chartType; 
	public Class<?> seriesClass; 
	public Class<? extends ChartBuilder> dataSourceClass;
	public ChartLayoutKind layoutKind;	
}

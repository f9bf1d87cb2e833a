/*
 * Registers the chart control with the host framework when the module initializes. The two control
 * names "IguanaUICharts" and "SDPlusChart" both map to DVChartEngine, so layouts using either name
 * get the same chart. The external API name "SDPlusBaseObjects.SmartDevicesPlusChartUtil" maps to
 * ChartScrollApi, so calls made under that name reach it.
 */
package com.talvora.smartdevicesplus;

import android.content.Context;

import com.artech.externalapi.ExternalApiDefinition;
import com.artech.externalapi.ExternalApiFactory;
import com.artech.framework.GenexusModule;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.charts.DVChartEngine;
import com.talvora.smartdevicesplus.charts.scroll.ChartScrollApi;

public class SmartDevicesPlusChartsModule implements GenexusModule {
	private static final String CHARTS_CONTROL		= "IguanaUICharts";
	private static final String CHART_CONTROL		= "SDPlusChart";

	@Override
	public void initialize(Context context) {

		UserControlDefinition chartUc = new UserControlDefinition(CHARTS_CONTROL, DVChartEngine.class);
		// Both definitions are marked not scrollable, so the host treats the chart as a fixed-size
		// control.
		chartUc.IsScrollable = false;
		UcFactory.addControl(chartUc);

		UserControlDefinition chartUc2 = new UserControlDefinition(CHART_CONTROL, DVChartEngine.class);
		chartUc2.IsScrollable = false;
		UcFactory.addControl(chartUc2);

		ExternalApiDefinition extapi = new ExternalApiDefinition("SDPlusBaseObjects.SmartDevicesPlusChartUtil", ChartScrollApi.class);
		ExternalApiFactory.addApi(extapi);

	}

}

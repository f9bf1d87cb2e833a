/*
 * Exposes the external API method ToggleAndroidChartsScroll, which takes one parameter. When
 * called, it registers two user-control definitions, "SDPlusChart" and "IguanaUICharts", both
 * backed by DVChartEngine, with IsScrollable set from the parameter, and then reports
 * SUCCESS_CONTINUE. The constructor registers the handler, so it is active as soon as the API
 * object is created.
 */
package com.talvora.smartdevicesplus.charts.scroll;

import android.support.annotation.NonNull;

import com.artech.actions.ActionResult;
import com.artech.actions.ApiAction;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.charts.DVChartEngine;

import java.util.List;

public class ChartScrollApi extends ExternalApi {

	// re-registers the chart user controls as scrollable or not, depending on the first parameter
	// (null or "true" means scrollable)
	private final IMethodInvoker scrollToggler = new IMethodInvoker() {
		@NonNull
		@Override
		public ExternalApiResult invoke(List<Object> parameters) {
			// The parameter is compared through toString without regard to case: "TRUE" or "True"
			// turns scrolling on, and any other text, such as "false", "1" or "yes", turns it off.
			Object _bScrollable = parameters.get(0);
			UserControlDefinition ucDefinition = new UserControlDefinition("SDPlusChart", DVChartEngine.class);
			if (_bScrollable == null || _bScrollable.toString().equalsIgnoreCase("true")) {
				ucDefinition.IsScrollable = true;
			} else {
				ucDefinition.IsScrollable = false;
			}
			// A new definition is built and registered on every call, so the most recent call sets
			// the scroll state.
			UcFactory.addControl(ucDefinition);
			UserControlDefinition ucDefinition2 = new UserControlDefinition("IguanaUICharts",
					DVChartEngine.class);
			if(ucDefinition2 != null){
				if (_bScrollable == null || _bScrollable.toString().equalsIgnoreCase("true")) {
					ucDefinition2.IsScrollable = true;
				} else {
					ucDefinition2.IsScrollable = false;
				}
				UcFactory.addControl(ucDefinition2);
			}

			// The call always reports success and lets the action continue.
			return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
		}
	};

	/**
	 * The no-argument constructor passes a null action to the main constructor.
	 */
	public ChartScrollApi() {
		this(null);
	}
	public ChartScrollApi(ApiAction action) {
		super(action);
		// calls to the external API method ToggleAndroidChartsScroll are handled by this.scrollToggler
		addMethodHandler("ToggleAndroidChartsScroll", 1, scrollToggler);
	}
}

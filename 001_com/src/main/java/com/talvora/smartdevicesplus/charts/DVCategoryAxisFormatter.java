/*
 * Category axis labels come from the point's label. A non-ChartDataItem or null item gives an
 * empty label.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisFormatLabelEvent;
import com.lorvotor.controls.charts.OnAxisFormatLabelListener;

final class DVCategoryAxisFormatter implements OnAxisFormatLabelListener {
	@Override
	public String onFormatLabel(Axis axis, AxisFormatLabelEvent evtArgs) {
		try {
			ChartDataItem di = (ChartDataItem) evtArgs.getItem();
			return di.getLabel(); 				
		} catch (Exception e) {
			return "";
		}
	}

}

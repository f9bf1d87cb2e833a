/*
 * Formats value-axis ticks through the given ValueFormatter.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisFormatLabelEvent;
import com.lorvotor.controls.charts.OnAxisFormatLabelListener;

final class DVValueAxisFormatter implements OnAxisFormatLabelListener {
	final ValueFormatter mFormatter;

	protected DVValueAxisFormatter(ValueFormatter f) {
		mFormatter = f; 
	}

	@Override
	public String onFormatLabel(Axis axis, AxisFormatLabelEvent evtArgs) {
		// If the tick item is not a Double, NaN stays and is passed to the formatter.
		Double val = Double.NaN;
		try {
			 val = (Double) evtArgs.getItem();		
		} catch (Exception e) {			
		}
		
		return mFormatter.format(val);

	}



}

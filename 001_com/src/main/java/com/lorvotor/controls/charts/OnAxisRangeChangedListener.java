/*
 * Listener that receives an axis and its range-changed event.
 */
package com.lorvotor.controls.charts;

public interface OnAxisRangeChangedListener
{
	void onRangeChanged(Axis sender, AxisRangeChangedEvent args);
}

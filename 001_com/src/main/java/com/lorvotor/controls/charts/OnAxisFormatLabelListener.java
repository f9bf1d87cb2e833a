/*
 * Listener that returns label text for an axis format-label event.
 */
package com.lorvotor.controls.charts;

public interface OnAxisFormatLabelListener
{
	String onFormatLabel(Axis sender, AxisFormatLabelEvent args);
}

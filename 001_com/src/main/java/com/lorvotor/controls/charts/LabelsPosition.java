/*
 * Label placements: none, centred, at the inside end, or best fit.
 */
package com.lorvotor.controls.charts;

public enum LabelsPosition
{
	NONE, CENTER, INSIDEEND, BESTFIT
}

/*
 * Two display modes for a time axis: continuous or discrete.
 */
package com.lorvotor.controls.charts;

public enum TimeAxisDisplayType
{
	CONTINUOUS, DISCRETE
}

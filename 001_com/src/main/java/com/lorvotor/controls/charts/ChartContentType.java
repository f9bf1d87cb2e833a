/*
 * Three constant kinds used to tag chart content; the constants carry no data.
 */
package com.lorvotor.controls.charts;

public enum ChartContentType
{
	BACKGROUND, AXIS, SERIES
}

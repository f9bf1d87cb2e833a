/*
 * How an indicator is drawn: as a line, an area or columns.
 */
package com.lorvotor.controls.charts;

public enum IndicatorDisplayType
{
	LINE, AREA, COLUMN
}

/*
 * The three grid choices: no grid, or one of two placements relative to the series.
 */
package com.lorvotor.controls.charts;

public enum GridMode
{
	NONE, BEFORESERIES, BEHINDSERIES
}

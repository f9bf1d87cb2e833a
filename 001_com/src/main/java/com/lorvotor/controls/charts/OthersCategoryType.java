/*
 * Lists the two others category types, NUMBER and PERCENT, with no further data.
 */
package com.lorvotor.controls.charts;

public enum OthersCategoryType
{
	NUMBER, PERCENT
}

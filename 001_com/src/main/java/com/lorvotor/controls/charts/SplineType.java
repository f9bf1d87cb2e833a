/*
 * Enumeration with only the NATURAL spline type.
 */
package com.lorvotor.controls.charts;

public enum SplineType
{
	NATURAL
}

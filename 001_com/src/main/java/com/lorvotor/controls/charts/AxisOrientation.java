/*
 * Directions an axis can run: two straight ones and two polar ones.
 */
package com.lorvotor.controls.charts;

public enum AxisOrientation
{
	HORIZONTAL, VERTICAL, ANGULAR, RADIAL
}

/*
 * Places an axis title on one side, or AUTO for no fixed side.
 */
package com.lorvotor.controls.charts;

public enum AxisTitlePosition
{
	AUTO, LEFT, RIGHT, TOP, BOTTOM
}

/*
 * Asked once per axis, so a series can state a different mode for each axis.
 */
package com.lorvotor.controls.charts;

/**
 * A series that tells a category axis which category mode it needs.
 */
public interface IHasCategoryModePreference extends IHasCategoryAxis
{
	CategoryMode modePreference(CategoryAxisBaseImplementation axis);
}

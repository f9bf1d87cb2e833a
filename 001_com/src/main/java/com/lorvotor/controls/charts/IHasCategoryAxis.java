/*
 * Exposes the category axis implementation that a series is tied to.
 */
package com.lorvotor.controls.charts;

public interface IHasCategoryAxis
{
	CategoryAxisBaseImplementation getAssociatedCategoryAxis();
}

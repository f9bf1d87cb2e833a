/*
 * Listener that receives a category series and its item style event.
 */
package com.lorvotor.controls.charts;

public interface OnAssigningCategoryItemStyleListener
{
	void onAssigningCategoryItemStyle(CategorySeries sender, SeriesCategoryStyleEvent args);
}

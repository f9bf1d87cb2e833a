/*
 * Listener that receives a category series and its marker style event.
 */
package com.lorvotor.controls.charts;

public interface OnAssigningCategoryItemMarkerStyleListener
{
	void onAssigningCategoryItemMarkerStyle(CategorySeries sender, SeriesCategoryMarkerStyleEvent args);
}

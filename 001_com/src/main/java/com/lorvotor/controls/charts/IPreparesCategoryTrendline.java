/*
 * prepareLine fills a point list from a value column, using a trend type, a period, X and Y
 * scaling functions and a resolution. rasterizeTrendLine takes those points, and the polyline is
 * exposed separately. clearPoints and reset discard state, while the two update methods receive
 * data and property changes, and the property method returns a boolean.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * Computes, caches and draws the trend line of a category series.
 */
public interface IPreparesCategoryTrendline
{
	void prepareLine(List__1<Point> toPopulate, TrendLineType trendType, IList__1<Double> valueColumn, int period, Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> getScaledYValue, TrendResolutionParams resolution);

	void rasterizeTrendLine(List__1<Point> trend);

	Polyline getTrendPolyline();

	void clearPoints();

	void reset();

	void dataUpdated(FastItemsSourceEventAction action, int startIndex, int count, String propertyName);

	boolean propertyUpdated(Object sender, String propertyName, Object oldValue, Object newValue);
}

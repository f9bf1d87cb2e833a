/*
 * Abstract base for category trend-line managers, plus selectManager, which picks a concrete
 * manager for a series' x axis. For a sorting axis it always detaches the current manager and
 * builds a new SortingTrendLineManager driven by two callbacks that read the axis. Otherwise it
 * keeps the current manager when it is already a CategoryTrendLineManager and replaces it with a
 * new one when it is not. Every new manager is attached to the brush canvas and series before it
 * is returned, so callers must keep the returned manager, because the old one may have been
 * detached.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.controls.Canvas;

/**
 * Handles active trendlines in a category layers
 */
public abstract class CategoryTrendLineManagerBase extends TrendLineManagerBase__1<Double> implements IPreparesCategoryTrendline {
        /**
     * Prepares a trend line for attaching to the polyline trendline implementation
     */
    public abstract void prepareLine(List__1<Point> toPopulate, TrendLineType trendType, IList__1<Double> valueColumn, int maPeriod, Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> getScaledYValue, TrendResolutionParams tresolution);
            /**
             * The anonymous callbacks capture this final holder so they can share and overwrite
             * these fields. Each callback call replaces its values.
             */
            static class SelectManagerClosure
    {
        public CategoryAxisBaseImplementation xAxis;
        public ISortingAxis axis;
        public ScalerParams xParams;
        public int sortedIndex;
    }
public static CategoryTrendLineManagerBase selectManager(CategoryTrendLineManagerBase trendManager, CategoryAxisBaseImplementation xAxis, Canvas brushCanvas, SeriesImplementation fromSeries) {
                    final SelectManagerClosure closure = new SelectManagerClosure();
                            closure.xAxis = xAxis;
                    if (closure.xAxis != null && Caster.dynamicCast(closure.xAxis, ISortingAxis.class) != null) {
            if (trendManager != null) {
                trendManager.detach();
            }

            CategoryTrendLineManagerBase tempVar = new SortingTrendLineManager(new Func__2<Integer, Double>() {
                public Double invoke(Integer x) {
                    closure.sortedIndex = x;
                    closure.axis = (ISortingAxis)Caster.dynamicCast(closure.xAxis, ISortingAxis.class);
                    if (closure.axis != null) {
                        // Clamps x to the last sorted position and then swaps in the original data
                        // index at that position. With 5 sorted indices and x = 7, position 4 is
                        // used.
                        Integer oLocalIndex = Math.min(x, closure.axis.getSortedIndices().getCount() - 1);
                        closure.sortedIndex = closure.axis.getSortedIndices().inner[oLocalIndex];
                    }
                    return closure.axis.getUnscaledValueAt(closure.sortedIndex);
                }
            }
            , new Func__4<Double, Rect, Rect, Double>() {
                public Double invoke(Double u, Rect v, Rect bounds) {
                    // Turns a scaled position back into an axis value, using the current viewport,
                    // the bounds and whether the axis is inverted.
                    closure.xParams = new ScalerParams(bounds, v, closure.xAxis.getIsInverted());
                    return closure.xAxis.getUnscaledValue(u, closure.xParams);
                }
            }
            );
            CategoryTrendLineManagerBase manager = tempVar;
            manager.attachPolyLine(brushCanvas, fromSeries);
            return manager;
        }
        else if (Caster.dynamicCast(trendManager, CategoryTrendLineManager.class) == null) {
            if (trendManager != null) {
                trendManager.detach();
            }

            CategoryTrendLineManager tempVar2 = new CategoryTrendLineManager();
            CategoryTrendLineManager manager = tempVar2;
            manager.attachPolyLine(brushCanvas, fromSeries);
            trendManager = manager;
        }
        return trendManager;
            }

    public CategoryTrendLineManagerBase() {
        // Gives the Double-parameterised base matching runtime type information.
        super(new TypeInfo(Double.class));
            }
}

/*
 * Base class for one chart series. It holds the series' dependency properties, owns a SeriesView
 * that does the drawing, and sends every property change through raisePropertyChanged into
 * propertyUpdatedOverride, which decides whether to rebind brushes, re-render, refresh the
 * thumbnail or move event subscriptions. Rendering is requested from the owning viewer's chart
 * content manager, which calls back into doRenderSeries; thumbnail and named alternate views are
 * created on first use and registered with the viewer's schedulers. Protected helpers turn a
 * window-coordinate point into a fractional item index, find the nearest indexes whose values are
 * not NaN, and either snap to one value or interpolate between two; sorting axes map positions
 * through their sorted-index table. The constructor must run first, because it creates the view,
 * the handler delegates, the animator and the visibility binding that the rest of the class relies
 * on.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.DoubleAnimator;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.data.Binding;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
*Class that provides a base implementation for series of the XamDataChart.
*/
public abstract class SeriesImplementation extends Control implements IProvidesViewport, INotifyPropertyChanged
{
    /**
    *Name of a VisualState that corresponds to a Mouse Over.
    */
    public static final String MouseOverVisualStateName = "MouseOver";

    /**
    *Name of a VisualState that corresponds to a default/normal/initial state.
    */
    public static final String NormalVisualStateName = "Normal";

    /**
     * The view that draws this series. The constructor creates it through createView and
     * initialises it, so most members call getView() without a null check; setView replaces it
     * without any re-initialisation.
     */
    private SeriesView _view;

    /**
    *The internal view for this Series.
    */
    public SeriesView getView()
    {
        return _view;
    }
    public SeriesView setView(SeriesView value)
    {
        return _view = value;
    }

    /**
     * Counter shared by all instances and read only by the constructor, which takes its current
     * value and then increments it. The first series gets 0, the next 1, and so on.
     */
    private static int _currentUniqueIndex = 0;

    /**
     * Set from the static counter at construction and overwritten by the viewer's
     * getNextUniqueIndex when a viewer is attached. It is a plain public field, not a dependency
     * property, so changing it raises no notification.
     */
    public int uniqueIndex;

    /**
     * Starts as Rect.getEmpty() in the constructor; this class only stores it and hands it back.
     */
    private Rect _customClipRect;

    public Rect getCustomClipRect()
    {
        return _customClipRect;
    }
    public Rect setCustomClipRect(Rect value)
    {
        return _customClipRect = value;
    }

    /**
    *Name of the Visibility Proxy Property.
    */
    protected static final String VisibilityProxyPropertyName = "VisibilityProxy";

    /**
     * Proxy bound in the constructor to this series' own Visibility, so any Visibility change
     * reaches raisePropertyChanged under the VisibilityProxy name. propertyUpdatedOverride then
     * re-renders, refreshes the thumbnail and tells the view. The default is VISIBLE.
     */
    private static DependencyProperty visibilityProxyProperty = DependencyProperty.register(VisibilityProxyPropertyName, Visibility.class, SeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)d).raisePropertyChanged(VisibilityProxyPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Runs transitions from 0 to 1. It is created in the constructor with the transition duration
     * current at that moment, and every change it reports is copied into TransitionProgress by
     * animator_PropertyChanged.
     */
    private DoubleAnimator _animator;

    /**
    *The animator.
    */
    public DoubleAnimator getAnimator()
    {
        return _animator;
    }
    public DoubleAnimator setAnimator(DoubleAnimator value)
    {
        return _animator = value;
    }

    private static final String RootCanvasName = "RootCanvas";

    /**
     * A new Canvas made in the constructor. The setter is private, so code outside this class can
     * read the canvas but cannot replace it.
     */
    private Canvas _rootCanvas;

    /**
    *The root canvas of the Series' Visual Tree Elements.
    */
    public Canvas getRootCanvas()
    {
        return _rootCanvas;
    }
    private Canvas setRootCanvas(Canvas value)
    {
        return _rootCanvas = value;
    }

    /**
    *Returns a boolean indicating whether or not the Parent Markers Canvas should be used instead of the Series' Marker Canvas.
    *Implementor won't need to override this method, but allowable to control the behavior for specific cases.
    */
    public boolean useParentMarkerCanvas()
    {
        return false;
    }

    /**
    *Returns the exact floating point data point index within this series of the provided point in pixel coordinates.
    *Series should override this to give exact index values.
    */
    public double getExactItemIndex(Point point)
    {
        // The base version widens getItemIndex, which returns -1 here, so a series that overrides
        // neither method reports -1.0 and the value helpers then treat the point as matching no
        // item.
        return getItemIndex(point);
    }

    /**
    *Returns the first data point index within this series of the provided point in pixel coordinates.
    */
    public int getItemIndex(Point point)
    {
        // -1 means no item. The base class has no data geometry to hit-test against.
        return -1;
    }

    public Object getItem(Point point)
    {
        return null;
    }

    /**
     * Lets a subclass query another series' item at a point through that series' own getItem
     * override.
     */
    protected Object getSeriesItem(SeriesImplementation series, Point point)
    {
        return series.getItem(point);
    }

    /**
    *Identifies that the series is an annotation layer.
    */
    public boolean getIsAnnotationLayer()
    {
        return false;
    }

    /**
    *Identifies that the series is vertical in orientation.
    */
    public boolean getIsVertical()
    {
        return false;
    }

    /**
    *Identifies that the series is a polar series.
    *This makes it able to work with other polar series without having to enumerate specific series types.
    */
    public boolean getIsPolar()
    {
        return false;
    }

    public boolean getIsScatter()
    {
        return false;
    }

    public boolean getIsRadial()
    {
        return false;
    }

    public boolean getIsStacked()
    {
        return false;
    }

    public boolean getIsFinancial()
    {
        return false;
    }

    public boolean getIsRange()
    {
        return false;
    }

    public boolean getIsCategory()
    {
        return false;
    }

    /**
    *Identifies that the series is not to have any of the default crosshair behaviors applied.
    */
    public boolean getIsDefaultCrosshairBehaviorDisabled()
    {
        return false;
    }

    /**
    *Identifies that the series is not to have any of the default tooltip behaviors applied.
    */
    public boolean getIsDefaultTooltipBehaviorDisabled()
    {
        return false;
    }

    protected double getDistanceToIndex(Point value, int index, AxisImplementation sortingSensitiveAxis, ScalerParams sp, double positionOffset)
    {
        // Positive infinity means "infinitely far", so any real distance a subclass computes will
        // win a comparison. getSeriesValueHelper and getSeriesValuePositionHelper call this method
        // for both neighbouring indexes.
        return Double.POSITIVE_INFINITY;
    }


    /**
     * Measures, in scaled units along the given axis, how far the point's fractional position lies
     * from the position of item index. It scales the positions at the floor and ceiling of the
     * fractional index, interpolates between them by the fractional part, and returns the absolute
     * difference from index's scaled position. Example: fractional index 2.25, floor at 100 and
     * ceiling at 140 give 110; measured against index 3 at 140, the result is 30.
     */
    protected double getDistanceToIndexHelper(Point value, int index, AxisImplementation sortingSensitiveAxis, ScalerParams sp, double positionOffset, int collectionCount, Func__2<Point, Double> getWorldExactIndex)
    {
        // Without an axis there is no way to scale positions, so the index counts as infinitely
        // far away.
        if (sortingSensitiveAxis == null)
        {
            return Double.POSITIVE_INFINITY;
        }
        // Out-of-range indexes are rejected here, which means the later bounds checks before
        // value3 always pass.
        if (index < 0 || index > collectionCount - 1)
        {
            return Double.POSITIVE_INFINITY;
        }
        double distance = 0;
        double value1 = Double.NaN;
        double value2 = Double.NaN;
        double value3 = Double.NaN;
        double value4 = Double.NaN;
        double ratio = Double.NaN;
        // On a sorting axis the fractional index counts positions in sorted order. Each position
        // is therefore mapped through getSortedIndices to a raw item, and that item's unscaled
        // value is read and then scaled.
        if (sortingSensitiveAxis.getIsSorting())
        {
            ISortingAxis sortingAxis = (ISortingAxis)sortingSensitiveAxis;
            // For sorting axes the caller supplies the fractional-index function; the other branch
            // uses getExactItemIndex instead.
            double worldExactIndex = getWorldExactIndex.invoke(value).doubleValue();
            int f = (int)Math.floor(worldExactIndex);
            int c = (int)Math.ceil(worldExactIndex);
            // ratio is the fractional part: 0 at the floor, rising towards 1 near the ceiling. For
            // a whole-number index the floor equals the ceiling and ratio is 0.
            ratio = worldExactIndex - f;
            if (f >= 0 && f < collectionCount)
            {
                value1 = sortingSensitiveAxis.getScaledValue(sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[f]), sp) + positionOffset;
            }
            if (c >= 0 && c < collectionCount)
            {
                value2 = sortingSensitiveAxis.getScaledValue(sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[c]), sp) + positionOffset;
            }
            // When only one neighbour is in range, for example a point before the first item or
            // after the last, both ends collapse onto it. value4 then becomes that single position
            // instead of NaN.
            if (Double.isNaN(value1) && !Double.isNaN(value2))
            {
                value1 = value2;
            }
            if (Double.isNaN(value2) && !Double.isNaN(value1))
            {
                value2 = value1;
            }
            if (index >= 0 && index < collectionCount)
            {
                value3 = sortingSensitiveAxis.getScaledValue(sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[index]), sp) + positionOffset;
            }
        }
        else
        {
            // A non-sorting axis treats the index itself as the axis coordinate, so the floor, the
            // ceiling and index are scaled directly.
            double worldExactIndex = getExactItemIndex(value);
            int f = (int)Math.floor(worldExactIndex);
            int c = (int)Math.ceil(worldExactIndex);
            ratio = worldExactIndex - f;
            if (f >= 0 && f < collectionCount)
            {
                value1 = sortingSensitiveAxis.getScaledValue((double)f, sp) + positionOffset;
            }
            if (c >= 0 && c < collectionCount)
            {
                value2 = sortingSensitiveAxis.getScaledValue((double)c, sp) + positionOffset;
            }
            if (Double.isNaN(value1) && !Double.isNaN(value2))
            {
                value1 = value2;
            }
            if (Double.isNaN(value2) && !Double.isNaN(value1))
            {
                value2 = value1;
            }
            if (index >= 0 && index < collectionCount)
            {
                value3 = sortingSensitiveAxis.getScaledValue((double)index, sp) + positionOffset;
            }
        }
        // Linear interpolation: with value1 100, value2 140 and ratio 0.25 this gives 110. If
        // neither neighbour was in range, value4 stays NaN and the returned distance is NaN as
        // well.
        value4 = value1 + ratio * (value2 - value1);
        return Math.abs(value3 - value4);
    }

    /**
     * A subclass returns true when its value column is already in sorted order. The helpers then
     * read values at the position index directly instead of going through the axis's sorted-index
     * table.
     */
    protected boolean getUsesPresortedValueColumn()
    {
        return false;
    }

    /**
     * Finds the data value under a point. It picks the previous and next usable indexes, measures
     * each one's distance from the point, converts both to raw item indexes on a sorting axis, and
     * then either snaps to the nearer value or blends the two by distance. Returns NaN when the
     * collection is null or no usable neighbour exists.
     */
    protected double getSeriesValueHelper(IList__1<Double> valuesCollection, Point value, AxisImplementation valueAxis, ScalerParams sp, double positionOffset, Func__2<Point, Double> getWorldExactIndex, boolean interpolate, boolean isExact)
    {
        if (valuesCollection == null)
        {
            return Double.NaN;
        }

        boolean assumePresorted = getUsesPresortedValueColumn();

        // Both neighbours are found in position order. With isExact set, the search steps backward
        // from the floor and forward from the ceiling past NaN values.
        int i1 = getPreviousOrExactIndexHelper(value, isExact, valueAxis, getWorldExactIndex, valuesCollection);
        int i2 = getNextOrExactIndexHelper(value, isExact, valueAxis, getWorldExactIndex, valuesCollection);

        double dis1 = getDistanceToIndex(value, i1, valueAxis, sp, positionOffset);
        double dis2 = getDistanceToIndex(value, i2, valueAxis, sp, positionOffset);
        // The position-order indexes are kept because getInterpolatedSeriesValue compares them
        // with the first and last positions, and that test only makes sense before they are mapped
        // to raw item indexes.
        int i1Inv = i1;
        int i2Inv = i2;

        boolean isSorting = valueAxis.getIsSorting();
        // Sorted positions are turned into raw item indexes so that valuesCollection, which is in
        // data order, is read at the right item. This step is skipped when the column is already
        // presorted.
        if (isSorting && !assumePresorted)
        {
            ISortingAxis sortingAxis = (ISortingAxis)valueAxis;
            if (i1 >= 0 && i1 < sortingAxis.getSortedIndices().getCount())
            {
                i1 = sortingAxis.getSortedIndices().inner[i1];
            }
            if (i2 >= 0 && i2 < sortingAxis.getSortedIndices().getCount())
            {
                i2 = sortingAxis.getSortedIndices().inner[i2];
            }
        }

        // The weight given to the next value grows with the point's distance from i1. Example:
        // dis1 10 and dis2 30 give 0.25. If both distances are 0 this is NaN, but the checks below
        // replace it.
        double ratio = dis1 / (dis2 + dis1);

        // A point exactly on i1 takes i1's value in full. Because the dis2 check runs second, a
        // point at zero distance from both ends with a ratio of 1.
        if(dis1 == 0)
        {
            ratio = 0;
        }

        if(dis2 == 0)
        {
            ratio = 1;
        }

        // Without interpolation the nearer neighbour wins, and a tie goes to i2. If the winning
        // index is out of range the result is NaN; the other neighbour is not tried.
        if (!interpolate)
        {
            if (dis2 <= dis1)
            {
                if (i2 >= 0 && i2 < valuesCollection.getCount())
                {
                    return valuesCollection.getItem(i2).doubleValue();
                }
            }
            else
            {
                if (i1 >= 0 && i1 < valuesCollection.getCount())
                {
                    return valuesCollection.getItem(i1).doubleValue();
                }
            }
            return Double.NaN;
        }

        return getInterpolatedSeriesValue(ratio, valuesCollection, i1, i2, i1Inv, i2Inv, positionOffset, isSorting);
    }

    /**
     * Blends the values at i1 and i2 by ratio, with shortcuts at the ends of the series. i1 and i2
     * index valuesCollection, while i1Inv and i2Inv are the position-order indexes and are used
     * only to detect the first and last positions.
     */
    protected double getInterpolatedSeriesValue(double ratio, IList__1<Double> valuesCollection, int i1, int i2, int i1Inv, int i2Inv, double positionOffset, boolean isSorting)
    {
        double value1 = Double.NaN;
        if (i1 >= 0 && i1 < valuesCollection.getCount())
        {
            value1 = valuesCollection.getItem(i1).doubleValue();
        }
        double value2 = Double.NaN;
        if (i2 >= 0 && i2 < valuesCollection.getCount())
        {
            value2 = valuesCollection.getItem(i2).doubleValue();
        }

        // At the first position the next value is returned on its own, and at the last position
        // the previous one is, so the ends are never blended with a neighbour that does not exist.
        if (i2Inv == 0)
        {
            return value2;
        }
        if (i1Inv == valuesCollection.getCount() - 1)
        {
            return value1;
        }

        // With a non-zero position offset on a non-sorting axis, a missing side is ignored when
        // the point lies in the half nearer the value that exists. For example, value2 NaN and
        // ratio 0.3 return value1. Outside that half the NaN carries through.
        if (Double.isNaN(value2) && positionOffset != 0 && ratio <= 0.5 && !isSorting)
        {
            return value1;
        }
        if (Double.isNaN(value1) && positionOffset != 0 && ratio >= 0.5 && !isSorting)
        {
            return value2;
        }

        // Weighted mean: ratio 0.25 with values 8 and 12 gives 8·0.75 + 12·0.25 = 9.
        return value1 * (1.0 - ratio) + value2 * ratio;
    }

    /**
     * Returns the floor of the point's fractional index. With isExact set, it returns the nearest
     * position at or before that floor whose value is not NaN. The result is -1 for a null axis or
     * collection, a NaN fractional index, an out-of-range floor, or when the backward scan runs
     * past position 0.
     */
    protected int getPreviousOrExactIndexHelper(Point value, boolean isExact, AxisImplementation valueAxis, Func__2<Point, Double> getWorldExactIndex, IList__1<Double> valuesCollection)
    {
        if (valueAxis == null)
        {
            return -1;
        }

        boolean isSorting = valueAxis.getIsSorting();
        boolean assumePresorted = getUsesPresortedValueColumn();

        ISortingAxis sortingAxis = null;
        if (isSorting)
        {
            sortingAxis = (ISortingAxis)valueAxis;
        }

        double worldExactIndex = -1;
        int f = -1;
        int c = -1;
        // The fractional index comes from the caller's function on a sorting axis and from
        // getExactItemIndex otherwise. NaN means the point could not be mapped, and the method
        // returns -1 straight away.
        if (isSorting)
        {
            worldExactIndex = getWorldExactIndex.invoke(value).doubleValue();
            if (Double.isNaN(worldExactIndex))
            {
                return -1;
            }
            f = (int)Math.floor(worldExactIndex);
            c = (int)Math.ceil(worldExactIndex);
        }
        else
        {
            worldExactIndex = getExactItemIndex(value);
            if (Double.isNaN(worldExactIndex))
            {
                return -1;
            }
            f = (int)Math.floor(worldExactIndex);
            c = (int)Math.ceil(worldExactIndex);
        }

        if (valuesCollection == null)
        {
            return -1;
        }

        // The floor must be a valid position. Fractional index 4.6 with 5 items gives f 4, which
        // is kept; -0.4 gives f -1, which returns -1.
        if (f < 0 || f > valuesCollection.getCount() - 1)
        {
            return -1;
        }

        // Without isExact the floor is returned even when the value at that position is NaN.
        if (!isExact)
        {
            return f;
        }

        double value1 = Double.NaN;
        // On a sorting axis that is not presorted, the value for position f is read through the
        // sorted-index table, with checks against both the table's size and the collection's size.
        // If either check fails, value1 stays NaN and the scan below moves backward.
        if (isSorting && !assumePresorted)
        {
            if (f < sortingAxis.getSortedIndices().getCount() && sortingAxis.getSortedIndices().inner[f] < valuesCollection.getCount())
            {
                value1 = valuesCollection.getItem(sortingAxis.getSortedIndices().inner[f]).doubleValue();
            }
        }
        else
        {
            value1 = valuesCollection.getItem(f).doubleValue();
        }

        // Steps backward until a value that is not NaN appears. Example: positions 4 and 3 hold
        // NaN and position 2 holds 7.0, so starting at f 4 the result is 2. Stepping below 0
        // returns -1.
        while(Double.isNaN(value1))
        {
            if(--f < 0 || f > valuesCollection.getCount() - 1)
            {
                return -1;
            }
            if (isSorting && !assumePresorted)
            {
                value1 = valuesCollection.getItem(sortingAxis.getSortedIndices().inner[f]).doubleValue();
            }
            else
            {
                value1 = valuesCollection.getItem(f).doubleValue();
            }
        }
        return f;
    }

    /**
     * Mirror of getPreviousOrExactIndexHelper that uses the ceiling and scans forward. For
     * fractional index 2.3 it starts at 3; if positions 3 and 4 hold NaN and position 5 holds a
     * value, it returns 5. Running past the last position returns -1.
     */
    protected int getNextOrExactIndexHelper(Point value, boolean isExact, AxisImplementation valueAxis, Func__2<Point, Double> getWorldExactIndex, IList__1<Double> valuesCollection)
    {
        boolean assumePresorted = getUsesPresortedValueColumn();
        boolean isSorting = valueAxis.getIsSorting();

        ISortingAxis sortingAxis = null;
        if (isSorting)
        {
            sortingAxis = (ISortingAxis)valueAxis;
        }
        double worldExactIndex = -1;
        int f = -1;
        int c = -1;
        if (isSorting)
        {
            worldExactIndex = getWorldExactIndex.invoke(value).doubleValue();
            if (Double.isNaN(worldExactIndex))
            {
                return -1;
            }
            f = (int)Math.floor(worldExactIndex);
            c = (int)Math.ceil(worldExactIndex);
        }
        else
        {
            worldExactIndex = getExactItemIndex(value);
            if (Double.isNaN(worldExactIndex))
            {
                return -1;
            }
            f = (int)Math.floor(worldExactIndex);
            c = (int)Math.ceil(worldExactIndex);
        }

        if (valuesCollection == null)
        {
            return -1;
        }

        // The ceiling must be a valid position. A fractional index of 9.2 with 10 items gives c
        // 10, which returns -1.
        if (c < 0 || c > valuesCollection.getCount() - 1)
        {
            return -1;
        }

        if (!isExact)
        {
            return c;
        }

        double value1 = Double.NaN;
        if (isSorting && !assumePresorted)
        {
            if (c < sortingAxis.getSortedIndices().getCount() && sortingAxis.getSortedIndices().inner[c] < valuesCollection.getCount())
            {
                value1 = valuesCollection.getItem(sortingAxis.getSortedIndices().inner[c]).doubleValue();
            }
        }
        else
        {
            value1 = valuesCollection.getItem(c).doubleValue();
        }
        // Steps forward past NaN values, reading through the sorted-index table on a sorting axis
        // that is not presorted; stepping past the end of the collection returns -1.
        while(Double.isNaN(value1))
        {
            if(++c < 0 || c > valuesCollection.getCount() - 1)
            {
                return -1;
            }
            if (isSorting && !assumePresorted)
            {
                value1 = valuesCollection.getItem(sortingAxis.getSortedIndices().inner[c]).doubleValue();
            }
            else
            {
                value1 = valuesCollection.getItem(c).doubleValue();
            }
        }
        return c;
    }

    /**
     * Turns a point in window coordinates into a fractional raw item index on a sorting axis. It
     * unscales the two viewport edges, interpolates between them by the point's relative position
     * in the window rect, and asks the axis for the closest unsorted index. valueAxis must be a
     * sorting axis, because sortingAxis is only set in that case and is used at the end.
     */
    public double getExactUnsortedItemIndexHelper(Point point, AxisImplementation valueAxis)
    {
        Rect windowRect = getView().getWindowRect();
        Rect viewport = getView().getViewport();
        // An empty window or viewport gives no scale, so -1 means no index.
        if (windowRect.getIsEmpty() || viewport.getIsEmpty())
        {
            return -1;
        }
        ISortingAxis sortingAxis = null;
        if (valueAxis.getIsSorting())
        {
            sortingAxis = (ISortingAxis)valueAxis;
        }
        ScalerParams sp = new ScalerParams(windowRect, viewport, valueAxis.getIsInverted());
        if (getSeriesViewer() == null)
        {
            return -1;
        }
        // Scaling uses the effective viewport chosen by getEffectiveViewport, so the null-viewer
        // check above must come first.
        sp.effectiveViewportRect = getEffectiveViewport(getView());
        double unscaledValue = 0;
        // Linear interpolation between the unscaled values at the two edges: top and bottom for a
        // vertical axis, left and right otherwise. Edges worth 10 and 20 and a point 30% of the
        // way across the window give 13.
        if(valueAxis.getIsVertical())
        {
            unscaledValue = valueAxis.getUnscaledValue(viewport._top, sp);
            unscaledValue += (valueAxis.getUnscaledValue(viewport._bottom, sp) - unscaledValue) * ((point.getY() - windowRect._top) / windowRect._height);
        }
        else
        {
            unscaledValue = valueAxis.getUnscaledValue(viewport._left, sp);
            unscaledValue += (valueAxis.getUnscaledValue(viewport._right, sp) - unscaledValue) * ((point.getX() - windowRect._left) / windowRect._width);
        }
        valueAxis.getIsDateTime();
        return sortingAxis.getExactUnsortedIndexClosestToUnscaledValue(unscaledValue);
    }

    /**
    *Returns a nearest previous or exact index of the point in the series given the input point.
    *Usually the nearest previous and greater indices will be the nearest same, but when data points are missing
    *often this will be not the same.
    */
    public int getPreviousOrExactIndex(Point value, boolean isExact)
    {
        return -1;
    }

    /**
    *Returns a nearest next or exact index of the point in the series given the input point.
    *Usually the nearest previous and greater indices will be the nearest same, but when data points are missing
    *often this will be not the same.
    */
    public int getNextOrExactIndex(Point value, boolean isExact)
    {
        return -1;
    }

    /**
    *Returns a nearest y-value of the series on the input x-position.
    *If interpolate is true, this method should interpolate the y-value between two nearest points
    *depending on the actual x position, not an index.
    *If isExact is true, the value to be returned should correspond to the y value of a data point nearest in terms of distance,
    *This is some cases can be the data points with an index of the getPreviousOrExactIndex and getNextOrExactIndex respectively.
    */
    public double getSeriesValue(Point value, boolean interpolate, boolean isExact)
    {
        return Double.NaN;
    }

    /**
    *Returns a nearest y-value position of the series on the input x-position in pixels.
    *If interpolate is true, this method should interpolate the y-value position between two points
    *depending on the actual x position, not an index.
    *If isExact is true, the value to be returned y position should correspond to the y value of a data point nearest in terms of distance,
    *This is some cases can be the data points with an index of the getPreviousOrExactIndex and getNextOrExactIndex respectively.
    */
    public Point getSeriesValuePosition(Point value, boolean interpolate, boolean isExact)
    {
        //Should return [NaN,NaN] if the requested operation cannot be performed
        return new Point(Double.NaN, Double.NaN);
    }

    /**
     * Computes the pixel position of the series value under a point given in window coordinates.
     * The position coordinate starts as the point mapped into the viewport. Without interpolation
     * it snaps to the scaled position of the nearer neighbouring index; on a category axis outside
     * MODE0 it moves by half a category. The value coordinate is the series value scaled on the
     * value axis.
     */
    protected Point getSeriesValuePositionHelper(Point value, boolean interpolate, boolean isExact,
        double positionOffset, AxisImplementation valueAxis, AxisImplementation positionAxis,
        Func__4<Point, Boolean, Boolean, Double> getSeriesValueFunc, Func__3<Point, Boolean, Integer> getPreviousIndexFunc,
        Func__3<Point, Boolean, Integer> getNextIndexFunc)
    {
        // Returns (NaN, NaN) when either axis, the view, or its window or viewport rect is missing
        // or empty, because no mapping can be made.
        if (valueAxis == null ||
            positionAxis == null ||
            getView() == null ||
            getView().getWindowRect().getIsEmpty() ||
            getView().getViewport().getIsEmpty())
        {
            return new Point(Double.NaN, Double.NaN);
        }

        ScalerParams sp = new ScalerParams(getView().getWindowRect(), getView().getViewport(), valueAxis.getIsInverted());
        sp.effectiveViewportRect = getEffectiveViewport(getView());

        // Maps the point from window to viewport along the position axis. With window left 0 and
        // width 1 and viewport left 0 and width 800, x 0.25 becomes 200.
        double translatedX = 0;
        if (positionAxis.getIsVertical())
        {
            double y = value.getY();
            translatedX = getView().getViewport()._top + getView().getViewport()._height * (y - getView().getWindowRect()._top) / getView().getWindowRect()._height;
        }
        else
        {
            double x = value.getX();
            translatedX = getView().getViewport()._left + getView().getViewport()._width * (x - getView().getWindowRect()._left) / getView().getWindowRect()._width;
        }
        if (!interpolate && positionAxis != null)
        {
            int curIndex;
            // A supplied function overrides the index lookup so a subclass can provide its own
            // neighbours; null falls back to the virtual getPreviousOrExactIndex and
            // getNextOrExactIndex.
            if (getPreviousIndexFunc != null)
            {
                curIndex = getPreviousIndexFunc.invoke(value, isExact).intValue();
            }
            else
            {
                curIndex = this.getPreviousOrExactIndex(value, isExact);
            }
            int nextIndex;
            if (getNextIndexFunc != null)
            {
                nextIndex = getNextIndexFunc.invoke(value, isExact).intValue();
            }
            else
            {
                nextIndex = getNextOrExactIndex(value, isExact);
            }
            // Position scaling uses the position axis's own inversion and the viewer's viewport
            // rect, separate from the value-axis parameters in sp.
            ScalerParams positionSp = new ScalerParams(getView().getWindowRect(), getView().getViewport(), positionAxis.getIsInverted());
            positionSp.effectiveViewportRect = this.getSeriesViewer().getViewportRect();

            double dis1 = getDistanceToIndex(value, curIndex, positionAxis, positionSp, positionOffset);
            double dis2 = getDistanceToIndex(value, nextIndex, positionAxis, positionSp, positionOffset);

            // Indexes are converted to axis coordinates: unchanged on a non-sorting axis, or
            // replaced by the item's unscaled value through the sorted-index table on a sorting
            // axis. An index of -1 stays -1.
            double value2 = (double)nextIndex;
            double value1 = (double)curIndex;
            if (positionAxis.getIsSorting())
            {
                ISortingAxis sortingAxis = (ISortingAxis)positionAxis;
                if (value2 >= 0 && value2 < sortingAxis.getSortedIndices().getCount())
                {
                    value2 = (double)sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[(int)value2]);
                }
                if (value1 >= 0 && value1 < sortingAxis.getSortedIndices().getCount())
                {
                    value1 = (double)sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[(int)value1]);
                }
            }

            // When the ratio of the distances is within CLOSENESS_FACTOR of one half, the
            // distances are made equal so the tie goes to the next index. dis1 10 and dis2
            // 10.0000001 count as a tie.
            if (dis1 + dis2 != 0 && Math.abs(dis2 / (dis1 + dis2) - .5) < CLOSENESS_FACTOR)
            {
                dis2 = dis1;
            }
            if (dis2 <= dis1)
            {
                translatedX = positionAxis.getScaledValue(value2, positionSp) + positionOffset;
            }
            else
            {
                translatedX = positionAxis.getScaledValue(value1, positionSp) + positionOffset;
            }
        }
        else if (positionAxis.getIsCategory() && !positionAxis.getIsDateTime() && ((CategoryAxisBaseImplementation)positionAxis).getCategoryMode() != CategoryMode.MODE0)
        {
            // In category modes other than MODE0 the point is moved back by half a category width,
            // then offset by positionOffset. The sign flips once for a vertical series and again
            // for an inverted axis, so both flips together cancel out.
            double adj = ((CategoryAxisBaseImplementation)positionAxis).getCategorySize(getView().getWindowRect(), getView().getViewport()) * .5;
            if (getIsVertical())
            {
                adj *= -1;
            }
            if (positionAxis.getIsInverted())
            {
                adj *= -1;
            }
            translatedX -= adj;
            translatedX += positionOffset;
        }

        double y = 0;
        // The value is looked up with the original window-coordinate point and then scaled with
        // the value-axis parameters; a NaN value gives a NaN coordinate.
        if (getSeriesValueFunc != null)
        {
            y = getSeriesValueFunc.invoke(value, interpolate, isExact).doubleValue();
        }
        else
        {
            y = getSeriesValue(value, interpolate, isExact);
        }
        y = valueAxis.getScaledValue(y, sp);

        // The position coordinate always runs along the position axis, so when that axis is
        // vertical it becomes y and the value becomes x.
        if (positionAxis.getIsVertical())
        {
            return new Point(y, translatedX);
        }
        return new Point(translatedX, y);
    }

    /**
     * How far the distance ratio may be from 0.5 before two neighbours count as equally near in
     * getSeriesValuePositionHelper.
     */
    private static final double CLOSENESS_FACTOR = 0.0000001d;

    /**
    *Returns a nearest high y-value of the series on the input x-position in pixels.
    *This is useful for when the series is, e.g. a range or financial series.
    *By default this delegates to the getSeriesValue() method.
    */
    public double getSeriesHighValue(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesValue(value, interpolate, isExact);
    }

    /**
    *Returns a nearest position of the high value position of the series on the input x-position in pixels.
    *If interpolate is true, this method should interpolate the y-value position between two nearest points
    *depending on the actual x position, not an index.
    *If isExact is true, the value position to be returned should correspond to the y value of a data point nearest in terms of distance,
    *This is some cases can be the data points with an index of the getPreviousOrExactIndex and getNextOrExactIndex respectively.
    *This is useful for when the series is, e.g. a range or financial series.
    *By default this delegates to the getSeriesValuePosition() method.
    */
    public Point getSeriesHighValuePosition(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesValuePosition(value, interpolate, isExact);
    }

    /**
    *Returns a nearest low y-value of the series on the input x-position in pixels.
    *This is useful for when the series is, e.g. a range or financial series.
    *By default this delegates to the getSeriesValue() method.
    */
    public double getSeriesLowValue(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesValue(value, interpolate, isExact);
    }

    /**
    *Returns a nearest position of the low value position of the series on the input x-position in pixels.
    *If interpolate is true, this method should interpolate the y-value position between two nearest points
    *depending on the actual x position, not an index.
    *If isExact is true, the value position to be returned should correspond to the y value of a data point nearest in terms of distance,
    *This is some cases can be the data points with an index of the getPreviousOrExactIndex and getNextOrExactIndex respectively.
    *This is useful for when the series is, e.g. a range or financial series.
    *By default this delegates to the getSeriesValuePosition() method.
    */
    public Point getSeriesLowValuePosition(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesValuePosition(value, interpolate, isExact);
    }

    /**
    *Returns a nearest y-value position of the series on the input x-position in pixels.
    */
    public Point getSeriesValuePositionFromSeriesPixel(Point value, boolean interpolate, boolean isExact)
    {
        // Each FromSeriesPixel method first converts the viewport pixel to window coordinates,
        // because the lookups it delegates to expect window coordinates.
        return getSeriesValuePosition(toWorldPosition(value), interpolate, isExact);
    }

    /**
    *Returns a nearest y-value of the series on the input x-position in pixels.
    */
    public double getSeriesValueFromSeriesPixel(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesValue(toWorldPosition(value), interpolate, isExact);
    }

    /**
    *Returns a nearest high y-value position of the series on the input x-position in pixels.
    */
    public Point getSeriesHighValuePositionFromSeriesPixel(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesHighValuePosition(toWorldPosition(value), interpolate, isExact);
    }

    /**
    *Returns a nearest high y-value of the series on the input x-position in pixels.
    */
    public double getSeriesHighValueFromSeriesPixel(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesHighValue(toWorldPosition(value), interpolate, isExact);
    }

    /**
    *Returns a nearest low y-value position of the series on the input x-position in pixels.
    */
    public Point getSeriesLowValuePositionFromSeriesPixel(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesLowValuePosition(toWorldPosition(value), interpolate, isExact);
    }

    /**
    *Returns a nearest low y-value of the series on the input x-position in pixels.
    */
    public double getSeriesLowValueFromSeriesPixel(Point value, boolean interpolate, boolean isExact)
    {
        return getSeriesLowValue(toWorldPosition(value), interpolate, isExact);
    }

    /**
    *Returns a data point index within this series of the provided point in pixel coordinates.
    */
    public int getItemIndexFromSeriesPixel(Point value)
    {
        return getItemIndex(toWorldPosition(value));
    }

    /**
    *Returns the exact floating point data point index within this series of the provided point in pixel coordinates.
    *Series should override this to give exact index values.
    */
    public double getExactItemIndexFromSeriesPixel(Point value)
    {
        return getExactItemIndex(toWorldPosition(value));
    }

    /**
    *Returns an item within this series of the provided point in pixel coordinates.
    */
    public Object getItemFromSeriesPixel(Point value)
    {
        return getItem(toWorldPosition(value));
    }

    /**
     * Holds one delegate; the setter replaces whatever was there, so several listeners need to be
     * combined by the caller.
     */
    public PropertyChangedEventHandler propertyChanged = null;

    public void setPropertyChanged(PropertyChangedEventHandler propertyChanged)
    {
        this.propertyChanged = propertyChanged;
    }

    public PropertyChangedEventHandler getPropertyChanged()
    {
        return this.propertyChanged;
    }

    /**
     * Carries the old and new values along with the name. The constructor chains
     * propertyUpdatedOverride onto it, so every property change of this series passes through that
     * dispatcher.
     */
    public PropertyUpdatedEventHandler propertyUpdated = null;

    public void setPropertyUpdated(PropertyUpdatedEventHandler propertyUpdated)
    {
        this.propertyUpdated = propertyUpdated;
    }

    public PropertyUpdatedEventHandler getPropertyUpdated()
    {
        return this.propertyUpdated;
    }

    /**
     * Raises both notifications in a fixed order: the name-only PropertyChanged first, then
     * PropertyUpdated with old and new values. Every dependency-property callback in this class,
     * and the SyncLink and SeriesViewer setters, go through here.
     */
    protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        if (getPropertyChanged() != null)
        {
            getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
        }
        if (getPropertyUpdated() != null)
        {
            getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
        }
    }

    public boolean getHasMarkers()
    {
        return false;
    }

    public Brush getActualMarkerBrush()
    {
        return null;
    }

    public Brush getActualMarkerOutlineBrush()
    {
        return null;
    }

    public DataTemplate getActualMarkerTemplate()
    {
        return null;
    }

    public Point toWorldPosition(Point value)
    {
        // Maps a viewport pixel to window coordinates by its relative position. With viewport left
        // 0 and width 800 and window left 0 and width 1, x 200 becomes 0.25. It is the inverse of
        // fromWorldPosition.
        Rect vp = getView().getViewport();
        Rect wnd = getView().getWindowRect();
        return new Point(wnd._left + wnd._width * (value.getX() - vp._left) / vp._width,
            wnd._top + wnd._height * (value.getY() - vp._top) / vp._height);
    }

    public Point fromWorldPosition(Point value)
    {
        // Maps window coordinates to viewport pixels. With window left 0.5 and width 0.5 and
        // viewport left 0 and width 800, x 0.75 becomes 400.
        Rect vp = getView().getViewport();
        Rect wnd = getView().getWindowRect();
        double x = vp._left + (((value.getX() - wnd._left) / wnd._width) * vp._width);
        double y = vp._top + (((value.getY() - wnd._top) / wnd._height) * vp._height);
        return new Point(x, y);
    }

    /**
    *Returns a data item contained within this series of the provided point in pixel coordinates.
    */
    public Object item(Object context, Point value)
    {
        // Prefers the item carried by the sender's data context, so a hit on a rendered element
        // reports exactly that element's item. Only when none is found does it fall back to a
        // geometric lookup at the point converted to window coordinates.
        DataContext cnt = getView().getDataContextFromSender(context);
        Object item = null;
        if (cnt != null)
        {
            item = cnt.getItem();
        }
        if (item == null)
        {
            Rect viewport = this.getView().getViewport();
            Rect window = this.getView().getWindowRect();
            item = getItem(this.toWorldPosition(value));
        }
        return item;
    }

    /**
    *Navigate and scroll the view of the series to bring the specified data item into view.
    *Returns true if the item is possible to navigate to.
    */
    public boolean scrollIntoView(Object item)
    {
        return false;
    }

    /**
    *Returns the data range of the series.
    */
    public AxisRange getRange(AxisImplementation valueAxis)
    {
        return new AxisRange(Double.NaN, Double.NaN);
    }

    /**
    *Requests a refresh of the series from the chart content manager.
    *Incorporates the animate flag to state if animations should run for this refresh.
    */
    public void renderSeries(boolean animate)
    {
        // Clears skipPrepare so the next pass prepares fully, then asks the content manager for a
        // refresh. The manager later calls back through the action registered in
        // propertyUpdatedOverride, which runs doRenderSeries. Without a viewer, nothing happens
        // beyond resetting the flag.
        setSkipPrepare(false);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().getChartContentManager().refresh(ChartContentType.SERIES, this, getContentInfo(),
                animate);
            // RenderRequested is raised only after the refresh has been queued, and only when a
            // viewer exists.
            if (getRenderRequested() != null)
            {
                RenderRequestedEventArgs e = new RenderRequestedEventArgs();
                e.setAnimate(animate);
                getRenderRequested().invoke(this, e);
                e.getAnimate();
            }
        }
    }

    /**
     * Raised from renderSeries with the animate flag of the refresh request; it holds a single
     * delegate that the setter replaces.
     */
    public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;

    public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> renderRequested)
    {
        this.renderRequested = renderRequested;
    }

    public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
    {
        return this.renderRequested;
    }

    private void doRenderSeries(boolean animate)
    {
        // Callback target for the content manager. It runs the virtual render and then clears
        // skipPrepare, so a skip requested for one pass does not carry into the next.
        renderSeriesOverride(animate);
        setSkipPrepare(false);
    }

    /**
    *Virtual method called when a series is responsible for rendering its visuals.
    *Input is an animate flag for whether or not to run animations.
    */
    public void renderSeriesOverride(boolean animate)
    {

        // The base render only keeps the transition-in flag accurate: if a transition-in is
        // pending but shouldTransitionIn now returns false, the flag is dropped so shouldAnimate
        // stops counting it.
        if (getTransitionInViable())
        {
            if (!shouldTransitionIn())
            {
                setTransitionInViable(false);
            }
        }
    }

    private boolean _transitionInIsInProgress;

    protected boolean setTransitionInIsInProgress(boolean value)
    {
        return _transitionInIsInProgress = value;
    }

    protected boolean getTransitionInIsInProgress()
    {
        return _transitionInIsInProgress;
    }

    protected void checkTransitionInterrupted()
    {
        // When a transition-in was running but is no longer viable, the animator interval is reset
        // to the longer of the normal and transition-in durations (500 and 1000 give 1000) and the
        // subclass speed modifiers are cleared.
        if (getTransitionInIsInProgress() && !getTransitionInViable())
        {
            double time = (double)Math.max(getTotalMilliseconds(), getTotalTransitionInMilliseconds());
            getAnimator().setIntervalMilliseconds((int)time);
            clearSpeedModifiers();
        }
    }

    /**
     * Hook for subclasses that adjust the speed of parts of a transition; the base version does
     * nothing.
     */
    protected void clearSpeedModifiers()
    {

    }

    /**
     * Created the first time renderThumbnail runs and null before that.
     */
    private SeriesView _thumbnailView;

    private SeriesView setThumbnailView(SeriesView value)
    {
        return _thumbnailView = value;
    }

    public SeriesView getThumbnailView()
    {
        return _thumbnailView;
    }

    /**
    *Ensures the thumbnail view of the series exists and sets its viewport.
    */
    public void renderThumbnail(Rect rect, RenderSurface canvas)
    {
        // The first call creates the thumbnail view, marks it as a thumbnail, registers it with
        // the viewer's thumbnail scheduler when a viewer exists, and initialises it. Every call,
        // first or not, then sets the view's viewport to rect.
        if (getThumbnailView() == null)
        {
            setThumbnailView(createView());
            getThumbnailView().setIsThumbnailView(true);
            if (getSeriesViewer() != null)
            {
                getSeriesViewer().getThumbnailCanvasRenderScheduler().register(getThumbnailView());
                getThumbnailView().setCurrentScheduler(getSeriesViewer().getThumbnailCanvasRenderScheduler());
            }
            getThumbnailView().onInit();
        }
        getThumbnailView().setViewport(rect);
    }

    /**
     * Alternate views keyed by identifier. ensureAlternateView reuses an existing entry, so
     * repeated renders with the same identifier draw into the same view.
     */
    private Dictionary__2<String, SeriesView> _alternateViews = new Dictionary__2<String, SeriesView>(new TypeInfo(String.class), new TypeInfo(SeriesView.class));

    public Dictionary__2<String, SeriesView> getAlternateViews()
    {
        return _alternateViews;
    }

    /**
    *Requests a render to an alternate identified view of the series being rendered.
    *One example is having a separated main view and an overview view.
    *@param viewIdentifier String specifying an identifier to define a container for the internal series views.
    *multiple calls with the same viewIdentifier will point to the same targets.
    */
    public void renderAlternateView(Rect rect, Rect alternateWindow, RenderSurface canvas, String viewIdentifier)
    {
        ensureAlternateView(rect, alternateWindow, viewIdentifier);
    }

    protected void ensureAlternateView(Rect viewport, Rect alternateWindow, String viewIdentifier)
    {
        // Looks the view up by identifier. On a miss it creates one flagged as both thumbnail and
        // alternate, attaches it to the viewer's alternate-view scheduler when a viewer exists,
        // initialises it, tags it with the identifier and stores it. On a hit or a miss, the
        // viewport and alternate window are then updated.
        SeriesView view = null;
        ByRefParam<SeriesView> brpView = new ByRefParam<SeriesView>(view);
        boolean result = _alternateViews.tryGetValue(viewIdentifier, brpView);
        view = brpView.value;
        if (!result)
        {
            view = createView();
            view.setIsThumbnailView(true);
            view.setIsAlternateView(true);
            if (getSeriesViewer() != null)
            {
                view.setCurrentScheduler(getSeriesViewer().getAlternateViewRenderScheduler());
                getSeriesViewer().getAlternateViewRenderScheduler().register(view);
            }
            view.onInit();
            view.setAlternateViewIdentifier(viewIdentifier);
            _alternateViews.setItem(viewIdentifier, view);
        }
        view.setViewport(viewport);
        view.setAlternateWindow(alternateWindow);
    }

    public Rect getEffectiveViewport(SeriesView v)
    {
        // Alternate views, and series that have no viewer, use the view's own viewport; otherwise
        // the viewer's effective viewport is used so every main-view series scales against the
        // same rect.
        if(v.getIsAlternateView() || getSeriesViewer() == null)
        {
            return v.getViewport();
        }
        return getSeriesViewer().getEffectiveViewport();
    }

    /**
    *Requests clearing/removal of all alternate views of the series being rendered.
    */
    public void removeAllAlternateViews()
    {
        removeAllAlternateViews(null);
    }

    private void removeAllAlternateViews(SeriesViewerImplementation previousViewer)
    {
        // The keys are copied into a list first, because removeAlternateView deletes dictionary
        // entries and would otherwise change the collection while it is being enumerated.
        List__1<String> identifiers = new List__1<String>(new TypeInfo(String.class));
        IEnumerator__1 enumerator = _alternateViews.getKeys().getEnumerator();
        while (enumerator.moveNext())
        {
            identifiers.add((String)enumerator.getCurrent());
        }
        for (int i = 0; i < identifiers.getCount(); i++)
        {
            String id = ((String[])identifiers.inner)[i];
            removeAlternateView(id, previousViewer);
        }
    }

    public void removeAlternateView(String viewIdentifier)
    {
        // The public overload unregisters from the current viewer.
        removeAlternateView(viewIdentifier, getSeriesViewer());
    }

    /**
    *Requests clearing/removal of an alternate identified view of the series being rendered.
    *@param viewIdentifier String specifying an identifier to define a container for the internal series views.
    *multiple calls with the same viewIdentifier will point to the same targets.
    */
    private void removeAlternateView(String viewIdentifier, SeriesViewerImplementation previousViewer)
    {
        SeriesView view = null;
        SeriesViewerImplementation oldViewer = previousViewer;
        // Falls back to the current viewer when no earlier one is given, which lets the
        // viewer-change path unregister from the viewer it is leaving.
        if (oldViewer == null)
        {
            oldViewer = getSeriesViewer();
        }
        ByRefParam<SeriesView> brpView = new ByRefParam<SeriesView>(view);
        boolean result = _alternateViews.tryGetValue(viewIdentifier, brpView);
        view = brpView.value;
        if (result)
        {
            // The view is detached from its scheduler only when a viewer is known, but the
            // dictionary entry is removed in every case where the identifier exists; an unknown
            // identifier does nothing.
            if (oldViewer != null)
            {
                view.setCurrentScheduler(null);
                oldViewer.getAlternateViewRenderScheduler().unRegister(view);
            }

            _alternateViews.removeKey(viewIdentifier);

        }
    }

    //get view viewport rect and window rect
    public void getViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> windowRect)
    {
        // Fills both out-parameters from the main view, which getViewportViewInfo forwards to.
        viewport.value = getView().getViewport();
        windowRect.value = getView().getWindowRect();
    }

    /**
    *Reports whether or not the series is valid to render.
    */
    public boolean validateSeries(Rect viewport, Rect windowRect, SeriesView view)
    {
        // The base check looks only at Visibility; subclasses can add data or rect checks.
        if (getVisibility() == Visibility.VISIBLE)
        {
            return true;
        }
        return false;
    }

    /**
    *Requests clearing/removal of the series being rendered.
    *Use flag to determine if the series thumbnail is dirty.
    */
    public void clearRendering(boolean dirtyThumbnail, SeriesView view)
    {
        // The base version clears nothing itself; it only marks the thumbnail dirty when asked, so
        // the next thumbnail pass redraws.
        if (dirtyThumbnail)
        {
            setThumbnailDirty(true);
        }
    }

    protected boolean clearAndAbortIfInvalid()
    {
        return clearAndAbortIfInvalid(getView());
    }

    protected boolean clearAndAbortIfInvalid(SeriesView view)
    {
        // Returns true when rendering should stop, by which point the view has already been
        // cleared and the thumbnail marked dirty. Callers return on true.
        if (!validateSeries(view.getViewport(), view.getWindowRect(), view))
        {
            clearRendering(true, view);
            return true;
        }

        return false;
    }

    /**
    *Handles viewport changed.
    */
    public void onViewportChanged(Rect oldVP, Rect newVP)
    {
        // The view receives the new viewport before the override hook and the content manager are
        // told, so both already see the updated rect.
        getView().setViewport(newVP);
        viewportRectChangedOverride(oldVP, newVP);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().getChartContentManager().viewportChanged(ChartContentType.SERIES, this, getContentInfo(),
                newVP);
        }
    }

    /**
    *Called when the window rect changes.
    */
    protected void windowRectChangedOverride(Rect oldValue, Rect newValue)
    {

    }

    /**
    *Called just after the viewport rect changes.
    */
    protected void viewportRectChangedOverride(Rect oldValue, Rect newValue)
    {

    }

    /**
     * The handle returned by the content manager's subscribe when a viewer is attached; it is null
     * before then. onVisualPropertiesChangedOverride does nothing while it is null or dirty.
     */
    private ContentInfo _contentInfo;

    public ContentInfo setContentInfo(ContentInfo value)
    {
        return _contentInfo = value;
    }

    public ContentInfo getContentInfo()
    {
        return _contentInfo;
    }

    /**
     * Starts dirty so the first thumbnail pass draws.
     */
    private boolean _thumbnailDirty = true;

    /**
    *True if the series thumbnail is dirty.
    */
    public boolean setThumbnailDirty(boolean value)
    {
        return _thumbnailDirty = value;
    }

    public boolean getThumbnailDirty()
    {
        return _thumbnailDirty;
    }

    protected void forceIndexUpdate(SeriesImplementation series)
    {
        // Lets a subclass trigger another series' palette refresh through the public
        // doUpdateIndexedProperties.
        series.doUpdateIndexedProperties();
    }

    protected void notifyThumbnailDataChanged()
    {
        // Clears the skip flag and marks the thumbnail dirty before telling the viewer, so the
        // thumbnail pass that follows prepares from the new data.
        setSkipThumbnailPrepare(false);
        setThumbnailDirty(true);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().notifyThumbnailDataChanged();
        }
    }

    public void notifyThumbnailAppearanceChanged()
    {
        setSkipThumbnailPrepare(false);
        setThumbnailDirty(true);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().notifyThumbnailAppearanceChanged();
        }
    }

    public boolean getIsIndexed()
    {
        return true;
    }

    /**
    *Return if this series is usable in a legend. Default is true.
    */
    public boolean getIsUsableInLegend()
    {
        return true;
    }

    /**
     * The view reacts to the flag itself; propertyUpdatedOverride follows this call with a visual
     * refresh.
     */
    protected void onIsDropShadowEnabledChanged()
    {
        getView().handleIsDropShadowEnabledChanged();
    }

    /**
    *Notify a series that some of its visual property has changed.
    */
    public void notifyVisualPropertiesChanged()
    {
        onVisualPropertiesChanged();
    }

    protected void onVisualPropertiesChanged()
    {
        // The view refreshes its visuals first, then the series re-renders through the queued
        // path.
        getView().onVisualPropertiesChanged();
        onVisualPropertiesChangedOverride(false);
    }

    /**
    *For when setting things such as selections, where we want to bypass the optimization render thread.
    */
    public void onVisualPropertiesChangedImmediate()
    {
        // Same as onVisualPropertiesChanged, except that the render runs synchronously instead of
        // being queued.
        getView().onVisualPropertiesChanged();
        onVisualPropertiesChangedOverride(true);
    }

    /**
     * Set after a visual-only change so the next render may reuse already prepared data;
     * renderSeries and doRenderSeries clear it.
     */
    private boolean _skipPrepare;

    protected boolean setSkipPrepare(boolean value)
    {
        return _skipPrepare = value;
    }

    protected boolean getSkipPrepare()
    {
        return _skipPrepare;
    }

    private boolean _skipThumbnailPrepare;

    protected boolean setSkipThumbnailPrepare(boolean value)
    {
        return _skipThumbnailPrepare = value;
    }

    protected boolean getSkipThumbnailPrepare()
    {
        return _skipThumbnailPrepare;
    }

    protected void onVisualPropertiesChangedOverride(boolean requestedImmediate)
    {

        // Nothing happens until a clean content-info subscription exists. A dirty one means a full
        // render is already pending and will include these changes.
        ContentInfo contentInfo = getContentInfo();
        if (contentInfo == null || contentInfo.getIsDirty())
        {
            return;
        }
        boolean seriesVisible = this.validateSeries(getView().getViewport(), getView().getWindowRect(), getView());
        boolean thumbnailRequired = getSeriesViewer() != null && getSeriesViewer().getIsThumbnailRequired();
        boolean thumbnailErrorless = false;

        if (thumbnailRequired && getThumbnailView() != null)
        {
            thumbnailErrorless = this.validateSeries(getThumbnailView().getViewport(), getThumbnailView().getWindowRect(), getThumbnailView());
        }

        // An immediate request sets skipPrepare and renders at once. A queued request first calls
        // renderSeries, which clears the flag, and then sets it, so the queued pass skips
        // preparation.
        if (seriesVisible)
        {
            if (requestedImmediate)
            {
                setSkipPrepare(true);
                doRenderSeries(false);
            }
            else
            {
                renderSeries(false);
                setSkipPrepare(true);
            }
        }

        // The thumbnail is refreshed only when the viewer requires one, the thumbnail view exists
        // and validates, and it is not already dirty. After notifying, skipThumbnailPrepare is set
        // so the thumbnail pass may skip preparation.
        if (thumbnailRequired && thumbnailErrorless)
        {
            if (!getThumbnailDirty())
            {
                notifyThumbnailAppearanceChanged();
                setSkipThumbnailPrepare(true);
            }
        }
    }

    /**
     * Set when a new non-null fast items source arrives or replayTransitionIn is called;
     * renderSeriesOverride clears it once shouldTransitionIn returns false.
     */
    private boolean _transitionInViable = false;

    protected boolean setTransitionInViable(boolean value)
    {
        return _transitionInViable = value;
    }

    protected boolean getTransitionInViable()
    {
        return _transitionInViable;
    }

    public static final String SyncLinkPropertyName = "SyncLink";

    //handle a property update
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Central dispatcher for property changes of this series and, through
        // seriesViewer_PropertyUpdated, of the attached viewer and sync link. Each name maps to
        // the smallest reaction that fits: rebinding brushes, re-rendering, refreshing the
        // thumbnail, updating the view, or moving event subscriptions. Unknown names are ignored,
        // and a null name returns at once.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            // Moves this series from the old link to the new one: it unhooks from the old link and
            // releases its fast items source, then hooks into the new link and registers the items
            // source there. If the index is still -1, it is looked up from the chart's series
            // list.
            case SyncLinkPropertyName:
                {
                    if (Caster.dynamicCast(oldValue, SyncLink.class) != null)
                    {
                        ((SyncLink)Caster.dynamicCast(oldValue, SyncLink.class)).setPropertyUpdated(Delegate.remove(((SyncLink)Caster.dynamicCast(oldValue, SyncLink.class)).getPropertyUpdated(), seriesViewer_PropertyUpdated));
                        releaseItemsSource((IFastItemsSourceProvider)Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class));
                    }
                    if (Caster.dynamicCast(newValue, SyncLink.class) != null)
                    {
                        ((SyncLink)Caster.dynamicCast(newValue, SyncLink.class)).setPropertyUpdated(Delegate.combine(((SyncLink)Caster.dynamicCast(newValue, SyncLink.class)).getPropertyUpdated(), seriesViewer_PropertyUpdated));
                        registerItemsSource((IFastItemsSourceProvider)Caster.dynamicCast(newValue, IFastItemsSourceProvider.class));
                    }
                    if (getIndex() == -1)
                    {
                        int sI = XamDataChartImplementation.findSeriesIndex(this);
                        setIndex(sI);
                    }
                    break;
                }
            case "Brushes":
            case "MarkerOutlines":
            case "MarkerBrushes":
            case "Outlines":
                // Palette lists changed on the viewer, so actual brushes and outlines are resolved
                // again.
                doUpdateIndexedProperties();
                break;
            // When leaving a viewer, all handlers are removed, the content-manager subscription is
            // dropped, alternate views are unregistered from that viewer and the view is detached.
            // When joining one, handlers are attached, the render callback is subscribed and its
            // ContentInfo stored, the view is attached, the area fill opacity is resolved and a
            // viewer-issued uniqueIndex is taken.
            case SeriesViewerPropertyName:
                if (Caster.dynamicCast(oldValue, SeriesViewerImplementation.class) != null)
                {
                    ((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).setWindowRectChanged(Delegate.remove(((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).getWindowRectChanged(), seriesViewer_WindowRectChanged));
                    ((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).getSeries().setCollectionChanged(Delegate.remove(((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).getSeries().getCollectionChanged(), seriesViewer_SeriesCollectionChanged));
                    ((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).setPropertyUpdated(Delegate.remove(((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).getPropertyUpdated(), seriesViewer_PropertyUpdated));
                    ((SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class)).getChartContentManager().unsubscribe(ChartContentType.SERIES, this);
                    // The old viewer is passed explicitly because setSeriesViewer has already
                    // stored the new one, so getSeriesViewer would point alternate-view
                    // unregistration at the wrong scheduler.
                    removeAllAlternateViews((SeriesViewerImplementation)oldValue);
                    getView().detachFromChart((SeriesViewerImplementation)oldValue);
                }
                if (Caster.dynamicCast(newValue, SeriesViewerImplementation.class) != null)
                {
                    ((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).setWindowRectChanged(Delegate.combine(((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).getWindowRectChanged(), seriesViewer_WindowRectChanged));
                    ((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).getSeries().setCollectionChanged(Delegate.combine(((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).getSeries().getCollectionChanged(), seriesViewer_SeriesCollectionChanged));

                    ((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).setPropertyUpdated(Delegate.combine(((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).getPropertyUpdated(), seriesViewer_PropertyUpdated));

                    // The content manager keeps this action and later calls it with the animate
                    // flag from renderSeries, which runs the actual render.
                    setContentInfo(((SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class)).getChartContentManager().subscribe(ChartContentType.SERIES, this, new Action__1<Boolean>()
                    {
                        @Override
                        public void invoke(Boolean animate)
                        {
                            doRenderSeries(animate);
                        }
                    }));
                    getView().attachToChart((SeriesViewerImplementation)newValue);

                    updateActualAreaFillOpacity();

                    uniqueIndex = getSeriesViewer().getNextUniqueIndex();
                }
                // The index is looked up again when it was never assigned or when the series has
                // just left its viewer.
                if (getIndex() == -1 || newValue == null)
                {
                    int sI = XamDataChartImplementation.findSeriesIndex(this);
                    setIndex(sI);
                }
                break;
            case SeriesImplementation.TitlePropertyName:
                if (getView() != null)
                {
                    getView().onTitlePropertyChanged();
                }
                break;
            case SeriesImplementation.LegendItemBadgeTemplatePropertyName:
            case SeriesImplementation.LegendItemTemplatePropertyName:
                // Both templates only change the legend entry, so no render is needed.
                getView().updateLegendItemVisual();
                break;
            // Stroke and fill settings change the resolved brushes, so brushes are rebound before
            // the visual refresh.
            case SeriesImplementation.BrushPropertyName:
            case OutlinePropertyName:
            case DashArrayPropertyName:
            case DashCapPropertyName:
                doUpdateIndexedProperties();
                onVisualPropertiesChanged();
                break;
            // A new index can mean a different palette entry, so brushes are rebound and visuals
            // refreshed when the value differs.
            case IndexPropertyName:
                if ((Integer)oldValue != (Integer)newValue)
                {
                    doUpdateIndexedProperties();
                    onVisualPropertiesChanged();
                }
                break;
            case "RadiusX":
            case "RadiusY":
            case "RoundedCornersLocation":
                onVisualPropertiesChanged();
                break;
            case "AreaFillOpacity":
                // Resolve the effective opacity before the refresh so the render uses the new
                // value.
                updateActualAreaFillOpacity();
                onVisualPropertiesChanged();
                break;
            case "StartCap":
            case "EndCap":
            case "MiterLimit":
                onVisualPropertiesChanged();
                break;
            case IsDropShadowEnabledPropertyName:
                onIsDropShadowEnabledChanged();
                onVisualPropertiesChanged();
                break;
            case UseSingleShadowPropertyName:
            case ShadowColorPropertyName:
            case ShadowBlurPropertyName:
            case ShadowOffsetXPropertyName:
            case ShadowOffsetYPropertyName:
                onVisualPropertiesChanged();
                break;

            // Resolved brush or thickness changes must also reach the legend swatch and, when a
            // tooltip is set, the tooltip.
            case SeriesImplementation.ActualBrushPropertyName:
            case SeriesImplementation.ActualOutlinePropertyName:
            case SeriesImplementation.ThicknessPropertyName:
                onVisualPropertiesChanged();
                getView().updateLegendItemVisual();
                if (this.getToolTip() != null)
                {
                    getView().updateToolTipValue(this.getToolTip());
                }
                break;
            case "Visibility":
                getView().visibilityChanged();
                break;
            // A new items source is registered with the sync link, which supplies the matching
            // fast items source; the old one was already released in the itemsSource property
            // callback.
            case SeriesImplementation.ItemsSourcePropertyName:
                if (getSyncLink() != null)
                {
                    registerItemsSource(getSyncLink());
                }
                break;
            // A new non-null source makes a transition-in possible and the thumbnail is marked for
            // a data refresh. The fast-items event handler moves from the old source to the new
            // one so that data updates reach dataUpdatedOverride.
            case SeriesImplementation.FastItemsSourcePropertyName:
                if (oldValue != newValue && newValue != null)
                {
                    setTransitionInViable(true);
                }
                notifyThumbnailDataChanged();
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).setEvent(Delegate.remove(((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).getEvent(), this.fastItemsSource_Event));
                }
                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class)).setEvent(Delegate.combine(((IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class)).getEvent(), this.fastItemsSource_Event));
                }
                break;
            case SeriesImplementation.LegendItemVisibilityPropertyName:
                getView().onLegendItemVisibilityChanged();
                break;
            case ToolTipPropertyName:
                getView().updateToolTipValue(this.getToolTip());
                break;
            // Raised by the viewer. Unless cursor events are disabled, the item at the crosshair
            // is reported as a cursor move.
            case "CrosshairPoint":
                if (getSeriesViewer() != null && !getDisableCursorEvents())
                {
                    Point pt = getSeriesViewer().getCrosshairPoint();
                    getSeriesViewer().raiseSeriesCursorMouseMove(this, this.getItem(pt));
                }
                break;
            // A resolution change changes the rendered detail, so the series and the thumbnail are
            // both refreshed.
            case ResolutionPropertyName:
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                break;
            case TransitionDurationPropertyName:
            case TransitionEasingFunctionPropertyName:
                {
                    // The animator is stopped before it gets the new duration and easing, so a
                    // running animation does not continue with mixed settings; the series then
                    // re-renders.
                    getAnimator().stop();
                    getAnimator().setIntervalMilliseconds(getTransitionDuration());
                    getAnimator().setEasingFunction(getTransitionEasingFunction());
                    renderSeries(false);
                }
                break;
            case DiscreteLegendItemTemplatePropertyName:
                renderSeries(false);
                break;
            // A re-render happens only on an actual change, but the thumbnail and the view are
            // told in every case.
            case VisibilityProxyPropertyName:
                if (oldValue != newValue)
                {
                    renderSeries(false);
                }
                notifyThumbnailAppearanceChanged();
                getView().visibilityChanged();
                break;
            case IsHighlightingEnabledPropertyName:
                {
                    // The effective flag is recomputed from the requested value and the subclass's
                    // support, then the series re-renders.
                    setActualIsHighlightingEnabled(fetchIsHighlightingEnabled());
                    renderSeries(false);
                }
                break;
        }
    }

    protected boolean fetchIsHighlightingEnabled()
    {
        // Highlighting is effective only when it is requested and the subclass reports support.
        // Support is false in the base class, so a plain series never highlights.
        if (getIsHighlightingEnabled() && getIsHighlightingSupported())
        {
            return true;
        }
        return false;
    }

    protected boolean getIsHighlightingSupported()
    {

        return false;
    }

    /**
     * When true, crosshair moves on the viewer raise no cursor events for this series.
     */
    private boolean _disableCursorEvents;

    public boolean setDisableCursorEvents(boolean value)
    {
        return _disableCursorEvents = value;
    }

    public boolean getDisableCursorEvents()
    {
        return _disableCursorEvents;
    }

    protected void disableCursorEventsForSeries(SeriesImplementation series)
    {
        series.setDisableCursorEvents(true);
    }

    /**
    *Gets or sets a link to a SyncLink object.
    */
    private SyncLink syncLink;

    /**
    *Gets or sets a link to a SyncLink object.
    */
    public SyncLink setSyncLink(SyncLink value)
    {
        // The change is raised only for a different reference, so assigning the same link twice
        // does not attach handlers twice.
        if (getSyncLink() != value)
        {
            SyncLink oldVal = getSyncLink();
            syncLink = value;
            raisePropertyChanged(SyncLinkPropertyName, oldVal, getSyncLink());
        }
        return value;
    }

    /**
    *Gets or sets a link to a SyncLink object.
    */
    public SyncLink getSyncLink()
    {
        return syncLink;
    }

    public static final String SeriesViewerPropertyName = "SeriesViewer";

    private SeriesViewerImplementation _seriesViewer;

    /**
    *The owning SeriesViewer (eg XamDataChart) of the Series.
    */
    public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
    {
        // The field is assigned before the change is raised, so handlers that call getSeriesViewer
        // see the new viewer; the old one arrives only as oldValue.
        if (getSeriesViewer() != value)
        {
            SeriesViewerImplementation oldVal = getSeriesViewer();
            _seriesViewer = value;
            raisePropertyChanged(SeriesViewerPropertyName, oldVal, _seriesViewer);
        }
        return value;
    }

    /**
    *The owning SeriesViewer (eg XamDataChart) of the Series.
    */
    public SeriesViewerImplementation getSeriesViewer()
    {
        return _seriesViewer;
    }

    /**
    *The owning XamDataChart of the Series.
    */
    public XamDataChartImplementation setChart(XamDataChartImplementation value)
    {
        // Stores the chart as the series viewer, so all viewer-change handling applies.
        setSeriesViewer(value);
        return value;
    }

    /**
    *The owning XamDataChart of the Series.
    */
    public XamDataChartImplementation getChart()
    {
        return (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
    }

    /**
    *Sets the source of the data to be visualized by the series. May be an IEnumerable
    *or a plain array.
    */
    public IEnumerable setItemsSource(IEnumerable value)
    {
        // Stored as a dependency property; its callback releases the previous source from the sync
        // link before propertyUpdatedOverride registers the new one.
        setValue(itemsSourceProperty, value);
        return value;
    }

    /**
    *Gets the source of the data to be visualized by the series. May be an IEnumerable
    *or a plain array.
    */
    public IEnumerable getItemsSource()
    {
        return (IEnumerable)getValue(itemsSourceProperty);
    }

    /**
    *Gets or sets a fast item source for this series.
    */
    public IFastItemsSource setFastItemsSource(IFastItemsSource value)
    {
        setValue(fastItemsSourceProperty, value);
        return value;
    }

    public IFastItemsSource getFastItemsSource()
    {
        return (IFastItemsSource)getValue(fastItemsSourceProperty);
    }

    /**
     * Receives each fast-items-source change after the thumbnail has been marked dirty; the base
     * version ignores it.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
    {

    }

    public static final String LegendItemVisibilityPropertyName = "LegendItemVisibility";

    /**
    *Gets or sets the visibility of the legend item for the series.
    */
    public Visibility setLegendItemVisibility(Visibility value)
    {
        setValue(legendItemVisibilityProperty, value);
        return value;
    }

    /**
    *Gets or sets the visibility of the legend item for the series.
    */
    public Visibility getLegendItemVisibility()
    {
        return (Visibility)getValue(legendItemVisibilityProperty);
    }

    public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";

    /**
    *Gets or sets the DataTemplate that represents the badge in the legend.
    */
    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        setValue(legendItemBadgeTemplateProperty, value);
        return value;
    }

    /**
    *Gets or sets the DataTemplate that represents the badge in the legend.
    */
    public DataTemplate getLegendItemBadgeTemplate()
    {
        return (DataTemplate)getValue(legendItemBadgeTemplateProperty);
    }

    public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";

    /**
    *Gets or sets the item template that represents a series in the XamDataLegend.
    */
    public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        setValue(legendItemTemplateProperty, value);
        return value;
    }

    /**
    *Gets or sets the item template that represents a series in the XamDataLegend.
    */
    public DataTemplate getLegendItemTemplate()
    {
        return (DataTemplate)getValue(legendItemTemplateProperty);
    }

    public static final String DiscreteLegendItemTemplatePropertyName = "DiscreteLegendItemTemplate";


    public DataTemplate setDiscreteLegendItemTemplate(DataTemplate value)
    {
        setValue(discreteLegendItemTemplateProperty, value);
        return value;
    }

    public DataTemplate getDiscreteLegendItemTemplate()
    {
        return (DataTemplate)getValue(discreteLegendItemTemplateProperty);
    }

    public static final String IndexPropertyName = "Index";

    /**
    *Gets or sets the index of the series within the SeriesViewer (eg XamDataChart).
    */
    public int setIndex(int value)
    {
        setValue(indexProperty, value);
        return value;
    }

    /**
    *Gets or sets the index of the series within the SeriesViewer (eg XamDataChart).
    */
    public int getIndex()
    {
        // The default of -1 means not yet assigned; updateIndexedProperties skips palette lookups
        // while the index is negative.
        return (int)getValue(indexProperty);
    }

    public void updateSeriesIndexedPropertiesInternal()
    {
        updateIndexedProperties();
    }

    /**
    *DO NOT USE: For internal use only.
    */
    public void doUpdateIndexedProperties()
    {
        updateIndexedProperties();
    }

    protected void updateIndexedProperties()
    {
        // The thumbnail is flagged first, even when a negative index means nothing else happens.
        // An explicit Brush is bound to the actual brush through the view; otherwise the viewer's
        // palette entry for this index is used, or null when there is no viewer. The outline is
        // resolved the same way.
        notifyThumbnailAppearanceChanged();
        if (getIndex() < 0)
        {
            return;
        }
        if (getBrush() != null)
        {
            getView().resetActualBrush();
            getView().bindActualToUserBrush();
        }
        else
        {
            setActualBrush(getSeriesViewer() == null ? null : getSeriesViewer().getBrushByIndex(getIndex()));
        }
        if (getOutline() != null)
        {
            getView().resetActualOutlineBrush();
            getView().bindActualToUserOutline();
        }
        else
        {
            setActualOutline(getSeriesViewer() == null ? null : getSeriesViewer().getOutlineByIndex(getIndex()));
        }
    }

    public static final String TransitionEasingFunctionPropertyName = "TransitionEasingFunction";
    public static final String TransitionInEasingFunctionPropertyName = "TransitionInEasingFunction";


    public EasingFunctionHandler setTransitionEasingFunction(EasingFunctionHandler value)
    {
        setValue(transitionEasingFunctionProperty, value);
        return value;
    }

    public EasingFunctionHandler getTransitionEasingFunction()
    {
        return (EasingFunctionHandler)getValue(transitionEasingFunctionProperty);
    }

    public EasingFunctionHandler setTransitionInEasingFunction(EasingFunctionHandler value)
    {
        setValue(transitionInEasingFunctionProperty, value);
        return value;
    }

    public EasingFunctionHandler getTransitionInEasingFunction()
    {
        return (EasingFunctionHandler)getValue(transitionInEasingFunctionProperty);
    }

    /**
    *True if animations need to be redone due to the easing function or duration changes.
    */
    private boolean _functionOrDurationUpdated;

    /**
    *True if animations need to be redone due to the easing function or duration changes.
    */
    public boolean setFunctionOrDurationUpdated(boolean value)
    {
        return _functionOrDurationUpdated = value;
    }

    /**
    *True if animations need to be redone due to the easing function or duration changes.
    */
    public boolean getFunctionOrDurationUpdated()
    {
        return _functionOrDurationUpdated;
    }

    public static final String TransitionDurationPropertyName = "TransitionDuration";

    public int setTransitionDuration(int value)
    {
        // The animator reads this value at construction and again when TransitionDuration changes;
        // the default of 0 turns off non-transition-in animations in shouldAnimate.
        setValue(transitionDurationProperty, Integer.valueOf(value));
        return value;
    }

    public int getTransitionDuration()
    {
        return (int)getValue(transitionDurationProperty);
    }

    public static final String TransitionProgressPropertyName = "TransitionProgress";

    /**
    *What comes in on the progress event
    */
    public double setTransitionProgress(double value)
    {
        setValue(transitionProgressProperty, Double.valueOf(value));
        return value;
    }

    /**
    *What comes in on the progress event
    */
    public double getTransitionProgress()
    {
        // Kept in step with the animator by animator_PropertyChanged; runs from 0 to 1.
        return (double)getValue(transitionProgressProperty);
    }

    public boolean animationActive()
    {
        // Requires the animator made in the constructor.
        return getAnimator().animationActive();
    }

    public void startAnimation()
    {
        getAnimator().start();
    }

    public static final String ResolutionPropertyName = "Resolution";

    /**
    *If between 0 and 1, adjusts the algorithmic resolution of the series.
    *Use a low number (like 0.3) for lower detail, (faster render).
    *Use a high number (like 0.8) for higher detail, (slower render).
    */
    public double setResolution(double value)
    {
        // The default is 1.0; a change re-renders the series and refreshes the thumbnail.
        setValue(resolutionProperty, Double.valueOf(value));
        return value;
    }

    /**
    *If between 0 and 1, adjusts the algorithmic resolution of the series.
    *Use a low number (like 0.3) for lower detail, (faster render).
    *Use a high number (like 0.8) for higher detail, (slower render).
    */
    public double getResolution()
    {
        return (double)getValue(resolutionProperty);
    }

    public static final String TitlePropertyName = "Title";

    /**
    *Gets or sets the title of the series that is displayed within any associated XamDataLegend.
    */
    public Object setTitle(Object value)
    {
        setValue(titleProperty, value);
        return value;
    }

    /**
    *Gets or sets the title of the series that is displayed within any associated XamDataLegend.
    */
    public Object getTitle()
    {
        // The default is the text "Series Title"; a change tells the view to update the title.
        return getValue(titleProperty);
    }

    public static final String BrushPropertyName = "Brush";

    /**
    *Gets or sets the Brush of the series.
    */
    public Brush setBrush(Brush value)
    {
        setValue(brushProperty, value);
        return value;
    }

    /**
    *Gets or sets the Brush of the series.
    */
    public Brush getBrush()
    {
        return (Brush)getValue(brushProperty);
    }

    public static final String ActualBrushPropertyName = "ActualBrush";

    /**
    *DO NOT USE. For internal purposes only.
    */
    public Brush setActualBrush(Brush value)
    {
        setValue(actualBrushProperty, value);
        return value;
    }

    /**
    *DO NOT USE. For internal purposes only.
    */
    public Brush getActualBrush()
    {
        return (Brush)getValue(actualBrushProperty);
    }

    public static final String OutlinePropertyName = "Outline";

    /**
    *Gets or sets the Brush of the Outline of the series.
    */
    public Brush setOutline(Brush value)
    {
        setValue(outlineProperty, value);
        return value;
    }

    /**
    *Gets or sets the Brush of the Outline of the series.
    */
    public Brush getOutline()
    {
        return (Brush)getValue(outlineProperty);
    }

    public static final String ActualOutlinePropertyName = "ActualOutline";

    /**
    *DO NOT USE. For internal purposes only.
    */
    public Brush setActualOutline(Brush value)
    {
        setValue(actualOutlineProperty, value);
        return value;
    }

    /**
    *DO NOT USE. For internal purposes only.
    */
    public Brush getActualOutline()
    {
        return (Brush)getValue(actualOutlineProperty);
    }

    public static final String LineJoinPropertyName = "LineJoin";

    public static final String MiterLimitPropertyName = "MiterLimit";

    /**
    *Gets and sets the stroke's miterlimit.
    */
    public double setMiterLimit(double value)
    {
        setValue(miterLimitProperty, Double.valueOf(value));
        return value;
    }

    /**
    *Gets and sets the stroke's miterlimit.
    */
    public double getMiterLimit()
    {
        return (double)getValue(miterLimitProperty);
    }

    public static final String ThicknessPropertyName = "Thickness";

    /**
    *Gets or sets the Thickness of the series.
    */
    public double setThickness(double value)
    {
        setValue(thicknessProperty, Double.valueOf(value));
        return value;
    }

    /**
    *Gets or sets the Thickness of the series.
    */
    public double getThickness()
    {
        return (double)getValue(thicknessProperty);
    }

    public static final String DashCapPropertyName = "DashCap";

    public PenLineCap setDashCap(PenLineCap value)
    {
        setValue(dashCapProperty, value);
        return value;
    }

    public PenLineCap getDashCap()
    {
        return (PenLineCap)getValue(dashCapProperty);
    }

    public static final String DashArrayPropertyName = "DashArray";

    /**
    *Gets or sets  the series stroke DashArray.
    */
    public DoubleCollection setDashArray(DoubleCollection value)
    {
        setValue(dashArrayProperty, value);
        return value;
    }

    /**
    *Gets or sets  the series stroke DashArray.
    */
    public DoubleCollection getDashArray()
    {
        return (DoubleCollection)getValue(dashArrayProperty);
    }

    public static final String ToolTipPropertyName = "ToolTip";

    /**
    *Gets or sets a custom template for the tooltip.
    */
    public Object setToolTip(Object value)
    {
        setValue(toolTipProperty, value);
        return value;
    }

    /**
    *Gets or sets a custom template for the tooltip.
    */
    public Object getToolTip()
    {
        return getValue(toolTipProperty);
    }

    public static final String IsHighlightingEnabledPropertyName = "IsHighlightingEnabled";

    /**
    *Gets or sets whether or not highlighting is enabled.
    */
    public boolean setIsHighlightingEnabled(boolean value)
    {
        setValue(isHighlightingEnabledProperty, value);
        return value;
    }

    /**
    *Gets or sets whether or not highlighting is enabled.
    */
    public boolean getIsHighlightingEnabled()
    {
        return (boolean)getValue(isHighlightingEnabledProperty);
    }

    public static final String IsDropShadowEnabledPropertyName = "IsDropShadowEnabled";

    /**
    *Gets or sets a value indicating whether to display a drop shadow.
    */
    public boolean setIsDropShadowEnabled(boolean value)
    {
        setValue(isDropShadowEnabledProperty, value);
        return value;
    }

    /**
    *Gets or sets a value indicating whether to display a drop shadow.
    */
    public boolean getIsDropShadowEnabled()
    {
        return (boolean)getValue(isDropShadowEnabledProperty);
    }

    /**
    *DO NOT USE: For internal use only.
    */
    public boolean getIsDropShadowSupported()
    {
        return true;
    }

    public static final String ShadowBlurPropertyName = "ShadowBlur";

    /**
    *Gets or sets the amount of blur to apply to the series drop shadow.
    */
    public double setShadowBlur(double value)
    {
        setValue(shadowBlurProperty, Double.valueOf(value));
        return value;
    }

    /**
    *Gets or sets the amount of blur to apply to the series drop shadow.
    */
    public double getShadowBlur()
    {
        return (double)getValue(shadowBlurProperty);
    }

    public static final String ShadowColorPropertyName = "ShadowColor";

    /**
    *Gets or sets the color of the series drop shadow.
    */
    public Color setShadowColor(Color value)
    {
        setValue(shadowColorProperty, value);
        return value;
    }

    /**
    *Gets or sets the color of the series drop shadow.
    */
    public Color getShadowColor()
    {
        return (Color)getValue(shadowColorProperty);
    }

    public static final String UseSingleShadowPropertyName = "UseSingleShadow";

    /**
    *Gets or sets a value indicating whether to single shadow.
    */
    public boolean setUseSingleShadow(boolean value)
    {
        setValue(useSingleShadowProperty, value);
        return value;
    }

    /**
    *Gets or sets a value indicating whether to single shadow.
    */
    public boolean getUseSingleShadow()
    {
        return (boolean)getValue(useSingleShadowProperty);
    }

    public static final String ShadowOffsetXPropertyName = "ShadowOffsetX";

    /**
    *Gets or sets the offset of the series drop shadow along the X-axis.
    */
    public double setShadowOffsetX(double value)
    {
        setValue(shadowOffsetXProperty, Double.valueOf(value));
        return value;
    }

    /**
    *Gets or sets the offset of the series drop shadow along the X-axis.
    */
    public double getShadowOffsetX()
    {
        return (double)getValue(shadowOffsetXProperty);
    }

    public static final String ShadowOffsetYPropertyName = "ShadowOffsetY";

    /**
    *Gets or sets the offset of the series drop shadow along the Y-axis.
    */
    public double setShadowOffsetY(double value)
    {
        setValue(shadowOffsetYProperty, Double.valueOf(value));
        return value;
    }

    /**
    *Gets or sets the offset of the series drop shadow along the Y-axis.
    */
    public double getShadowOffsetY()
    {
        return (double)getValue(shadowOffsetYProperty);
    }

    private boolean _actualIsHighlightingEnabled;

    protected boolean setActualIsHighlightingEnabled(boolean value)
    {
        return _actualIsHighlightingEnabled = value;
    }

    protected boolean getActualIsHighlightingEnabled()
    {
        return _actualIsHighlightingEnabled;
    }

    private static final String AreaFillOpacityPropertyName = "AreaFillOpacity";

    public double setAreaFillOpacity(double value)
    {
        setValue(areaFillOpacityProperty, Double.valueOf(value));
        return value;
    }

    public double getAreaFillOpacity()
    {
        return (double)getValue(areaFillOpacityProperty);
    }

    private static final String ActualAreaFillOpacityPropertyName = "ActualAreaFillOpacity";

    public double setActualAreaFillOpacity(double value)
    {
        setValue(actualAreaFillOpacityProperty, value);
        return value;
    }

    public double getActualAreaFillOpacity()
    {
        return (double)getValue(actualAreaFillOpacityProperty);
    }

    protected void updateActualAreaFillOpacity()
    {
        // NaN, the default, means use the chart view's default opacity, and any explicit value
        // wins. Only a chart-type viewer resolves it; otherwise the actual value keeps its last
        // setting, which starts at 1.0.
        XamDataChartImplementation c = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
        if (c != null)
        {
            setActualAreaFillOpacity(Double.isNaN(getAreaFillOpacity()) ? c.getChartView().getDefaultAreaFillOpacity() : getAreaFillOpacity());
        }
    }

    private boolean _isDefaultToolTipSelected = false;

    public boolean setIsDefaultToolTipSelected(boolean value)
    {
        return _isDefaultToolTipSelected = value;
    }

    public boolean getIsDefaultToolTipSelected()
    {
        return _isDefaultToolTipSelected;
    }

    public DataContext getTooltipContext(Object item)
    {
        // Each call builds a new context that pairs this series with the item; no context is
        // cached.
        DataContext context = new DataContext();
        context.setSeries(this);
        context.setItem(item);
        return context;
    }

    public static final String TransitionInDurationPropertyName = "TransitionInDuration";

    public int setTransitionInDuration(int value)
    {
        setValue(transitionInDurationProperty, Integer.valueOf(value));
        return value;
    }

    public int getTransitionInDuration()
    {
        // The default is 1000; getTotalTransitionInMilliseconds returns this value and
        // shouldAnimate uses it.
        return (int)getValue(transitionInDurationProperty);
    }

    public static final String TransitionInSpeedTypePropertyName = "TransitionInSpeedType";

    /**
    *DO NOT USE. Internal use only.
    */
    public TransitionInSpeedType setTransitionInSpeedType(TransitionInSpeedType value)
    {
        setValue(transitionInSpeedTypeProperty, value);
        return value;
    }

    /**
    *DO NOT USE. Internal use only.
    */
    public TransitionInSpeedType getTransitionInSpeedType()
    {
        return (TransitionInSpeedType)getValue(transitionInSpeedTypeProperty);
    }

    protected TransitionInSpeedType getDefaultTransitionInSpeedType()
    {
        // The subclass default is NORMAL, while the property itself defaults to AUTO.
        return TransitionInSpeedType.NORMAL;
    }

    private Object _currentToolTipParent;

    /**
    *DO NOT USE. Internal use only.
    */
    public Object setCurrentToolTipParent(Object value)
    {
        return _currentToolTipParent = value;
    }

    /**
    *DO NOT USE. Internal use only.
    */
    public Object getCurrentToolTipParent()
    {
        return _currentToolTipParent;
    }

    /**
    *DO NOT USE. Internal use only.
    */
    public void removeToolTipFromCurrentParent()
    {
        getView().removeToolTipFromCurrentParent();
    }

    public void replayTransitionIn()
    {
        // Marks a transition-in as possible and then requests an animated render, so shouldAnimate
        // can let it run again.
        setTransitionInViable(true);
        renderSeries(true);
    }

    public void invalidateAxes()
    {

    }

    /**
    *Constructor
    */
    public SeriesImplementation()
    {
        // Order matters here. The view is created and initialised before anything can raise a
        // property change that reaches it, and the handler fields are assigned before a viewer,
        // sync link or fast items source can be set, because propertyUpdatedOverride combines and
        // removes exactly these instances.
        uniqueIndex = _currentUniqueIndex++;
        setThumbnailDirty(true);
        setCustomClipRect(Rect.getEmpty());

        // DuringInit is true only while onInit runs, so the view can tell initial setup apart from
        // later updates.
        setView(createView());
        getView().setViewport(Rect.getEmpty());
        onViewCreated(getView());
        getView().setDuringInit(true);
        getView().onInit();
        getView().setDuringInit(false);

        setDefaultStyleKey(SeriesImplementation.class);

        // Window rect changes from the viewer are dropped while the viewer asks for them to be
        // ignored; otherwise they go to windowRectChangedOverride.
        seriesViewer_WindowRectChanged = new RectChangedEventHandler()
        {
            @Override
            public void invoke(Object sender, RectChangedEventArgs e)
            {
                if (getSeriesViewer() != null && getSeriesViewer().getIgnoreWindowChanges())
                {
                    return;
                }
                windowRectChangedOverride(e.getOldRect(), e.getNewRect());
            }
        };

        // The viewer's and sync link's property updates share this series' dispatcher, so
        // propertyUpdatedOverride sees names from all three sources.
        seriesViewer_PropertyUpdated = new PropertyUpdatedEventHandler()
        {
            @Override
            public void invoke(Object sender, PropertyUpdatedEventArgs e)
            {
                propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }
        };

        // Every fast-items-source event marks the thumbnail dirty and notifies the viewer when one
        // exists, then passes the action, position, count and property name to
        // dataUpdatedOverride.
        fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>()
        {
            @Override
            public void invoke(Object sender, FastItemsSourceEventArgs e)
            {
                if (getSeriesViewer() != null)
                {
                    setThumbnailDirty(true);
                    getSeriesViewer().notifyThumbnailDataChanged();
                }
                dataUpdatedOverride(e.getAction(), e.getPosition(), e.getCount(), e.getPropertyName());
            }
        };

        // The series subscribes to its own PropertyUpdated, which is how dependency-property
        // callbacks reach propertyUpdatedOverride.
        setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
        {
            @Override
            public void invoke(Object sender, PropertyUpdatedEventArgs e)
            {
                propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }
        }));

        setRootCanvas(new Canvas());

        // The animator's interval comes from the transition duration, which is 0 at construction
        // unless a subclass changed the default.
        this.setAnimator(new DoubleAnimator(0, 1, getTransitionDuration()));
        getAnimator().setPropertyChanged(Delegate.combine(getAnimator().getPropertyChanged(), new PropertyChangedEventHandler()
        {
            @Override
            public void invoke(Object sender, PropertyChangedEventArgs e)
            {
                animator_PropertyChanged(sender, e);
            }
        }));
        //initialize the visibility proxy
        Binding b = new Binding("Visibility");
        // Binding VisibilityProxy to this object's Visibility turns each Visibility change into a
        // VisibilityProxy notification.
        b.setSource(this);
        this.setBinding(visibilityProxyProperty, b);
    }

    protected void animator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        // Copies the animator's progress into TransitionProgress on each of its property changes.
        setTransitionProgress(getAnimator().getTransitionProgress());
    }

    /**
    *Creates an instance of a SeriesView.
    */
    protected SeriesView createView()
    {
        // Subclasses override this to supply a specialised view; it is called by the constructor,
        // renderThumbnail and ensureAlternateView.
        return new SeriesView(this);
    }

    /**
    *Called when the View of SeriesImplementation is created.
    *@param view The new instance of view.
    */
    public void onViewCreated(SeriesView view)
    {
    }

    public void onSeriesAttached()
    {
        // With a sync link and an items source but no fast source yet, the link supplies one
        // before the view is told the series is attached.
        if (this.getFastItemsSource() == null && this.getSyncLink() != null)
        {
            if (getItemsSource() != null)
            {
                this.setFastItemsSource(((IFastItemsSourceProvider)Caster.dynamicCast(getSyncLink(), IFastItemsSourceProvider.class)).getFastItemsSource(this.getItemsSource()));
            }
        }
        getView().onSeriesAttached();
    }

    public void onSeriesDetached()
    {
        clearLegendItems();
        // Gives the fast source back to the sync link when one is set, so the link's entry for
        // this items source is released; the view is told last.
        if (this.getFastItemsSource() != null && this.getSyncLink() != null)
        {
            if (getItemsSource() != null)
            {
                this.setFastItemsSource(((IFastItemsSourceProvider)Caster.dynamicCast(getSyncLink(), IFastItemsSourceProvider.class)).releaseFastItemsSource(this.getItemsSource()));
            }
        }
        getView().onSeriesDetached();
    }

    /**
    *Gets an IFastItemColumn that contains values from the specified property.
    */
    protected IFastItemColumn__1<Double> registerDoubleColumn(String propertyName)
    {
        // Needs a fast items source; the column is registered on that source by property name.
        return getFastItemsSource().registerColumn(propertyName);
    }

    protected IFastItemColumn__1<Integer> registerIntColumn(String propertyName)
    {
        return getFastItemsSource().registerColumnInt(propertyName);
    }

    protected IFastItemColumn__1<Object> registerObjectColumn(String propertyName)
    {
        return getFastItemsSource().registerColumnObject(propertyName);
    }

    protected Rect getViewport()
    {
        // Returns an empty rect when there is no view yet.
        return getView() != null ? getView().getViewport() : Rect.getEmpty();
    }

    private String sanitizeTypeName(String name)
    {
        // Removes every occurrence of "Implementation", so a class named LineSeriesImplementation
        // is exported as LineSeries.
        name = name.replace("Implementation", "");
        return name;
    }

    /**
    *Used internally to export SeriesVisualData for the ContentInfoRecorder.
    */
    public SeriesVisualData exportVisualData()
    {
        // The base fields are filled first, then the subclass adds its own, then the view adds its
        // shapes.
        SeriesVisualData data = new SeriesVisualData();
        data.setViewport(this.getViewport());
        String name = this.getClass().getSimpleName();
        name = sanitizeTypeName(name);
        data.setType(name);
        data.setName(this.getName());
        data.setOpacity(this.getOpacity());
        exportVisualDataOverride(data);
        getView().exportViewShapes(data);
        return data;
    }

    /**
    *Used internally to export SeriesVisualData for the ContentInfoRecorder.
    *Override this, don't call it directly.
    */
    protected void exportVisualDataOverride(SeriesVisualData sv)
    {

    }

    private Object _externalObject;

    /**
    *An object that is set by the user. Could be used to get a reference to another object.
    */
    public Object setExternalObject(Object value)
    {
        return _externalObject = value;
    }

    public Object getExternalObject()
    {
        return _externalObject;
    }

    public SeriesComponentsFromView getSeriesComponentsFromView()
    {
        return this.getView().getSeriesComponentsFromView();
    }

    public void setMarkerCanvas(Canvas value)
    {
        updateMarkerCanvas(value);
    }

    public void updateMarkerCanvas(Canvas value)
    {
        getView().setMarkerCanvas(value);
    }

    public void showTooltip(Point point, Action__1<Object> callback)
    {
        getView().showToolTip(point, callback);
    }

    /**
    *At this time dont look at any external views for tooltips.
    */
    public boolean getUseOverlaySchdeduler()
    {
        return false;
    }

    public void provideContext(RenderingContext context, RenderingContext overlayContext)
    {
        getView().onContextProvided(context, overlayContext);
    }

    public void provideViewport(Rect viewport)
    {
        // Passes the current viewport as the old value, so the override hook sees the change.
        onViewportChanged(getViewport(), viewport);
    }

    public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        // Changes are ignored until a fast items source exists.
        if (getFastItemsSource() != null)
        {
            getFastItemsSource().handleCollectionChanged(e);
        }
    }

    public void notifySetItem(int index, Object oldItem, Object newItem)
    {
        // Each notify method wraps its change in a collection-changed event and hands it to the
        // fast items source through handleCollectionChanged.
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }

    public void notifyClearItems()
    {
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }

    public void notifyInsertItem(int index, Object newItem)
    {
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
    }

    public void notifyRemoveItem(int index, Object oldItem)
    {
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
    }

    public void styleUpdated()
    {
        renderSeries(false);
    }

    private Object _tooltipTemplate;

    public Object setTooltipTemplate(Object value)
    {
        return _tooltipTemplate = value;
    }

    public Object getTooltipTemplate()
    {
        return _tooltipTemplate;
    }

    private Func__2<Object, Object> _flattenEventArgs;

    public Func__2<Object, Object> setFlattenEventArgs(Func__2<Object, Object> value)
    {
        return _flattenEventArgs = value;
    }

    public Func__2<Object, Object> getFlattenEventArgs()
    {
        return _flattenEventArgs;
    }

    protected Object _coercionMethods;

    public Object setCoercionMethods(Object value)
    {
        return _coercionMethods = value;
    }

    public Object getCoercionMethods()
    {
        return _coercionMethods;
    }

    private boolean _expectFunctions = false;

    public boolean setExpectFunctions(boolean value)
    {
        return _expectFunctions = value;
    }

    public boolean getExpectFunctions()
    {
        return _expectFunctions;
    }

    public DataContext getHitDataContext(Point point)
    {
        return null;
    }

    public double getTotalMilliseconds()
    {
        return getTransitionDuration();
    }

    public double getTotalTransitionInMilliseconds()
    {
        return getTransitionInDuration();
    }

    private Object _lastHoverItem;

    public Object setLastHoverItem(Object value)
    {
        return _lastHoverItem = value;
    }

    public Object getLastHoverItem()
    {
        return _lastHoverItem;
    }

    private boolean _mouseIsOver;

    public boolean setMouseIsOver(boolean value)
    {
        return _mouseIsOver = value;
    }

    public boolean getMouseIsOver()
    {
        return _mouseIsOver;
    }

    private boolean _pressed;

    private boolean setPressed(boolean value)
    {
        return _pressed = value;
    }

    private boolean getPressed()
    {
        return _pressed;
    }

    private boolean _useDeferredMouseEnterAndLeave = false;

    private boolean setUseDeferredMouseEnterAndLeave(boolean value)
    {
        return _useDeferredMouseEnterAndLeave = value;
    }

    protected boolean getUseDeferredMouseEnterAndLeave()
    {
        return _useDeferredMouseEnterAndLeave;
    }

    //when to fire series events (wait for first markerpoint or not)
    protected boolean getShouldDeferEnterAndLeave()
    {
        return getUseDeferredMouseEnterAndLeave();
    }

    private boolean _isMouseEnterDeferred;

    public boolean setIsMouseEnterDeferred(boolean value)
    {
        return _isMouseEnterDeferred = value;
    }

    public boolean getIsMouseEnterDeferred()
    {
        return _isMouseEnterDeferred;
    }

    private boolean _isMouseLeaveDeferred;

    public boolean setIsMouseLeaveDeferred(boolean value)
    {
        return _isMouseLeaveDeferred = value;
    }

    public boolean getIsMouseLeaveDeferred()
    {
        return _isMouseLeaveDeferred;
    }

    protected HighlightingInfo getHighlightingInfo(Object item, Point point)
    {
        return null;
    }

    protected HighlightingInfo getMarkerHighlightingInfo(Object item, Point point)
    {
        return null;
    }

    private HighlightingInfo _lastHighlightingInfo;

    private HighlightingInfo setLastHighlightingInfo(HighlightingInfo value)
    {
        return _lastHighlightingInfo = value;
    }

    private HighlightingInfo getLastHighlightingInfo()
    {
        return _lastHighlightingInfo;
    }

    private HighlightingInfo _lastMarkerHighlightingInfo;

    private HighlightingInfo setLastMarkerHighlightingInfo(HighlightingInfo value)
    {
        return _lastMarkerHighlightingInfo = value;
    }

    private HighlightingInfo getLastMarkerHighlightingInfo()
    {
        return _lastMarkerHighlightingInfo;
    }

    protected void modifyHighlights(Object item, Point point, boolean forEnter, boolean forLeave)
    {
        // Skipped just after a zoom, while highlighting is not effective, or without a viewer.
        if (getSeriesViewer() != null && getSeriesViewer().justZoomed())
        {
            return;
        }

        if (!getActualIsHighlightingEnabled())
        {
            return;
        }
        if (getSeriesViewer() == null)
        {
            return;
        }
        HighlightingInfo markerInfo = null;
        boolean fade = false;
        HighlightingInfo info;
        HighlightingManager hManager = getSeriesViewer().getHighlightingManager();
        DoubleAnimator ani = getSeriesViewer().getHighlightingAnimator();
        // A leave ends the last recorded highlight. Otherwise a new highlight is computed, a
        // different previous one is ended, and the new one is recorded.
        if (forLeave && getLastHighlightingInfo() != null)
        {
            info = getLastHighlightingInfo();

        }
        else
        {
            info = getHighlightingInfo(item, point);
            if (getLastHighlightingInfo() != null && getLastHighlightingInfo() != info)
            {
                if (getSeriesViewer() != null)
                {
                    hManager.endHighlight(getLastHighlightingInfo());
                }
            }
            setLastHighlightingInfo(info);
        }

        // Marker highlights follow the same record-and-replace pattern, but only for series that
        // report markers.
        if (this.getHasMarkers())
        {
            if (forLeave && getLastMarkerHighlightingInfo() != null)
            {
                markerInfo = getLastMarkerHighlightingInfo();
            }
            else
            {
                markerInfo = getMarkerHighlightingInfo(item, point);
                if (getLastMarkerHighlightingInfo() != null && getLastMarkerHighlightingInfo() != markerInfo)
                {
                    hManager.endHighlight(getLastMarkerHighlightingInfo());
                }
                setLastMarkerHighlightingInfo(markerInfo);
            }
        }

        // A leave ends both highlights and an enter starts them; a call that is neither only
        // updates the records.
        if (forLeave)
        {
            hManager.endHighlight(info);
            if (markerInfo != null)
            {
                hManager.endHighlight(markerInfo);
            }
        }
        else if (forEnter || fade)
        {
            hManager.startHighlight(info);
            if (markerInfo != null)
            {
                hManager.startHighlight(markerInfo);
            }
        }

        // The shared highlighting animator is started when idle and given a positive interval.
        // With a zero interval the viewer applies highlights at full progress straight away.
        if (!ani.animationActive())
        {
            if (ani.getIntervalMilliseconds() > 0)
            {
                ani.start();
            }
        }
        if (ani.getIntervalMilliseconds() == 0)
        {
            getSeriesViewer().updateHighlights(1);
        }

    }

    public void onMouseEnter(Point point, Object sender, Object parent)
    {
        // Hover state, visual state and the last hovered item are set before any event goes out.
        this.getView().goToMouseOverState();

        this.setMouseIsOver(true);
        Object item = item(sender, point);
        setLastHoverItem(item);
        // The tooltip is shown only once the series has rendered through a clean content-info
        // subscription.
        if (getSeriesViewer() != null && !getContentInfo().getIsDirty())
        {
            getView().updateToolTip(point, item, parent);
        }
        // Reset on every enter so a deferral left over from an earlier hover cannot suppress this
        // one.
        _isMouseEnterDeferred = false;
        // With deferral on and no item under the pointer, the enter event waits until onMouseMove
        // finds an item.
        if (getShouldDeferEnterAndLeave() && item == null)
        {
            _isMouseEnterDeferred = true;
        }
        if (getSeriesViewer() != null)
        {
            if (!_isMouseEnterDeferred)
            {
                // Once an enter has fired under deferral, a matching leave is armed so
                // onMouseLeave reports it.
                if (getShouldDeferEnterAndLeave())
                {
                    _isMouseLeaveDeferred = true;
                }
                modifyHighlights(item, toWorldPosition(point), true, false);
                getSeriesViewer().onSeriesMouseEnter(this, item, parent);
            }
        }

    }

    //event fired on an explicit call from somewhere else (like SeriesViewer).
    public void simulateHover(final Point point)
    {
        DataContext cont = null;
        ByRefParam<DataContext> brpCont = new ByRefParam<DataContext>(cont);
        // The viewer's hit test decides whether this series lies under the point and supplies the
        // data context for the synthesised events.
        SeriesImplementation series = getSeriesViewer().getView().getHitSeries(point, false, brpCont);
        cont = brpCont.value;
        if (series == this)
        {
            Object v = null;
            Object parent = null;
            // An enter is synthesised only when not already hovering, and a move follows in either
            // case. When another series or nothing is hit, a hovering series receives a leave.
            if (!this.getMouseIsOver())
            {
                this.onMouseEnter(point, cont, parent);
            }
            this.onMouseMove(point, cont, parent);
        }
        else
        {
            if (getMouseIsOver())
            {
                onMouseLeave(point, null, null);
            }
        }
    }

    //event fired after pointer moves while the mouse is still over the item.
    public void onMouseMove(Point point, Object sender, Object parent)
    {
        this.setMouseIsOver(true);
        Object item = this.item(sender, point);
        // The tooltip follows every move; the last hovered item is updated only when an item is
        // found, so a later leave can still report it.
        getView().updateToolTip(point, item, parent);
        if (item != null)
        {
            setLastHoverItem(item);
        }

        if (getSeriesViewer() != null && item != null)
        {
            // A pending enter fires at the first move that finds an item, and arms the matching
            // leave.
            if (_isMouseEnterDeferred)
            {
                _isMouseEnterDeferred = false;
                _isMouseLeaveDeferred = true;
                modifyHighlights(item, toWorldPosition(point), true, false);
                getSeriesViewer().onSeriesMouseEnter(this, item, parent);
            }
        }
        if (getSeriesViewer() != null)
        {
            // Move events go out when deferral is off or an item is present, and never while an
            // enter is still pending.
            if (!getShouldDeferEnterAndLeave() || item != null)
            {
                if (!_isMouseEnterDeferred)
                {
                    modifyHighlights(item, toWorldPosition(point), true, false);
                    getSeriesViewer().onSeriesMouseMove(this, item, parent);
                }
            }
        }
        // Under deferral, moving off every item sends a leave for the last hovered item and puts
        // the series back into the pending-enter state.
        if (item == null && !_isMouseEnterDeferred && getShouldDeferEnterAndLeave())
        {
            modifyHighlights(item, toWorldPosition(point), false, true);
            getSeriesViewer().onSeriesMouseLeave(this, getLastHoverItem(), parent);
            _isMouseLeaveDeferred = false;
            _isMouseEnterDeferred = true;
        }
    }

    public void onMouseLeave(Point point, Object sender, Object parent)
    {
        // Visual state, hover flag and tooltip are always reset. The leave event and highlight end
        // fire only when a leave was armed or deferral is off, and both deferred flags are cleared
        // afterwards.
        this.getView().goToNormalState();
        this.setMouseIsOver(false);
        Object item = getLastHoverItem();
        getView().hideTooltip();
        if (getSeriesViewer() != null)
        {
            if (_isMouseLeaveDeferred || !getShouldDeferEnterAndLeave())
            {
                _isMouseLeaveDeferred = false;
                _isMouseEnterDeferred = false;
                modifyHighlights(item, toWorldPosition(point), false, true);
                getSeriesViewer().onSeriesMouseLeave(this, item, parent);
            }
        }
    }

    public void onLeftButtonDown(Point point, Object sender, Object parent)
    {
        // Remembered so onLostMouseCapture can finish an unfinished press.
        this.setPressed(true);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().onSeriesMouseLeftButtonDown(this, item(sender, point), parent);
        }
    }

    //event fired when the Left Button is released while the mouse is still over the item.
    public void onMouseLeftButtonUp(Point point, Object sender, Object parent)
    {
        this.setPressed(false);
        if (getSeriesViewer() != null)
        {
            // A release counts only while the pointer is still over this series.
            if (this.getMouseIsOver())
            {
                getSeriesViewer().onSeriesMouseLeftButtonUp(this, item(sender, point), parent);
            }
        }
    }

    //event fired due to some other reason (like moving the mouse out of the Window).
    public void onLostMouseCapture(Point point, Object sender, Object parent)
    {
        // Lost capture finishes the gesture in order: a pending press is released first, then a
        // leave is sent if the pointer was over the series.
        if (this.getPressed())
        {
            this.onMouseLeftButtonUp(point, sender, parent);
        }
        if (this.getMouseIsOver())
        {
            this.onMouseLeave(point, sender, parent);
        }


    }

    public void onRightButtonDown(Point point, Object sender, Object parent)
    {
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().onSeriesMouseRightButtonDown(this, item(sender, point), parent);
        }
    }

    public void onRightButtonUp(Point point, Object sender, Object parent)
    {
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().onSeriesMouseRightButtonUp(this, item(sender, point), parent);
        }
    }

    private void clearLegendItems()
    {
    }

    public void releaseItemsSource(IFastItemsSourceProvider link)
    {
        // Both methods replace the fast items source with what the link returns for the current
        // items source.
        setFastItemsSource(link.releaseFastItemsSource(this.getItemsSource()));
    }

    public void registerItemsSource(IFastItemsSourceProvider link)
    {
        setFastItemsSource(link.getFastItemsSource(this.getItemsSource()));
    }

    /**
    *Indicates whether the series should animate in.
    */
    protected boolean shouldTransitionIn()
    {

        // The base class never transitions in; subclasses opt in.
        return false;
    }

    /**
    *Determine if appearance transitions should happen.
    */
    public boolean shouldAnimate(boolean animate)
    {
        //if animate is set AND time > 0
        if ((animate && getTotalMilliseconds() > 0) || (animationActive() || (getTransitionInViable() && shouldTransitionIn() && getTotalTransitionInMilliseconds() > 0)))
        {
            return true;
        }
        return false;
    }

    protected void deregisterForAxis(AxisImplementation s)
    {
        if (s != null)
        {
            s.deregisterSeries(this);
        }
    }

    protected void registerForAxis(AxisImplementation s)
    {
        if (s != null)
        {
            s.registerSeries(this);
        }
    }

    public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> yValues, int period)
    {
        // These static members all delegate to TrendCalculators with the same values and period.
        return TrendCalculators.wMA(yValues, period);
    }

    public static IEnumerable__1<Double> eMA(IEnumerable__1<Double> yValues, int period)
    {
        return TrendCalculators.eMA(yValues, period);
    }

    public static IEnumerable__1<Double> mMA(IEnumerable__1<Double> yValues, int period)
    {
        return TrendCalculators.mMA(yValues, period);
    }

    public static IEnumerable__1<Double> cMA(IEnumerable__1<Double> yValues)
    {
        return TrendCalculators.cMA(yValues);
    }

    public static IEnumerable__1<Double> sMA(IEnumerable__1<Double> yValues, int period)
    {
        return TrendCalculators.sMA(yValues, period);
    }

    public static IEnumerable__1<Double> movingSum(IEnumerable__1<Double> yValues, int period)
    {
        return TrendCalculators.movingSum(yValues, period);
    }

    public static IEnumerable__1<Double> sTDEV(IEnumerable__1<Double> yValues, int period)
    {
        return TrendCalculators.sTDEV(yValues, period);
    }

    public static IEnumerable__1<Double> toEnumerableRange(Func__2<Integer, Double> a, int start, int length)
    {
        // Wraps the function and the range in an enumerable object; toEnumerable is the same call
        // with start 0.
        return new SeriesImplementationClosure47(new TypeInfo(Double.class), a, start, length);
    }
    public static IEnumerable__1<Double> toEnumerable(Func__2<Integer, Double> a, int length)
    {
        return toEnumerableRange(a, 0, length);
    }

    public PenLineCap setStartCap(PenLineCap value)
    {
        setValue(startCapProperty, value);
        return value;
    }

    public PenLineCap getStartCap()
    {
        return (PenLineCap)getValue(startCapProperty);
    }

    public PenLineCap setEndCap(PenLineCap value)
    {
        setValue(endCapProperty, value);
        return value;
    }

    public PenLineCap getEndCap()
    {
        return (PenLineCap)getValue(endCapProperty);
    }

    @Override
    public void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> windowRect)
    {
        getViewInfo(viewport, windowRect);
    }

    /**
     * Created with the series and returned as the same instance on every call.
     */
    private SeriesComponentsForView _seriesComponentsForView = new SeriesComponentsForView();

    public SeriesComponentsForView getSeriesComponentsForView()
    {
        return _seriesComponentsForView;
    }

    static class ToEnumerableRangeClosure
    {
        public int index;
        public Func__2<Integer, Double> expression;
        public int start;
        public int length;
    }

    class TooltipContextClosure
    {
        public Object item;
    }

    class SimulateHoverClosure
    {
        public DataContext cont;
        public Point point;
    }

    class EnsureAlternateViewClosure
    {
        public SeriesView view;
        public String viewIdentifier;
    }

    class RemoveAlternateViewClosure
    {
        public SeriesView view;
        public String viewIdentifier;
    }

    class ViewportViewInfoClosure
    {
        public ByRefParam<Rect> viewportRect;
        public ByRefParam<Rect> windowRect;
    }

    /**
     * Every dependency property registered below follows one pattern: its change callback passes
     * the name and the old and new values to raisePropertyChanged, so all reactions live in
     * propertyUpdatedOverride rather than in the callbacks. The default resolution is 1.0.
     */
    public static DependencyProperty resolutionProperty = DependencyProperty.register(ResolutionPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ResolutionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * The default of 0 means a render requested with animate true still does not animate unless
     * the duration is raised.
     */
    public static DependencyProperty transitionDurationProperty = DependencyProperty.register(TransitionDurationPropertyName, Integer.class, SeriesImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty transitionProgressProperty = DependencyProperty.register(TransitionProgressPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TransitionProgressPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty transitionEasingFunctionProperty = DependencyProperty.register(TransitionEasingFunctionPropertyName, EasingFunctionHandler.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TransitionEasingFunctionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty transitionInEasingFunctionProperty = DependencyProperty.register(TransitionInEasingFunctionPropertyName, EasingFunctionHandler.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TransitionInEasingFunctionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    private static final int AnimationTickMilliseconds = 10;

    private static final boolean UseDispatcherTimer = false;

    public static final String ItemsSourcePropertyName = "ItemsSource";
    /**
     * The previous items source is released from the sync link before the change is raised, so the
     * ItemsSource case in propertyUpdatedOverride only has to register the new one.
     */
    public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            SeriesImplementation scImpl = (SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class);
            if (scImpl.getSyncLink() != null)
            {
                ((IFastItemsSourceProvider)Caster.dynamicCast(scImpl.getSyncLink(), IFastItemsSourceProvider.class)).releaseFastItemsSource((IEnumerable)e.getOldValue());
            }
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static final String FastItemsSourcePropertyName = "FastItemsSource";
    /**
     * No default value is given here; a change moves the fast-items event handler between sources
     * in propertyUpdatedOverride.
     */
    public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, IFastItemsSource.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * These handler instances are created in the constructor and kept in fields so that the same
     * references can later be removed from the viewer, the sync link or a fast items source.
     */
    public RectChangedEventHandler seriesViewer_WindowRectChanged;


    public NotifyCollectionChangedEventHandler seriesViewer_SeriesCollectionChanged;

    public PropertyUpdatedEventHandler seriesViewer_PropertyUpdated;

    public EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;

    public static DependencyProperty legendItemVisibilityProperty = DependencyProperty.register(LegendItemVisibilityPropertyName, Visibility.class, SeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(LegendItemVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register(LegendItemBadgeTemplatePropertyName, DataTemplate.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(LegendItemBadgeTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register(LegendItemTemplatePropertyName, DataTemplate.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(LegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty discreteLegendItemTemplateProperty = DependencyProperty.register(DiscreteLegendItemTemplatePropertyName, DataTemplate.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(DiscreteLegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * -1 marks the index as unassigned; propertyUpdatedOverride looks it up when a viewer or sync
     * link is set.
     */
    public static DependencyProperty indexProperty = DependencyProperty.register(IndexPropertyName, Integer.class, SeriesImplementation.class, new PropertyMetadata(-1, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(IndexPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty titleProperty = DependencyProperty.register(TitlePropertyName, Object.class, SeriesImplementation.class, new PropertyMetadata("Series Title", new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TitlePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty brushProperty = DependencyProperty.register(BrushPropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(BrushPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty actualBrushProperty = DependencyProperty.register(ActualBrushPropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ActualBrushPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty outlineProperty = DependencyProperty.register(OutlinePropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(OutlinePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty actualOutlineProperty = DependencyProperty.register(ActualOutlinePropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ActualOutlinePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty miterLimitProperty = DependencyProperty.register(MiterLimitPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(MiterLimitPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * The default thickness is 1.5 converted by DeviceUtils.toPixelUnits.
     */
    public static DependencyProperty thicknessProperty = DependencyProperty.register(ThicknessPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5d), new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ThicknessPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty dashCapProperty = DependencyProperty.register(DashCapPropertyName, PenLineCap.class, SeriesImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(DashCapPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Registered with the literal "DashArray", which matches DashArrayPropertyName, so the
     * DashArray case in propertyUpdatedOverride picks it up.
     */
    public static DependencyProperty dashArrayProperty = DependencyProperty.register("DashArray", DoubleCollection.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged("DashArray", e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty toolTipProperty = DependencyProperty.register(ToolTipPropertyName, Object.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ToolTipPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty isHighlightingEnabledProperty = DependencyProperty.register(IsHighlightingEnabledPropertyName, Boolean.class, SeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(IsHighlightingEnabledPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty isDropShadowEnabledProperty = DependencyProperty.register(IsDropShadowEnabledPropertyName, Boolean.class, SeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(IsDropShadowEnabledPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * NaN defaults for blur and the offsets leave the shadow settings unset here.
     */
    public static DependencyProperty shadowBlurProperty = DependencyProperty.register(ShadowBlurPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ShadowBlurPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty shadowColorProperty = DependencyProperty.register(ShadowColorPropertyName, Color.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ShadowColorPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty useSingleShadowProperty = DependencyProperty.register(UseSingleShadowPropertyName, Boolean.class, SeriesImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(UseSingleShadowPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty shadowOffsetXProperty = DependencyProperty.register(ShadowOffsetXPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ShadowOffsetXPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty shadowOffsetYProperty = DependencyProperty.register(ShadowOffsetYPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ShadowOffsetYPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * NaN means use the chart's default; updateActualAreaFillOpacity resolves it into
     * ActualAreaFillOpacity.
     */
    public static DependencyProperty areaFillOpacityProperty = DependencyProperty.register(AreaFillOpacityPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(AreaFillOpacityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty actualAreaFillOpacityProperty = DependencyProperty.register(ActualAreaFillOpacityPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(ActualAreaFillOpacityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Defaults to 1000; getTotalTransitionInMilliseconds returns this value.
     */
    public static DependencyProperty transitionInDurationProperty = DependencyProperty.register(TransitionInDurationPropertyName, Integer.class, SeriesImplementation.class, new PropertyMetadata(1000, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TransitionInDurationPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty transitionInSpeedTypeProperty = DependencyProperty.register(TransitionInSpeedTypePropertyName, TransitionInSpeedType.class, SeriesImplementation.class, new PropertyMetadata(TransitionInSpeedType.AUTO, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(TransitionInSpeedTypePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static final String StartCapPropertyName = "StartCap";

    /**
     * Both line caps default to ROUND, while DashCap defaults to FLAT.
     */
    public static DependencyProperty startCapProperty = DependencyProperty.register(StartCapPropertyName, PenLineCap.class, SeriesImplementation.class, new PropertyMetadata(PenLineCap.ROUND, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(StartCapPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static final String EndCapPropertyName = "EndCap";

    public static DependencyProperty endCapProperty = DependencyProperty.register(EndCapPropertyName, PenLineCap.class, SeriesImplementation.class, new PropertyMetadata(PenLineCap.ROUND, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((SeriesImplementation)Caster.dynamicCast(d, SeriesImplementation.class)).raisePropertyChanged(EndCapPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Trend-line property names are declared here only as constants; this class registers no
     * properties for them.
     */
    public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";

    public static final String TrendLineTypePropertyName = "TrendLineType";

    public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";

    public static final String TrendLineBrushPropertyName = "TrendLineBrush";

    public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";

    public static final String TrendLineThicknessPropertyName = "TrendLineThickness";

    public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";

    public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";

}

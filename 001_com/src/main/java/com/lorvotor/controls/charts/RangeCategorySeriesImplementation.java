package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/** Base implementation for category series that have a high and a low value per data point. */
public abstract class RangeCategorySeriesImplementation extends CategorySeriesImplementation implements IHasHighLowValueCategory, IIsCategoryBased {

    /** Override to create a view of the required type.
     * @return View of the required type. */
    protected SeriesView createView() {
        return new RangeCategorySeriesView(this);
    }

    /** Apply a view to an existing model.
     * @param view The view to apply. */
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // The cast means this model only accepts a RangeCategorySeriesView. The frame preparer and
        // rasterizePolygon both read the view from _rangeView.
        this.setRangeView((RangeCategorySeriesView)view);
    }

    private RangeCategorySeriesView _rangeView;

    public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
    {
        _rangeView = value;
        return value;
    }


    public RangeCategorySeriesView getRangeView()
    {
        return _rangeView;
    }


    /** Initializes an instance of the <b>RangeCategorySeriesImplementation</b> class. */
    public RangeCategorySeriesImplementation() {
        // The view must already be set here, because its bucket calculator is read. _rangeView has
        // no field initializer, so a value assigned during the base constructor is not
        // overwritten.
        this.setRangeFramePreparer(new RangeCategoryFramePreparer((ISupportsMarkers)this, this.getRangeView(), (IHasHighLowValueCategory)this, (IIsCategoryBased)this, this.getRangeView().getBucketCalculator()));
    }

    private RangeCategoryFramePreparer _rangeFramePreparer;

    public RangeCategoryFramePreparer setRangeFramePreparer(RangeCategoryFramePreparer value)
    {
        _rangeFramePreparer = value;
        return value;
    }


    public RangeCategoryFramePreparer getRangeFramePreparer()
    {
        return _rangeFramePreparer;
    }


    /** The name of the property on the underlying data object containing the low value for the range of each data point. */
    public static final String LowMemberPathPropertyName = "LowMemberPath";


    /** Identifies the <b>LowMemberPath</b> dependency property. */
    public static DependencyProperty lowMemberPathProperty =
        DependencyProperty.register(LowMemberPathPropertyName, 
            String.class, 
            RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    ((RangeCategorySeriesImplementation)Caster.dynamicCast(object, RangeCategorySeriesImplementation.class)).raisePropertyChanged(LowMemberPathPropertyName, args.getOldValue(), args.getNewValue());
                } }));


    /** The name of the property on the underlying data object containing the low value for the range of each data point. */
    public String setLowMemberPath(String value)
    {
        setValue(lowMemberPathProperty, value);
        return value;
    }

    /** The name of the property on the underlying data object containing the low value for the range of each data point. */
    public String getLowMemberPath()
    {
        return (String)getValue(lowMemberPathProperty);
    }



    /** Low column for the series. */
    private IFastItemColumn__1<Double> lowColumn;

    /** Low column name */
    public static final String LowColumnPropertyName = "LowColumn";
    private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
    {
        // The change event fires only when the reference differs, so setting the same column again
        // raises nothing.
        if (this.lowColumn != value)
        {
            IFastItemColumn__1<Double> old = this.lowColumn;
            this.lowColumn = value;
            raisePropertyChanged(LowColumnPropertyName, old, this.lowColumn);
        }
        return value;
    }

    /** Low column for the series. */
    public IFastItemColumn__1<Double> getLowColumn()
    {
        return this.lowColumn;
    }

    /** The name of the property on the underlying data object containing the high value for the range of each data point. */
    public static final String HighMemberPathPropertyName = "HighMemberPath";


    /** Identifies the <b>HighMemberPath</b> dependency property. */
    public static DependencyProperty highMemberPathProperty =
        DependencyProperty.register(HighMemberPathPropertyName, 
            String.class, 
            RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
                public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
                    ((RangeCategorySeriesImplementation)Caster.dynamicCast(object, RangeCategorySeriesImplementation.class)).raisePropertyChanged(HighMemberPathPropertyName, args.getOldValue(), args.getNewValue());
                } }));


    /** The name of the property on the underlying data object containing the high value for the range of each data point. */
    public String setHighMemberPath(String value)
    {
        setValue(highMemberPathProperty, value);
        return value;
    }

    /** The name of the property on the underlying data object containing the high value for the range of each data point. */
    public String getHighMemberPath()
    {
        return (String)getValue(highMemberPathProperty);
    }



    /** High column for the series. */
    private IFastItemColumn__1<Double> highColumn;

    /** High column name */
    public static final String HighColumnPropertyName = "HighColumn";
    private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
    {
        // The change event fires only when the reference differs, so setting the same column again
        // raises nothing.
        if (this.highColumn != value)
        {
            IFastItemColumn__1<Double> old = this.highColumn;
            this.highColumn = value;
            raisePropertyChanged(HighColumnPropertyName, old, this.highColumn);
        }
        return value;
    }

    /** High column for the series. */
    public IFastItemColumn__1<Double> getHighColumn()
    {
        return this.highColumn;
    }

/** Transition-In Mode of this series.
     * @return CategoryTransitionInMode.Expand.
     */
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.EXPAND;
    }

    /** Performs actual rendering of the frame. This method can be overriden by derivatives that need custom rendering behavior.
     * @param frame Frame prepared for this series.
     * @param view Series view. */
    public void renderFrame(CategoryFrame frame, CategorySeriesView view) {
        super.renderFrame(frame, view);
        // Markers are rasterized after the base frame render, and colorized only once they exist.
        CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
        this.colorizeMarkers(view, frame);
    }

    protected void rasterizePolygon(Polyline topLine, Polygon area, Polyline bottomLine, int level, List__1<float[]> coordinates, boolean getLeftHandSide) {
        // delegate back to view
        this.getRangeView().rasterizePolygon(topLine, area, bottomLine, level, coordinates, getLeftHandSide);
    }

    private CategoryFrame _alternateFrame;

    private CategoryFrame setAlternateFrame(CategoryFrame value)
    {
        _alternateFrame = value;
        return value;
    }


    private CategoryFrame getAlternateFrame()
    {
        return _alternateFrame;
    }


    /** Scrolls the content of the window into view
     * @param item Data item to scroll into view.
     * @return True if the item was found. */
    public boolean scrollIntoView(Object item) {

        // normalized rectangle
        Rect rect = new Rect(0.0d, 0.0d, 1.0d, 1.0d);

        // An empty window or viewport forces itemIndex to -1, so nothing scrolls and the method
        // returns false.
        Rect normalizedWindowRect = this.getView() != null ? this.getView().getWindowRect() : Rect.getEmpty();
        Rect normalizedContentRect = this.getView() != null ? this.getView().getViewport() : Rect.getEmpty();

        // check that data source contains our item
        int itemIndex = normalizedWindowRect.getIsEmpty() || normalizedContentRect.getIsEmpty() || this.getFastItemsSource() == null ? -1 : this.getFastItemsSource().indexOf(item);

        // get scaled position
        AxisImplementation xAxis = this.fetchXAxis();
        AxisImplementation yAxis = this.fetchYAxis();
        double x = Double.NaN;
        if (xAxis != null)
        {
            // Scaling uses the unit rect for both window and viewport, so x comes out in
            // normalized 0..1 coordinates. These match the window rect.
            ScalerParams args = new ScalerParams(rect, rect, xAxis.getIsInverted());
            x = xAxis.getScaledValue(itemIndex, args);
        }

        // A NaN x stays NaN after the offset is added, and the horizontal adjustment below is then
        // skipped.
        x += xAxis != null ? this.getRangeFramePreparer().getOffset((ICategoryScaler)Caster.dynamicCast(xAxis, ICategoryScaler.class), new Rect(0.0d, 0.0d, 1.0d, 1.0d), new Rect(0.0d, 0.0d, 1.0d, 1.0d)) : 0.0d;

        // act only if the item was found
        if (itemIndex >= 0 && normalizedWindowRect != null && normalizedContentRect != null)
        {
            if (!Double.isNaN(x))
            {
                // An item within 10% of either window edge is pushed 40% of the width inward, and
                // the window is then centred on it. Example: left 0.2, width 0.5, x 0.22 is below
                // 0.25, so x becomes 0.42 and the new left is 0.42 - 0.25 = 0.17.
                if (x < normalizedWindowRect._left + 0.1d * normalizedWindowRect._width)
                {
                    x += 0.4d * normalizedWindowRect._width;
                }
                if (x > normalizedWindowRect._right - 0.1d * normalizedWindowRect._width)
                {
                    x -= 0.4d * normalizedWindowRect._width;
                }
                normalizedWindowRect.setX(x - 0.5d * normalizedWindowRect._width);
            }

            // The vertical adjustment runs only when the item's index falls inside the high
            // column.
            if (yAxis != null &&
                this.getHighColumn() != null &&
                itemIndex < this.getHighColumn().getCount())
            {
                // get scaled low and high
                ScalerParams yArgs = new ScalerParams(rect, rect, yAxis.getIsInverted());
                double high = yAxis.getScaledValue((double)this.getHighColumn().getItem(itemIndex), yArgs);
                double low = yAxis.getScaledValue((double)this.getLowColumn().getItem(itemIndex), yArgs);
                if (!Double.isNaN(high) && !Double.isNaN(low))
                {
                    double range = Math.abs(low - high);
                    // A range taller than the window grows the window to exactly span low..high.
                    // Otherwise only low is kept in view, using the same 10%/40% nudge and
                    // centring as on x.
                    if (normalizedWindowRect._height < range)
                    {
                        normalizedWindowRect.setHeight(range);
                        normalizedWindowRect.setY(Math.min(low, high));
                    }
                    else
                    {
                        if (low < normalizedWindowRect._top + 0.1d * normalizedWindowRect._height)
                        {
                            low += 0.4d * normalizedWindowRect._height;
                        }
                        if (low > normalizedWindowRect._bottom - 0.1d * normalizedWindowRect._height)
                        {
                            low -= 0.4d * normalizedWindowRect._height;
                        }
                        normalizedWindowRect.setY(low - 0.5d * normalizedWindowRect._height);
                    }
                }
            }

            // notify synclink with a window change
            if (this.getSyncLink() != null)
            {
                this.getSyncLink().windowNotify(this.getSeriesViewer(), normalizedWindowRect);
            }
        }

        // The return value reports only whether the item was found, not whether the window
        // actually moved.
        if (itemIndex >= 0)
        {
            return true;
        }

        return false;
    }

    /** Called when a property of the series has been updated.
     * @param sender Object whose property has changed value.
     * @param propertyName Name of the property that has changed.
     * @param oldValue Old value of the property.
     * @param newValue New value of the property. */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // A Java switch on a null String throws NullPointerException, so null names are filtered
        // out first.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            case "FastItemsSource":
                // Old columns are deregistered from the old source before new ones are registered
                // on the new source. Without a new source, both columns stay null.
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).deregisterColumn(this.getLowColumn());
                    ((IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class)).deregisterColumn(this.getHighColumn());
                    this.setLowColumn(null);
                    this.setHighColumn(null);
                }

                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
                {
                    this.setLowColumn(this.registerDoubleColumn(this.getLowMemberPath()));
                    this.setHighColumn(this.registerDoubleColumn(this.getHighMemberPath()));
                }

                // When updateNumericAxisRange returns true the axis range changed and no redraw is
                // made here. Otherwise buckets are recalculated and the series redrawn.
                if (!this.updateNumericAxisRange())
                {
                    // recalc buckets
                    this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;
            case "LowMemberPath":
                // Re-registering replaces the column. setLowColumn then raises LowColumn, and the
                // LowColumn case below does the range update and redraw.
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getLowColumn());
                    this.setLowColumn(this.registerDoubleColumn(this.getLowMemberPath()));
                }
                break;
            case LowColumnPropertyName:
                if (!this.updateNumericAxisRange())
                {
                    // recalc buckets
                    this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;
            case "HighMemberPath":
                // Re-registering replaces the column. setHighColumn then raises HighColumn, and
                // the HighColumn case below does the range update and redraw.
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getHighColumn());
                    this.setHighColumn(this.registerDoubleColumn(this.getHighMemberPath()));
                }
                break;
            case HighColumnPropertyName:
                if (!this.updateNumericAxisRange())
                {
                    // recalc buckets
                    this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;
        }
    }

    /** Calculates actual numeric range of the series values.
     * @param axis Axis on whose scale series values need to be represented.
     * @return Numeric range of series values on the axis' scale. */
    public AxisRange getRange(AxisImplementation axis) {
        // No range is reported until both columns exist and hold items.
        if (this.getLowColumn() == null || this.getLowColumn().getCount() == 0 || this.getHighColumn() == null || this.getHighColumn().getCount() == 0)
        {
            return null;
        }

        if (axis == this.fetchXAxis())
        {
            // The x range spans only indices present in both columns. Example: 10 low and 8 high
            // values give 0..7.
            int itemsCount = Math.min((int)this.getLowColumn().getCount(), (int)this.getHighColumn().getCount());
            return new AxisRange(0.0d, (double)(itemsCount) - 1.0d);
        }
        else if (axis == this.fetchYAxis())
        {
            // The y range covers both columns, from the smaller minimum to the larger maximum. The
            // final min/max keeps the range ordered.
            double min = Math.min((double)this.getLowColumn().getMinimum(), (double)this.getHighColumn().getMinimum());
            double max = Math.max((double)this.getLowColumn().getMaximum(), (double)this.getHighColumn().getMaximum());
            return new AxisRange(Math.min(min, max), Math.max(min, max));
        }
        // Axes other than this series' x and y axes get no range.
        return null;
    }

    /** Invoked when data in the data source is updated.
     * @param action Actions that is being reported.
     * @param index Index of the change.
     * @param count Number of items.
     * @param propertyName Name of the property that has changed, applicable only when action is CHANGE. */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName) {
        // A sorting x axis is notified before buckets are recalculated.
        if (this.fetchXAxis() != null && Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class) != null)
        {
            ((ISortingAxis)Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class)).notifyDataChanged();
        }

        switch (action)
        {
            case REMOVE:
            // Item count changed, so buckets are recomputed before the axis range is checked.
            case INSERT:
                // recalc buckets
                this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                // first, check if update range changed our axis
                if (!this.updateNumericAxisRange())
                {
                    // otherwise, redraw
                    this.renderSeries(true);
                }

                break;

            case REPLACE:
                // A replace redraws only when both member paths are set and buckets already exist
                // (bucketSize > 0). Bucket sizes are not recomputed here.
                if (this.getLowMemberPath() != null && this.getHighMemberPath() != null)
                {
                    if (this.getCategoryView().getBucketCalculator().bucketSize > 0 && !this.updateNumericAxisRange())
                    {
                        this.renderSeries(true);
                    }
                }
                break;
            case CHANGE:
                // Only changes to the low or high member trigger a range update or redraw.
                if ((java.util.Objects.equals(propertyName, this.getLowMemberPath()) || java.util.Objects.equals(propertyName, this.getHighMemberPath())) && !this.updateNumericAxisRange())
                {
                    this.renderSeries(true);
                }

                break;
            case RESET:
                // recalc buckets
                this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                if (!this.updateNumericAxisRange())
                {
                    this.renderSeries(true);
                }
                break;
        }
    }

    /** Validates current series state, along with the state of its model and data. Can be used as override for derivatives.
     * @param renderSize Available area size.
     * @param dataRect Data coordinate system rectangle.
     * @param view The view this model is on.
     * @return True - if the series have context that is ready for painting. */
    public boolean validateSeries(Rect renderSize, Rect dataRect, SeriesView view) {
        boolean isValid = super.validateSeries(renderSize, dataRect, view);

        // The series is never ready to paint unless both columns exist and are non-empty, whatever
        // the base class reports.
        if (this.getLowColumn() == null || this.getLowColumn().getCount() == 0 || this.getHighColumn() == null || this.getHighColumn().getCount() == 0)
        {
            isValid = false;
        }

        return isValid;
    }

    /** Prepares frame necessary for rendering. Inheriting classes can override this method to add functionality.
     * @param frame Frame being prepared. It is either default frame of the series or the one created especially for the passed in view.
     * @param view The view for which the frame will be prepared. */
    public void prepareFrame(CategoryFrame frame, CategorySeriesView view) {
        super.prepareFrame(frame, view);
        // The base frame is prepared first, then the range preparer adds the high/low data to the
        // same frame.
        this.getRangeFramePreparer().prepareFrame(frame, view);
    }

    @Override
    public CategoryMode getCurrentCategoryMode() {
        // A non-category x axis yields a null argument here.
        return this.preferredCategoryMode((CategoryAxisBaseImplementation)Caster.dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class));
    }

    @Override
    public ICategoryScaler getScaler() {
        return (ICategoryScaler)Caster.dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
    }

    @Override
    public IScaler getYScaler() {
        return (IScaler)Caster.dynamicCast(this.fetchYAxis(), IScaler.class);
    }

    @Override
    public IBucketizer getBucketizer() {
        return this.getCategoryView().getBucketCalculator();
    }

    public int getCurrentMode2Index() {
        return this.getMode2Index();
    }



    public IList__1<Double> getCategoryHighColumn() {
        return this.getHighColumn();
    }



    public IList__1<Double> getCategoryLowColumn() {
        return this.getLowColumn();
    }

    @Override
    public IDetectsCollisions provideCollisionDetector() {
        return new CollisionAvoider();
    }

    /**
     * Renders a thumbnail on the given surface within the given bounds
     * @param bounds The bounds to render within
     * @param surface The render surface
     */
    public void renderThumbnail(Rect bounds, RenderSurface surface) {
        // The thumbnail dirty state is read before the base render.
        this.getThumbnailDirty();
        super.renderThumbnail(bounds, surface);
    }



    @Override
    public void renderAlternateView(Rect renderSize, Rect seriesViewerSize, RenderSurface surface, String viewName) {
        super.renderAlternateView(renderSize, seriesViewerSize, surface, viewName);

        // get alt view
        SeriesView alternateView = (SeriesView)this.getAlternateViews().getItem(viewName);
        RangeCategorySeriesView altRangeSV = (RangeCategorySeriesView)alternateView;

        // force recalc of buckets
        // note: since this is the series level calculation, model resolution matching is needed.
        altRangeSV.getBucketCalculator().calculateBuckets(this.getResolution());

        alternateView.prepAltSurface(surface);

        // Return early when the alternate view is invalid.
        if (this.clearAndAbortIfInvalid(altRangeSV))
        {
            return;  // altView is null or it just becomes invalid.
        }

        CategorySeriesView altCatSV = (CategorySeriesView)Caster.dynamicCast(altRangeSV, CategorySeriesView.class);

        // instance
        RangeCategoryFramePreparer altPreparer = new RangeCategoryFramePreparer((ISupportsMarkers)Caster.dynamicCast(altCatSV, ISupportsMarkers.class), altRangeSV, (IHasHighLowValueCategory) this, (IIsCategoryBased) this, altRangeSV.getBucketCalculator());

        // init alt frame if needed.
        if (this.getAlternateFrame() == null)
        {
            // One alternate frame is created lazily and then reused. It is cleared on every call
            // so earlier content does not linger.
            this.setAlternateFrame(new CategoryFrame(3));
        }
        this.getAlternateFrame().clearFrame();
        altPreparer.prepareFrame(this.getAlternateFrame(), altCatSV);

        this.renderFrame(this.getAlternateFrame(), altCatSV);
    }

}

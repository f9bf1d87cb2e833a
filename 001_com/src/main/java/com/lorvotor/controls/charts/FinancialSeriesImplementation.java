/*
 * Plots category-axis series from open, high, low, close and volume values read from a fast items
 * source, adding bucketing, animated transitions, highlighting and derived financial columns to
 * SeriesImplementation. Member-path properties reach propertyUpdatedOverride, which registers one
 * double column per path with the items source and keeps columnToMapping and mappingToColumnName
 * in step. Column changes then ask the Y axis to update its range and re-render. Every render
 * first recomputes buckets on the FinancialSeriesView's bucket calculator, then validates, then
 * either draws a frame directly or rotates previousFrame, currentFrame and transitionFrame for an
 * animation. For a sorting X axis, sorted per-column arrays are cached and patched by
 * dataUpdatedOverride, while provideDataSource and provideSupportingCalculations hand indicator
 * code read-only sorted views, lazily computed typical, true range and true low columns, and
 * moving-average helpers.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.SafeEnumerable;
import com.lorvotor.controls.charts.util.SafeReadOnlyDoubleCollection;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Abstract: subclasses do the drawing through their FinancialSeriesView, and they may override
 * getHasIndividualElements to make highlighting cover one bucket instead of the whole series.
 */
public abstract class FinancialSeriesImplementation extends SeriesImplementation implements IHasCategoryAxis {
	/**
	 * Set only from onViewCreated, to the same view object the base class receives, typed as
	 * FinancialSeriesView so that bucket calculation, onRenderFrame and getWorldZeroValue can
	 * reach its members without casting each time.
	 */
	private FinancialSeriesView _financialView;
    /**
     * Generated for property {@link #getView()} of view type {@link FinancialSeriesView}.
     * @hide 
     */
    @Override
	public void onViewCreated(SeriesView view) {
        // The base call runs first so the base class has taken the view before the typed reference
        // is stored; the cast throws ClassCastException if a subclass supplies a view that is not
        // a FinancialSeriesView.
        super.onViewCreated(view);
        setFinancialView((FinancialSeriesView)view);
	}
	
	/**
	* Gets or sets the view for this series.
	* @hide 
	*/
    public FinancialSeriesView setFinancialView(FinancialSeriesView value) {
        // Stores the reference without raising a change notification and returns the argument so
        // callers can chain it.
        _financialView = value;
        return value;
    }

	/**
	* Gets or sets the view for this series.
	* @hide 
	*/
    public FinancialSeriesView getFinancialView() {
        return _financialView;
    }

	
	/**
     * Gets true. This property is used to check for Financial interfaces in a single call. 
     * @hide 
     */
    @Override
	public boolean getIsFinancial() {
		return true;
	}

	
    /**
     * Instantiates a new instance of the {@link FinancialSeriesImplementation} class.
     * @hide 
     */
    public FinancialSeriesImplementation() {
        // The render manager must exist before performCategoryStyleOverride runs, because that
        // method calls it without a null check. The effective custom-style flag starts false here
        // whatever the property holds, and it changes only when the IsCustomCategoryStyleAllowed
        // property changes.
        this.renderManager = new CategorySeriesRenderManager();
        this.setActualIsCustomCategoryStyleAllowed(false);
        this.setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
        // The thumbnail frame is built once here and reused by every renderThumbnail call, which
        // clears and refills it rather than allocating a new one.
        this.setThumbnailFrame(new CategoryFrame(3));
	        
        // The default style key is this abstract class, so subclasses share its style unless they
        // set their own key after calling this constructor.
        this.setDefaultStyleKey(FinancialSeriesImplementation.class);
    }

    // negativeBrush
    public static final String NegativeBrushPropertyName = "NegativeBrush";
    /**
     * Registered with a null default; the change callback only forwards the old and new brush
     * under NegativeBrushPropertyName, and the matching case in propertyUpdatedOverride answers
     * with renderSeries(false).
     */
    public static DependencyProperty negativeBrushProperty = DependencyProperty.register(NegativeBrushPropertyName, 
        Brush.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(NegativeBrushPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getNegativeBrush()} property.
     * @hide 
     */
    public Brush setNegativeBrush(Brush value) {
        setValue(FinancialSeriesImplementation.negativeBrushProperty, (Brush)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getNegativeBrush()} property.
     * @hide 
     */
    public Brush getNegativeBrush() {
        return (Brush)this.getValue(FinancialSeriesImplementation.negativeBrushProperty);
    }

	

    // xAxis
    public static final String XAxisPropertyName = "XAxis";
    /**
     * A change of X axis reaches the XAxis case of propertyUpdatedOverride, which moves the series
     * registration from the old axis to the new one, recomputes buckets, re-renders and flags the
     * thumbnail. getSeriesValue, getCategoryWidth and similar queries dereference this axis
     * without a null check, so they need it set.
     */
    public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, 
        CategoryAxisBaseImplementation.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getXAxis()} property.
     * @hide 
     */
    public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value) {
        setValue(FinancialSeriesImplementation.xAxisProperty, (CategoryAxisBaseImplementation)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getXAxis()} property.
     * @hide 
     */
    public CategoryAxisBaseImplementation getXAxis() {
        return (CategoryAxisBaseImplementation)this.getValue(FinancialSeriesImplementation.xAxisProperty);
    }

	

    // yAxis
    public static final String YAxisPropertyName = "YAxis";
    /**
     * The Y axis answers updateRange after column changes, must have distinct actual minimum and
     * maximum for validateSeries to pass, and supplies the reference value that getWorldZeroValue
     * scales during transitions.
     */
    public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, 
        NumericYAxisImplementation.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getYAxis()} property.
     * @hide 
     */
    public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value) {
        setValue(FinancialSeriesImplementation.yAxisProperty, (NumericYAxisImplementation)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getYAxis()} property.
     * @hide 
     */
    public NumericYAxisImplementation getYAxis() {
        return (NumericYAxisImplementation)this.getValue(FinancialSeriesImplementation.yAxisProperty);
    }

	

    // open
    public static final String OpenMemberPathPropertyName = "OpenMemberPath";
    /**
     * When this path changes while an items source is attached, the old open column is
     * deregistered before a column for the new path is registered. Without an items source the
     * path is only stored, and the next FastItemsSource change picks it up.
     */
    public static DependencyProperty openMemberPathProperty = DependencyProperty.register(OpenMemberPathPropertyName, 
        String.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(OpenMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getOpenMemberPath()} property.
     * @hide 
     */
    public String setOpenMemberPath(String value) {
        setValue(FinancialSeriesImplementation.openMemberPathProperty, (String)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getOpenMemberPath()} property.
     * @hide 
     */
    public String getOpenMemberPath() {
        return (String)this.getValue(FinancialSeriesImplementation.openMemberPathProperty);
    }

	
    /**
     * This name is both the property-change key for the column and the friendly name stored in
     * mappingToColumnName and matched by validateBasedOn.
     */
    public static final String OpenColumnPropertyName = "OpenColumn";
    private IFastItemColumn__1<Double> openColumn;
    /**
     * Notifies only when the reference actually changes, so assigning the same column twice never
     * triggers the Y-range update in the column cases of propertyUpdatedOverride. Passing null (as
     * on a source change) does notify.
     */
    private IFastItemColumn__1<Double> setOpenColumn(IFastItemColumn__1<Double> value) {
        if ((this.openColumn != value)) {
            IFastItemColumn__1<Double> oldValue = this.openColumn;
            this.openColumn = (IFastItemColumn__1<Double>)value;
            this.raisePropertyChanged(OpenColumnPropertyName, oldValue, this.openColumn);
        }
        return value;
    }
    public IFastItemColumn__1<Double> getOpenColumn() { return this.openColumn; }
    // high
    public static final String HighMemberPathPropertyName = "HighMemberPath";
    /**
     * High values feed getSeriesHighValue, the true range and the built-in typical price, all
     * through the column registered for this path.
     */
    public static DependencyProperty highMemberPathProperty = DependencyProperty.register(HighMemberPathPropertyName, 
        String.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(HighMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getHighMemberPath()} property.
     * @hide 
     */
    public String setHighMemberPath(String value) {
        setValue(FinancialSeriesImplementation.highMemberPathProperty, (String)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getHighMemberPath()} property.
     * @hide 
     */
    public String getHighMemberPath() {
        return (String)this.getValue(FinancialSeriesImplementation.highMemberPathProperty);
    }

	
    public static final String HighColumnPropertyName = "HighColumn";
    /**
     * Read by getTR and by the built-in typical-price formula with no null check, so those
     * enumerations need a high member path; validateBasedOn rejects a basedOn list naming
     * HighColumn while this is null.
     */
    private IFastItemColumn__1<Double> highColumn;
    private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value) {
        if ((this.highColumn != value)) {
            IFastItemColumn__1<Double> oldValue = this.highColumn;
            this.highColumn = (IFastItemColumn__1<Double>)value;
            this.raisePropertyChanged(HighColumnPropertyName, oldValue, this.highColumn);
        }
        return value;
    }
    public IFastItemColumn__1<Double> getHighColumn() { return this.highColumn; }
    // low
    public static final String LowMemberPathPropertyName = "LowMemberPath";
    /**
     * Low values take part in the true range, the true low and the built-in typical price.
     */
    public static DependencyProperty lowMemberPathProperty = DependencyProperty.register(LowMemberPathPropertyName, 
        String.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(LowMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getLowMemberPath()} property.
     * @hide 
     */
    public String setLowMemberPath(String value) {
        setValue(FinancialSeriesImplementation.lowMemberPathProperty, (String)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getLowMemberPath()} property.
     * @hide 
     */
    public String getLowMemberPath() {
        return (String)this.getValue(FinancialSeriesImplementation.lowMemberPathProperty);
    }

	
    public static final String LowColumnPropertyName = "LowColumn";
    /**
     * getTL starts from this column's first value and compares each later low against the previous
     * close; its count sets how many true-low values are produced.
     */
    private IFastItemColumn__1<Double> lowColumn;
    private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value) {
        if ((this.lowColumn != value)) {
            IFastItemColumn__1<Double> oldValue = this.lowColumn;
            this.lowColumn = (IFastItemColumn__1<Double>)value;
            this.raisePropertyChanged(LowColumnPropertyName, oldValue, this.lowColumn);
        }
        return value;
    }
    public IFastItemColumn__1<Double> getLowColumn() { return this.lowColumn; }
    // close
    public static final String CloseMemberPathPropertyName = "CloseMemberPath";
    /**
     * Close values are read at the current index for the typical price and at the previous index
     * for true range and true low.
     */
    public static DependencyProperty closeMemberPathProperty = DependencyProperty.register(CloseMemberPathPropertyName, 
        String.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(CloseMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getCloseMemberPath()} property.
     * @hide 
     */
    public String setCloseMemberPath(String value) {
        setValue(FinancialSeriesImplementation.closeMemberPathProperty, (String)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getCloseMemberPath()} property.
     * @hide 
     */
    public String getCloseMemberPath() {
        return (String)this.getValue(FinancialSeriesImplementation.closeMemberPathProperty);
    }

	
    public static final String CloseColumnPropertyName = "CloseColumn";
    /**
     * Read at index i - 1 by getTR and getTL, so with n items those enumerations use close values
     * 0 through n - 2 for comparisons.
     */
    private IFastItemColumn__1<Double> closeColumn;
    private IFastItemColumn__1<Double> setCloseColumn(IFastItemColumn__1<Double> value) {
        if ((this.closeColumn != value)) {
            IFastItemColumn__1<Double> oldValue = this.closeColumn;
            this.closeColumn = (IFastItemColumn__1<Double>)value;
            this.raisePropertyChanged(CloseColumnPropertyName, oldValue, this.closeColumn);
        }
        return value;
    }
    public IFastItemColumn__1<Double> getCloseColumn() { return this.closeColumn; }
    // volume
    public static final String VolumeMemberPathPropertyName = "VolumeMemberPath";
    /**
     * Volume values are the source for the short and long volume oscillator averages built in
     * provideSupportingCalculations.
     */
    public static DependencyProperty volumeMemberPathProperty = DependencyProperty.register(VolumeMemberPathPropertyName, 
        String.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(null,
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(VolumeMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getVolumeMemberPath()} property.
     * @hide 
     */
    public String setVolumeMemberPath(String value) {
        setValue(FinancialSeriesImplementation.volumeMemberPathProperty, (String)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getVolumeMemberPath()} property.
     * @hide 
     */
    public String getVolumeMemberPath() {
        return (String)this.getValue(FinancialSeriesImplementation.volumeMemberPathProperty);
    }

	
    public static final String VolumeColumnPropertyName = "VolumeColumn";
    /**
     * The volume column is optional for the built-in calculations here: only validateBasedOn and
     * the volume oscillator averages refer to it.
     */
    private IFastItemColumn__1<Double> volumeColumn;
    private IFastItemColumn__1<Double> setVolumeColumn(IFastItemColumn__1<Double> value) {
        if ((this.volumeColumn != value)) {
            IFastItemColumn__1<Double> oldValue = this.volumeColumn;
            this.volumeColumn = (IFastItemColumn__1<Double>)value;
            this.raisePropertyChanged(VolumeColumnPropertyName, oldValue, this.volumeColumn);
        }
        return value;
    }
    public IFastItemColumn__1<Double> getVolumeColumn() { return this.volumeColumn; }
    // isCustomCategoryStyleAllowed
    public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";
    /**
     * Default false. A change does not enable styles directly: the matching case copies
     * fetchIsCustomCategoryStyleAllowed() into the effective flag and re-renders.
     */
    public static DependencyProperty isCustomCategoryStyleAllowedProperty = DependencyProperty.register(IsCustomCategoryStyleAllowedPropertyName, 
        Boolean.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(Boolean.valueOf(false),
        new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
        	((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(IsCustomCategoryStyleAllowedPropertyName, e.getOldValue(), e.getNewValue());
        } }));
			
    /**
     * Sets the {@link #getIsCustomCategoryStyleAllowed()} property.
     * @hide 
     */
    public boolean setIsCustomCategoryStyleAllowed(boolean value) {
        setValue(FinancialSeriesImplementation.isCustomCategoryStyleAllowedProperty, (boolean)value);
        return value;
    }
    /**
     * Returns the value of the {@link #getIsCustomCategoryStyleAllowed()} property.
     * @hide 
     */
    public boolean getIsCustomCategoryStyleAllowed() {
        return (boolean)this.getValue(FinancialSeriesImplementation.isCustomCategoryStyleAllowedProperty);
    }

	
    /**
     * shouldOverrideCategoryStyle and raiseAssigningCategoryStyles read this field, not the
     * dependency property. It is set only by the constructor (false) and by the
     * IsCustomCategoryStyleAllowed case of propertyUpdatedOverride.
     */
    private boolean _actualIsCustomCategoryStyleAllowed;
    protected boolean setActualIsCustomCategoryStyleAllowed(boolean value) {
        _actualIsCustomCategoryStyleAllowed = value;
        return value;
    }
    protected boolean getActualIsCustomCategoryStyleAllowed() {
        return _actualIsCustomCategoryStyleAllowed;
    }

	
    /**
     *  Handler for the event raised while category styles are being assigned.
     */
    public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
    public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler value)
    {
        this.assigningCategoryStyle = value;
    }
    public AssigningCategoryStyleEventHandler getAssigningCategoryStyle()
    {
        return this.assigningCategoryStyle;
    }
    /**
     * Since && binds tighter than ||, the result is (handler present and custom styles allowed) or
     * highlighting enabled. For example, with no handler and highlighting on the result is true;
     * with a handler, custom styles disallowed and highlighting off it is false.
     */
    protected boolean shouldOverrideCategoryStyle()
    {
        if (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed() ||
            this.getIsHighlightingEnabled())
        {
            return true;
        }
        return false;
    }
    protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs e)
    {
        // Highlighting alone can make shouldOverrideCategoryStyle true, but the event is still
        // raised only when a handler exists and custom styles are allowed.
        if (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed())
        {
            this.getAssigningCategoryStyle().invoke(this, e);
        }
    }
    /**
     * Built in the constructor; it prepares the event arguments before styles are assigned and
     * applies the results afterwards.
     */
    protected CategorySeriesRenderManager renderManager;
    /**
     * The order is fixed: the render manager prepares the arguments, highlighting info is attached
     * for the arguments' index range, the thumbnail flag is set, the event is raised, and then the
     * manager consumes the results. Skipping the pre step would leave getCategoryOverrideArgs
     * without a prepared range.
     */
    protected void performCategoryStyleOverride(List__1<float[]> renderData, int xStartIndex, int xEndIndex, CategoryAxisBaseImplementation xAxis, ScalerParams xParams, boolean isThumbnail)
    {
        // This uses the actual highlighting flag, whereas shouldOverrideCategoryStyle tests
        // getIsHighlightingEnabled.
        boolean isHighlighting = this.getActualIsHighlightingEnabled();
        
        this.renderManager.prePerformCategoryStyleOverride(renderData, xStartIndex, xEndIndex, xAxis, xParams, isThumbnail, isHighlighting);

        AssigningCategoryStyleEventArgs e = this.renderManager.getCategoryOverrideArgs();

        HighlightingInfo info = null;
        IFastItemsSource fastItemsSource = this.getFastItemsSource();
        // Highlighting info is fetched only when highlighting is on and the series sits in a
        // viewer; otherwise info stays null and the post step receives null.
        if (isHighlighting && this.getSeriesViewer() != null)
        {
            info = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, fastItemsSource, xAxis, e.getStartIndex(), e.getEndIndex(), false);        
            e.setHighlightingInfo(info);
        }
        e.setIsThumbnail(isThumbnail);
        this.raiseAssigningCategoryStyles(e);
        this.renderManager.postPerformCategoryStyleOverride(info, isThumbnail, isHighlighting);
    }
    /**
     * Maps a point to a fractional item index through the base helper and the X axis, without
     * applying sorted-index order.
     */
    public double getExactUnsortedItemIndex(Point location)
    {
        return this.getExactUnsortedItemIndexHelper(location, this.getXAxis());
    }
    @Override
    public int getPreviousOrExactIndex(Point point1, boolean getExactIndex)
    {
        // Searches across all five columns at once via FinancialValueList, using
        // getExactUnsortedItemIndex to turn the point into an index.
        return this.getPreviousOrExactIndexHelper(point1, getExactIndex, this.getXAxis(), new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
    }
    @Override
    public int getNextOrExactIndex(Point point1, boolean getExactIndex)
    {
        // Mirror of getPreviousOrExactIndex, searching forward over the same five-column value
        // list.
        return this.getNextOrExactIndexHelper(point1, getExactIndex, this.getXAxis(), new Func__2<Point, Double>() {

        	@Override
        	public Double invoke(Point point1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(point1);
        	}
        }, new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
    }
    @Override
    protected double getDistanceToIndex(Point point, int index, AxisImplementation valueAxis, ScalerParams scaler, double offset)
    {
        // With no value axis the distance is infinite, so this series never counts as closest to
        // the point.
        if (valueAxis == null)
        {
            return Double.POSITIVE_INFINITY;
        }
        // The total item count comes from the X axis cache rather than the items source, so it
        // reflects what the axis last counted.
        int totalCount = ((CategoryAxisBaseImplementation)this.getXAxis()).cachedItemsCount;
        return this.getDistanceToIndexHelper(point, index, this.getXAxis(), scaler, offset, totalCount, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point point)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(point);
        	}
        });
    }
    /**
     * Horizontal pixel offset of a data point within its category for the current window and
     * viewport; see getOffset for the per-mode values.
     */
    public double getOffsetValue()
    {
        return this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
    }
    public double getCategoryWidth()
    {
        // Category width in pixels for the current window and viewport, as reported by the X axis.
        return this.getXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
    }
    @Override
    public Point getSeriesValuePosition(Point point, boolean getExactIndex, boolean clampToView)
    {
        // Null for the three callbacks leaves the helper to use its own value lookup and index
        // search instead of a per-column one.
        return this.getSeriesValuePositionHelper(point, getExactIndex, clampToView, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), null, null, null);
    }
    @Override
    public double getSeriesValue(Point point, boolean getExactIndex, boolean clampToView)
    {
        // The offset and scaler are rebuilt on every call from the current view; the effective
        // viewport comes from the series viewer, so this needs the series to be in a viewer.
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        // Looks up the value across all five columns together, like the index searches above.
        return this.getSeriesValueHelper(new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()), point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, getExactIndex, clampToView);
    }
    /**
     * Same computation as getSeriesValue, restricted to the high column.
     */
    @Override
    public double getSeriesHighValue(Point point, boolean getExactIndex, boolean clampToView)
    {
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        return this.getSeriesValueHelper(this.getHighColumn(), point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, getExactIndex, clampToView);
    }
    /**
     * Same computation as getSeriesValue, restricted to the low column.
     */
    @Override
    public double getSeriesLowValue(Point point, boolean getExactIndex, boolean clampToView)
    {
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        return this.getSeriesValueHelper(this.getLowColumn(), point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, getExactIndex, clampToView);
    }
    /**
     * Same computation as getSeriesValue, restricted to the close column.
     */
    public double getSeriesCloseValue(Point point, boolean getExactIndex, boolean clampToView)
    {
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        return this.getSeriesValueHelper(this.getCloseColumn(), point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, getExactIndex, clampToView);
    }
    /**
     * Same computation as getSeriesValue, restricted to the open column.
     */
    public double getSeriesOpenValue(Point point, boolean getExactIndex, boolean clampToView)
    {
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        return this.getSeriesValueHelper(this.getOpenColumn(), point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, getExactIndex, clampToView);
    }
    /**
     * Same computation as getSeriesValue, restricted to the volume column.
     */
    public double getSeriesVolumeValue(Point point, boolean getExactIndex, boolean clampToView)
    {
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport());
        ScalerParams params = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());
        params.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
        return this.getSeriesValueHelper(this.getVolumeColumn(), point, this.getXAxis(), params, offset, new Func__2<Point, Double>() {
        	@Override
        	public Double invoke(Point param1)
        	{
        		return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
        	}
        }, getExactIndex, clampToView);
    }
    @Override
    public Point getSeriesHighValuePosition(Point point, boolean getExactIndex, boolean clampToView)
    {
        // Supplies three callbacks so the helper works on the high column alone: one returns the
        // high value at a point, and two search backward and forward for an index. Both searches
        // use the high column, so gaps in other columns do not affect the position.
        return this.getSeriesValuePositionHelper(point, getExactIndex, clampToView, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>() {
	        	@Override
	        	public Double invoke(Point p, Boolean i, Boolean c)
	        	{
	        		return FinancialSeriesImplementation.this.getSeriesHighValue(p, i, c);
	        	}
        }, new Func__3<Point, Boolean, Integer>() {
        		@Override
	        	public Integer invoke(Point p, Boolean i)
	        	{
        			return getPreviousOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
	                    @Override
	                    public Double invoke(Point param)
	                    {
	                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param);
	                    }
	                }, FinancialSeriesImplementation.this.getHighColumn());
	        	}
			}, new Func__3<Point, Boolean, Integer>() {
        		@Override
	        	public Integer invoke(Point p, Boolean i)
	        	{
	        		return getNextOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
	                     @Override
	                    public Double invoke(Point param)
	                    {
	                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param);
	                    }
	                }, FinancialSeriesImplementation.this.getHighColumn());
	        	}
			});
    }
    @Override
    public Point getSeriesLowValuePosition(Point point, boolean getExactIndex, boolean clampToView)
    {
        // Low-column counterpart of getSeriesHighValuePosition: value lookup and both index
        // searches are bound to the low column.
        return this.getSeriesValuePositionHelper(point, getExactIndex, clampToView, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), (CategoryAxisBaseImplementation)this.getXAxis(),
        		
        		new Func__4<Point, Boolean, Boolean, Double>() {
    	        	@Override
    	        	public Double invoke(Point p, Boolean i, Boolean c)
    	        	{
    	        		return FinancialSeriesImplementation.this.getSeriesLowValue(p, i, c);
    	        	}
            }, new Func__3<Point, Boolean, Integer>() {
            		@Override
    	        	public Integer invoke(Point p, Boolean i)
    	        	{
        				return getPreviousOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                            @Override
    	                    public Double invoke(Point param)
    	                    {
    	                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param);
    	                    }
    	                }, FinancialSeriesImplementation.this.getLowColumn());
    	        	}
    			}, new Func__3<Point, Boolean, Integer>() {
            		@Override
    	        	public Integer invoke(Point p, Boolean i)
    	        	{
    	        		return getNextOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                             @Override
    	                    public Double invoke(Point param)
    	                    {
    	                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param);
    	                    }
    	                }, FinancialSeriesImplementation.this.getLowColumn());
    	        	}
    			});
    }
    public Point getSeriesOpenValuePosition(Point point, boolean getExactIndex, boolean clampToView)
    {
        // Open-column counterpart of getSeriesHighValuePosition.
        return this.getSeriesValuePositionHelper(point, getExactIndex, clampToView, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), (CategoryAxisBaseImplementation)this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>() {
        	@Override
        	public Double invoke(Point param1, Boolean param2, Boolean param3)
        	{
        		return FinancialSeriesImplementation.this.getSeriesOpenValue(param1, param2, param3);
        	}
        }, new Func__3<Point, Boolean, Integer>() {
    		@Override
        	public Integer invoke(Point p, Boolean i)
        	{
    			return getPreviousOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                    @Override
                    public Double invoke(Point param)
                    {
                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param);
                    }
                }, FinancialSeriesImplementation.this.getOpenColumn());
        	}
		}, new Func__3<Point, Boolean, Integer>() {
    		@Override
        	public Integer invoke(Point p, Boolean i)
        	{
        		return getNextOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                     @Override
                    public Double invoke(Point param)
                    {
                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param);
                    }
                }, FinancialSeriesImplementation.this.getOpenColumn());
        	}
		});
    }
    public Point getSeriesCloseValuePosition(Point point, boolean getExactIndex, boolean clampToView)
    {
        // Close-column counterpart of getSeriesHighValuePosition.
        return this.getSeriesValuePositionHelper(point, getExactIndex, clampToView, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), (CategoryAxisBaseImplementation)this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>() {
        	@Override
        	public Double invoke(Point param1, Boolean param2, Boolean param3)
        	{
        		return FinancialSeriesImplementation.this.getSeriesCloseValue(param1, param2, param3);
        	}
        }, new Func__3<Point, Boolean, Integer>() {
    		@Override
        	public Integer invoke(Point p, Boolean i)
        	{
    			return getPreviousOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                    @Override
                    public Double invoke(Point param1)
                    {
                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
                    }
                }, FinancialSeriesImplementation.this.getCloseColumn());
        	}
		}, new Func__3<Point, Boolean, Integer>() {
    		@Override
        	public Integer invoke(Point p, Boolean i)
        	{
        		return getNextOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                     @Override
                    public Double invoke(Point param1)
                    {
                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
                    }
                }, FinancialSeriesImplementation.this.getCloseColumn());
        	}
		});
    }
    public Point getSeriesVolumeValuePosition(Point point, boolean getExactIndex, boolean clampToView)
    {
        // Volume-column counterpart of getSeriesHighValuePosition; volume is still positioned
        // using the Y axis passed here.
        return this.getSeriesValuePositionHelper(point, getExactIndex, clampToView, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport()), this.getYAxis(), (CategoryAxisBaseImplementation)this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>() {
        	@Override
        	public Double invoke(Point param1, Boolean param2, Boolean param3)
        	{
        		return FinancialSeriesImplementation.this.getSeriesVolumeValue(param1, param2, param3);
        	}
        }, new Func__3<Point, Boolean, Integer>() {
    		@Override
        	public Integer invoke(Point p, Boolean i)
        	{
    			return getPreviousOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                    @Override
                    public Double invoke(Point param1)
                    {
                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
                    }
                }, FinancialSeriesImplementation.this.getVolumeColumn());
        	}
		}, new Func__3<Point, Boolean, Integer>() {
    		@Override
        	public Integer invoke(Point p, Boolean i)
        	{
        		return getNextOrExactIndexHelper(p, i, (CategoryAxisBaseImplementation)FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>() {
                     @Override
                    public Double invoke(Point param1)
                    {
                        return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(param1);
                    }
                }, FinancialSeriesImplementation.this.getVolumeColumn());
        	}
		});
    }
    @Override
    public void invalidateAxes()
    {
        // After the base work, each attached axis redraws with renderAxis(false); missing axes are
        // skipped.
        super.invalidateAxes();
        if (this.getXAxis() != null)
        {
            this.getXAxis().renderAxis(false);
        }
        if (this.getYAxis() != null)
        {
            this.getYAxis().renderAxis(false);
        }
    }
    @Override
    protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
    {
        // Buckets depend on the window, so they are recomputed before the render; rendering with
        // stale buckets would draw the previous zoom level's grouping.
        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
        this.renderSeries(false);
        
    }
    @Override
    protected void viewportRectChangedOverride(Rect oldRect, Rect newRect)
    {
        // If the viewport changes while a transition-in has barely started (progress below 0.05,
        // e.g. 0.02), the transition-in is marked viable again so the following render prepares a
        // fresh source frame for the new size.
        if (this.getTransitionInIsInProgress() && this.getTransitionProgress() < 0.05)
        {
            this.setTransitionInViable(true);
        }
        
        // Buckets are recomputed for the new viewport before re-rendering.
        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
        this.renderSeries(false);
        
    }
    /**
     * Maps each registered column to the member path it was registered for, so deRegisterColumn
     * can find the path to remove from mappingToColumnName.
     */
    protected Dictionary__2<IFastItemColumn__1<Double>, String> columnToMapping = new Dictionary__2<IFastItemColumn__1<Double>, String>(new TypeInfo(IFastItemColumn__1.class, new TypeInfo[0]), new TypeInfo(String.class));
    /**
     * Maps a member path to the friendly column name, e.g. the open path to "OpenColumn".
     */
    protected Dictionary__2<String, String> mappingToColumnName = new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class));
    /**
     * True only while the FastItemsSource case swaps every column, so the per-column notifications
     * raised by the setters do not each trigger a re-render.
     */
    private boolean _ignoreColumnChanges = false;
    /**
     * Registers a double column for the member path and records it in both maps; the caller stores
     * the result through the matching column setter, which raises the change notification.
     */
    private IFastItemColumn__1<Double> registerColumn(IFastItemsSource fastItemsSource, String componentName, String friendlyName)
    {
        IFastItemColumn__1<Double> column = this.registerDoubleColumn(componentName);
        this.columnToMapping.add(column, componentName);
        this.mappingToColumnName.add(componentName, friendlyName);
        return column;
    }
    /**
     * A null column (a path that was never registered) is ignored. Otherwise the column is
     * deregistered from the given source, and the mapping entries are removed in path-then-column
     * order because the path is looked up through the column entry.
     */
    private void deRegisterColumn(IFastItemsSource fastItemsSource, IFastItemColumn__1<Double> column)
    {
        if (column == null)
        {
            return;
        }
        
        fastItemsSource.deregisterColumn(column);
        String componentName = this.columnToMapping.getItem(column);
        this.mappingToColumnName.removeKey(componentName);
        this.columnToMapping.removeKey(column);
    }
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The base class runs first, so its handling of shared properties is complete before the
        // financial reactions below.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A null name cannot match any case, and a switch on a null String would throw
        // NullPointerException.
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            case "SyncLink":
                // A sync link change re-renders only when both a sync link and a viewer are
                // present.
                if (this.getSyncLink() != null && this.getSeriesViewer() != null)
                {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;
            case "SeriesViewer":
                // Leaving a viewer deregisters the series from both axes; joining one registers
                // it. A viewer-to-viewer change does neither, but buckets are recomputed and the
                // series re-rendered in every case.
                if (oldValue != null && newValue == null)
                {
                    if (this.getXAxis() != null)
                    {
                        this.getXAxis().deregisterSeries(this);
                    }
                    if (this.getYAxis() != null)
                    {
                        this.getYAxis().deregisterSeries(this);
                    }
                }
                if (oldValue == null && newValue != null)
                {
                    if (this.getXAxis() != null)
                    {
                        this.getXAxis().registerSeries(this);
                    }
                    if (this.getYAxis() != null)
                    {
                        this.getYAxis().registerSeries(this);
                    }
                }
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);
                break;
            case "FastItemsSource":
            {
                // column changes are not acted upon while the columns are re-registered
                this._ignoreColumnChanges = true;
                // Old columns are deregistered from the old source before being nulled, and the
                // setters to null each notify, which _ignoreColumnChanges keeps from rendering.
                IFastItemsSource oldSource = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);
                if (oldSource != null)
                {
                    this.deRegisterColumn(oldSource, this.getOpenColumn());
                    this.deRegisterColumn(oldSource, this.getHighColumn());
                    this.deRegisterColumn(oldSource, this.getLowColumn());
                    this.deRegisterColumn(oldSource, this.getCloseColumn());
                    this.deRegisterColumn(oldSource, this.getVolumeColumn());
                    this.setOpenColumn(null);
                    this.setHighColumn(null);
                    this.setLowColumn(null);
                    this.setCloseColumn(null);
                    this.setVolumeColumn(null);
                }
                // Only paths that are set get a column on the new source; an unset path leaves its
                // column null, so the matching getColumnAsArray returns null and validateBasedOn
                // fails for that name.
                IFastItemsSource newSource = (IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class);
                if (newSource != null)
                {
                    if (this.getOpenMemberPath() != null)
                    {
                        this.setOpenColumn(this.registerColumn(newSource, this.getOpenMemberPath(), OpenColumnPropertyName));
                    }
                    if (this.getHighMemberPath() != null)
                    {
                        this.setHighColumn(this.registerColumn(newSource, this.getHighMemberPath(), HighColumnPropertyName));
                    }
                    if (this.getLowMemberPath() != null)
                    {
                        this.setLowColumn(this.registerColumn(newSource, this.getLowMemberPath(), LowColumnPropertyName));
                    }
                    if (this.getCloseMemberPath() != null)
                    {
                        this.setCloseColumn(this.registerColumn(newSource, this.getCloseMemberPath(), CloseColumnPropertyName));
                    }
                    if (this.getVolumeMemberPath() != null)
                    {
                        this.setVolumeColumn(this.registerColumn(newSource, this.getVolumeMemberPath(), VolumeColumnPropertyName));
                    }
                }
                this._ignoreColumnChanges = false;
                // With the flag cleared, one Y range update runs for the whole swap, and the
                // series re-renders itself only when updateRange returns false.
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
                {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;
            }
            case OpenMemberPathPropertyName:
                // The old column is removed before the new path is registered, so at most one
                // column per component stays registered with the source.
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getOpenColumn());
                    this.setOpenColumn(this.registerColumn(this.getFastItemsSource(), this.getOpenMemberPath(), OpenColumnPropertyName));
                }
                break;
            case HighMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getHighColumn());
                    this.setHighColumn(this.registerColumn(this.getFastItemsSource(), this.getHighMemberPath(), HighColumnPropertyName));
                }
                break;
            case LowMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getLowColumn());
                    this.setLowColumn(this.registerColumn(this.getFastItemsSource(), this.getLowMemberPath(), LowColumnPropertyName));
                }
                break;
            case CloseMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getCloseColumn());
                    this.setCloseColumn(this.registerColumn(this.getFastItemsSource(), this.getCloseMemberPath(), CloseColumnPropertyName));
                }
                break;
            case VolumeMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getVolumeColumn());
                    this.setVolumeColumn(this.registerColumn(this.getFastItemsSource(), this.getVolumeMemberPath(), VolumeColumnPropertyName));
                }
                break;
            case OpenColumnPropertyName:
            case HighColumnPropertyName:
            case LowColumnPropertyName:
            case CloseColumnPropertyName:
            case VolumeColumnPropertyName:
                // updateRange is evaluated before the ignore flag, so the Y range still updates
                // during a source swap; only the bucket recalculation and re-render are held back.
                if (this.getYAxis() != null && !this.getYAxis().updateRange() && !this._ignoreColumnChanges)
                {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;
            case XAxisPropertyName:
                // Registration follows the axis object: the old axis forgets this series before
                // the new axis learns it.
                if (oldValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class)).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class)).registerSeries(this);
                }
                // Buckets depend on the X axis, so they are recomputed, the series is redrawn, and
                // thumbnail watchers are notified.
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;
            case YAxisPropertyName:
                if (oldValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class)).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class)).registerSeries(this);
                }
                // Buckets are recomputed before the new axis updates its range, and the render
                // comes after both.
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                if (this.getYAxis() != null)
                {
                    this.getYAxis().updateRange();
                }
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;
            case "TransitionProgress":
                // The transition frame is interpolated between previousFrame and currentFrame at
                // the current progress, e.g. 0.5 for halfway, before any validity check, so the
                // frame stays consistent even if drawing is then aborted.
                this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);
                if (this.clearAndAbortIfInvalid(this.getView()))
                {
                    return;
                }
                // At exactly 1.0 the final frame is drawn without speed modifiers. If a
                // transition-in was running, it ends here and the animator gets back the normal
                // duration and easing that renderSeriesOverride replaced with transition-in
                // values.
                if (this.getTransitionProgress() == 1.0)
                {
                    this.currentFrame.clearSpeedModifiers();
                    this.renderFrame(this.currentFrame, this.getFinancialView());
                    if (this.getTransitionInIsInProgress())
                    {
                        this.setTransitionInIsInProgress(false);
                        this.clearSpeedModifiers();
                        this.getAnimator().setIntervalMilliseconds((int)this.getTotalMilliseconds());
                        this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
                    }
                }
                else
                {
                    // Progress below 1.0 draws the interpolated frame.
                    this.renderFrame(this.transitionFrame, this.getFinancialView());
                }
                break;
            case NegativeBrushPropertyName:
                // Only the drawing changes, so a plain re-render is enough.
                this.renderSeries(false);
                break;
            case IsCustomCategoryStyleAllowedPropertyName:
                // The effective flag is recomputed through the overridable fetch method, then the
                // series re-renders so the change of style rule shows.
                this.setActualIsCustomCategoryStyleAllowed(this.fetchIsCustomCategoryStyleAllowed());
                this.renderSeries(false);
                break;
            default:
                break;
        }
    }
    // cache the previous highlighting info so we can check to see if we
    // even need to update anything
    private HighlightingInfo _prevHighlightingInfo;
    private HighlightingInfo setPrevHighlightingInfo(HighlightingInfo value)
    {
        this._prevHighlightingInfo = value;
        return value;
    }
    private HighlightingInfo getPrevHighlightingInfo()
    {
    	return this._prevHighlightingInfo;
    }
    /**
     * Builds highlighting info for the bucket under the mouse. A sorting axis uses the nearest
     * bucket position; otherwise the item index is grouped by bucket size. Matching the previous
     * start and end returns the earlier object so callers can tell nothing changed.
     */
    protected HighlightingInfo getSpecificHighlightingInfo(Object seriesViewInstance, Point mouseLocation, HighlightingInfo prevHighlightingInfo)
    {
        HighlightingInfo info = new HighlightingInfo();

        // count and the first and last bucket are read but do not affect the range computed below.
        int count = this.getFastItemsSource().getCount();
        int firstBucket = this.getFinancialView().getBucketCalculator().getFirstBucket();
        int lastBucket = this.getFinancialView().getBucketCalculator().getLastBucket();
        int bucketSize = this.getFinancialView().getBucketCalculator().getBucketSize();

        CategoryAxisBaseImplementation xAxis = this.getXAxis();
        int startIndex = -1;
        int endIndex = -1;
        
        // for sorting axis, we get bucketIndex by figuring out what
        // category bucket the bucket index should correspond to
        if (xAxis.getIsSorting())
        {
        	CategoryFrame frame = this.currentFrame;
        	if (this.animationActive())
        	{
        		frame = this.transitionFrame;
        	}
        	int bucketIndex= this.getSortingCategoryBucketIndex(mouseLocation);
            startIndex = bucketIndex;
            endIndex = bucketIndex;
        }
        else
        {
        	// Both operands are int, so this is integer division: item index 7 with bucket size 3
        	// gives bucket 2, covering items 6 to 8.
        	int bucketIndex = (int)(Math.floor(this.getItemIndex(mouseLocation) / bucketSize));
        	startIndex = bucketIndex * bucketSize;
        	endIndex = startIndex + (bucketSize - 1);
        }

        // Returning the same instance when the range is unchanged lets callers compare by
        // reference.
        if (prevHighlightingInfo != null)
        {
            
            if (prevHighlightingInfo.getStartIndex() == startIndex &&
                prevHighlightingInfo.getEndIndex() == endIndex)
            {
                // we want the previous highlighting info here
                return prevHighlightingInfo;
            }
        }
        
        info.setSeries(this);
        info.setStartIndex(startIndex);
        info.setEndIndex(endIndex);

        return info;
    }
    /**
     * Covers the whole series, from 0 to count - 1, which for 10 items is 0 through 9; it also
     * returns the cached object when the range is unchanged.
     */
    protected HighlightingInfo getFullSeriesInfo(Object seriesViewInstance, Point mouseLocationInSeriesViewFrameOfReference, HighlightingInfo prevHighlightingInfo)
    {
        HighlightingInfo info = new HighlightingInfo();
        info.setSeries(this);
        info.setStartIndex(0);
        info.setEndIndex(this.getFastItemsSource().getCount() - 1);

        if (prevHighlightingInfo != null)
        {
            
            if (prevHighlightingInfo.getStartIndex() == info.getStartIndex() &&
                prevHighlightingInfo.getEndIndex() == info.getEndIndex())
            {
                // we want the previous highlighting info here
                return prevHighlightingInfo;
            }
        }
        
        return info;
    }
    /**
     * False here, so getHighlightingInfo always uses the whole-series range unless a subclass
     * overrides this.
     */
    protected boolean getHasIndividualElements()
    {
        return false;
    }
    @Override
    protected boolean getIsHighlightingSupported()
    {
        return true;
    }
    @Override
    protected HighlightingInfo getHighlightingInfo(Object seriesViewInstance, Point mouseLocationInSeriesViewFrameOfReference)
    {
        // Each call stores what it returns as the previous info, so the next call can detect an
        // unchanged range.
        if (this.getHasIndividualElements())
        {
            HighlightingInfo info = this.getSpecificHighlightingInfo(seriesViewInstance, mouseLocationInSeriesViewFrameOfReference, 
                this.getPrevHighlightingInfo());
            this.setPrevHighlightingInfo(info);
            return info;
        }
        else
        {
          	HighlightingInfo info = this.getFullSeriesInfo(seriesViewInstance, mouseLocationInSeriesViewFrameOfReference, this.getPrevHighlightingInfo());
			this.setPrevHighlightingInfo(info);
            return info;
        }
    }
    /**
     * Maps the mouse point to a position in viewport pixels, then picks the bucket whose first
     * value is closest. It reads the transition frame while an animation is active so the answer
     * matches what is drawn.
     */
    public int getSortingCategoryBucketIndex(Point mouseLocation)
    {
        CategoryFrame frame = this.currentFrame;
        if (this.animationActive())
        {
            frame = this.transitionFrame;
        }
        Rect viewport = this.getView().getViewport();
        Rect window = this.getView().getWindowRect();
        CategoryAxisBaseImplementation xAxis = this.getXAxis();

        ScalerParams xParams = new ScalerParams(window, viewport, xAxis.getIsInverted());

        double value = 0;

        if (xAxis.getIsVertical())
        {
            // Vertical axes use Y, horizontal ones use X: with window top 0 and height 1, viewport
            // top 0 and height 600, a Y of 0.5 gives 300.
            double ratio = (mouseLocation.getY() - window._top) / window._height;
            value = ratio * viewport._height + viewport._top;
        }
        else
        {
            // For example, window left 0 and width 1, viewport left 0 and width 800, and mouse X
            // 0.25 give a value of 200.
            double ratio = (mouseLocation.getX() - window._left) / window._width;
            value = ratio * viewport._width + viewport._left;
        }

        // Find which bucket best matches value
        int bucketCount = frame.buckets.getCount();
        int i = 0;
        // Bucket entry 0 holds the position compared here. With buckets at 100, 250 and 400 and
        // value 200, the first step sees next 250 >= 200, compares distances 100 and 50, and
        // returns 1.
        for (i = 0; i < bucketCount; i++)
        {
            float[] currentBucket = frame.buckets.inner[i];
            float[] nextBucket = null;

            if (i < bucketCount - 1)
            {
                nextBucket = frame.buckets.inner[i + 1];
            }
            // We've overshot it so just return the previous
            if ((currentBucket[0] <= value && nextBucket == null) ||
                (nextBucket != null && nextBucket[0] >= value))
            {
                if (nextBucket != null)
                {
                    if (Math.abs(currentBucket[0] - value) < Math.abs(nextBucket[0] - value))
                    {
                        return i;
                    }
                    else
                    {
                        return i + 1;
                    }
                }

                // The last bucket matches when it lies at or left of the value and nothing follows
                // it.
                return i;
            }
        }

        // If no bucket matched, the loop ends with i equal to the bucket count, so no buckets
        // gives 0.
        return i;
    }
    
    
    /**
     * Both helpers cast the view, so they accept only FinancialSeriesView instances.
     */
    protected int getBucketSize(SeriesView view)
    {
        return ((FinancialSeriesView)view).getBucketCalculator().getBucketSize();
    }
    protected int getFirstBucket(SeriesView view)
    {
        return ((FinancialSeriesView)view).getBucketCalculator().getFirstBucket();
    }
    public Object[] getCategoryItems(int startIndex, int endIndex)
    {
        // Returns the data items for an index range on this series' X axis.
        return getCategoryItemsHelper(startIndex, endIndex, this.getXAxis());
    }
    protected Object[] getCategoryItemsHelper(int startIndex, int endIndex, AxisImplementation xAxis)
    {
        // Returns null for a reversed range, a negative index, an index above the item count, or
        // no axis. For example, start 2 and end 4 give three items.
        if (endIndex < startIndex || startIndex < 0 || startIndex > this.getFastItemsSource().getCount() || endIndex < 0 || endIndex > this.getFastItemsSource().getCount() || xAxis == null)
        {
            return null;
        }
        
        Object[] retCol = new Object[endIndex - startIndex + 1];
        boolean isSorted = xAxis.getIsSorting();
        IntList indices = null;
        if (isSorted)
        {
            indices = ((ISortingAxis) xAxis).getSortedIndices();
        }
        for (int i = startIndex; i <= endIndex; i++)
        {
            int index = i;
            if (isSorted)
            {
                // With a sorting axis, positions go through the sorted indices, so position i
                // returns the item at sortedIndices[i] in the source.
                index = indices.inner[i];
            }
            retCol[i - startIndex] = this.getFastItemsSource().getItem(index);
        }
        return retCol;
    }
    /**
     * Overridable source for the effective custom-style flag; here it just reports the property.
     */
    protected boolean fetchIsCustomCategoryStyleAllowed()
    {
        return this.getIsCustomCategoryStyleAllowed();
    }
    @Override
    public double getExactItemIndex(Point location)
    {
        // Local names are crossed: viewport holds the window rect and view holds the viewport, and
        // the math below keeps those roles.
        Rect viewport = this.getView().getWindowRect();
        Rect view = this.getView().getViewport();

        // Returns -1 when the window or the viewport is empty or there is no X axis.
        if (viewport.getIsEmpty() || !(!view.getIsEmpty() & this.getXAxis() != null))
        {
        	return -1;
        }

        double viewportMinimum = this.getXAxis().getUnscaledValue(view._left, viewport, view, this.getXAxis().getCategoryMode());
        double viewportMaximum = this.getXAxis().getUnscaledValue(view._right, viewport, view, this.getXAxis().getCategoryMode());
        double proportion = (location.getX() - viewport._left) / viewport._width;
        // Interpolates across the visible unscaled range: with minimum 0, maximum 20 and the point
        // halfway across the window, rawIndex is 10.
        double rawIndex = proportion * (viewportMaximum - viewportMinimum) + viewportMinimum;

        // Outside MODE0 the index is shifted by half a category, so 10 becomes 9.5.
        if (this.getXAxis().getCategoryMode() != CategoryMode.MODE0)
        {
            rawIndex = rawIndex -0.5;
        }

        return rawIndex;
    }
    @Override
    public int getItemIndex(Point location)
    {
        // Rounds half up, so 9.5 becomes 10, and the -1 failure value stays -1.
        return (int)Math.round(this.getExactItemIndex(location));
    }
    /**
     * Finds the source item index nearest to the point using the sorting axis's own lookup; it
     * returns -1 when the window or viewport is empty.
     */
    protected int getItemIndexSorted(Point location)
    {
        Rect viewport = this.getView().getWindowRect();
        Rect view = this.getView().getViewport();

        if (viewport.getIsEmpty() || view.getIsEmpty())
        {
            return -1;
        }

        ScalerParams param = new ScalerParams(viewport, view, this.getXAxis().getIsInverted());

        ISortingAxis sorting = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);

        double viewportMinimum = this.getXAxis().getUnscaledValue(view._left, param);
        double viewportMaximum = this.getXAxis().getUnscaledValue(view._right, param);

        // With unscaled values from 10 to 50 across the viewport and the point a quarter of the
        // way across the window, the lookup value is 10 + 40 * 0.25 = 20.
        return sorting.getIndexClosestToUnscaledValue(viewportMinimum + (viewportMaximum - viewportMinimum) * ((location.getX() - viewport._left) / viewport._width));
    }
    @Override
    public Object getItem(Point location)
    {
        int index = 0;

        // A sorting axis uses the sorted lookup and returns null when it fails; otherwise the
        // rounded index is used.
        if (Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            index = this.getItemIndexSorted(location);

            if (index == -1)
            {
                return null;
            }
        }
        else
        {
            index = this.getItemIndex(location);
        }

        // Indices outside 0 to count - 1, or no items source, give null instead of an exception.
        if ((index >= 0) && (this.getFastItemsSource() != null) && (index < this.getFastItemsSource().getCount()))
        {
            return this.getFastItemsSource().getItem(index);
        }

        return null;
    }
    /**
     * Returns the pixel offset of a point within its category: 0 for MODE0, half the category
     * width for MODE1, and the group centre for this series' index in MODE2.
     */
    public double getOffset(Rect windowRect, Rect viewport)
    {
        double offset = 0;
        if (this.getXAxis() == null)
        {
        	return offset;
        }
        CategoryMode categoryMode = this.getXAxis().getCategoryMode();
        switch (categoryMode)
        {
            case MODE0:
                offset = 0;
                break;
            case MODE1:
                // With a category width of 30, MODE1 gives 15.
                offset = 0.5 * this.getXAxis().getCategorySize(windowRect, viewport);
                break;
            case MODE2:
                offset = this.getXAxis().getGroupCenter(getIndex(), windowRect, viewport);
                break;
            default:
        }
        // Inverted axes negate the offset, so 15 becomes -15; with no X axis the earlier return
        // gives 0.
        if (this.getXAxis().getIsInverted())
        {
            offset = -offset;
        }
        return offset;
    }
	
	/**
	* Used to set the {@link #getTransitionInMode()} property that controls how the series will be drawn while transitioning in. Default: AUTO
	* @hide 
	*/
    public CategoryTransitionInMode setTransitionInMode(CategoryTransitionInMode value) {
        setValue(FinancialSeriesImplementation.transitionInModeProperty, value);
        return value;
    }
	
	/**
	* Used to get the {@link #getTransitionInMode()} property that controls how the series will be drawn while transitioning in. Default: AUTO
	* @hide 
	*/
    public CategoryTransitionInMode getTransitionInMode() {
        return (CategoryTransitionInMode)getValue(transitionInModeProperty);
    }
    
    public static final String TransitionInModePropertyName = "TransitionInMode";
    /**
     * Default AUTO; renderSeriesOverride passes this mode and getDefaultTransitionInMode()
     * together to the source frame preparer.
     */
    public static DependencyProperty transitionInModeProperty = DependencyProperty.register(TransitionInModePropertyName, 
        CategoryTransitionInMode.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(CategoryTransitionInMode.AUTO,
        new PropertyChangedCallback() {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(TransitionInModePropertyName, e.getOldValue(), e.getNewValue());
                }
            }));
    
	
	/**
	* Used to set the {@link #getIsTransitionInEnabled()} property that controls whether TransitionIn animations will be performed. Default: false
	* @hide 
	*/
    public boolean setIsTransitionInEnabled(boolean value) {
        setValue(FinancialSeriesImplementation.isTransitionInEnabledProperty, value);
        return value;
    }
	
	/**
	* Used to get the {@link #getIsTransitionInEnabled()} property that controls whether TransitionIn animations will be performed. Default: false
	* @hide 
	*/
    public boolean getIsTransitionInEnabled() {
        return (boolean)getValue(isTransitionInEnabledProperty);
    }
    
    public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";
    /**
     * Default false; shouldTransitionIn reports this flag, so transition-ins are off unless it is
     * set.
     */
    public static DependencyProperty isTransitionInEnabledProperty = DependencyProperty.register(IsTransitionInEnabledPropertyName, 
        Boolean.class, FinancialSeriesImplementation.class, 
        new PropertyMetadata(Boolean.valueOf(false),
        new PropertyChangedCallback() {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((FinancialSeriesImplementation)Caster.dynamicCast(d, FinancialSeriesImplementation.class)).raisePropertyChanged(IsTransitionInEnabledPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));
    
    @Override
    protected boolean shouldTransitionIn()
    {
        return this.getIsTransitionInEnabled();
    }
    /**
     * Default mode passed next to the chosen one when preparing a transition-in source frame.
     */
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.EXPAND;
    }
    @Override
    protected TransitionInSpeedType getDefaultTransitionInSpeedType()
    {
        // Default speed type passed next to getTransitionInSpeedType() when preparing the source
        // frame.
        return TransitionInSpeedType.INDEXSCALED;
    }
    /**
     * Set when an animation starts from a viable transition-in; cleared when TransitionProgress
     * reaches 1.0.
     */
    private boolean _transitionInIsInProgress;
    @Override
    protected boolean setTransitionInIsInProgress(boolean value)
    {
        this._transitionInIsInProgress = value;
        return value;
    }
    @Override
    protected boolean getTransitionInIsInProgress()
    {
        return this._transitionInIsInProgress;
    }
    /**
     * Three frames that renderSeriesOverride rotates: previous is where an animation starts,
     * current is the target, and transition holds the interpolated frame drawn in between.
     */
    public CategoryFrame previousFrame;
    public CategoryFrame transitionFrame;
    public CategoryFrame currentFrame;

    private Rect _fullClip;
    protected Rect getFullClip()
    {
    	return this._fullClip;
    }

    /**
     * Applies the frame's custom clip before the view draws, so the view draws with that frame's
     * clip.
     */
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        this.setCustomClipRect(frame.getCustomClip());
        
        view.onRenderFrame();
    }
    
    /**
     * Here a frame is only cleared; subclasses fill it for the data set.
     */
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        frame.clearFrame();
    }
    @Override
    public boolean validateSeries(Rect window, Rect viewport, SeriesView view)
    {
        // The base result is kept unless any condition below holds. Those conditions cover: no or
        // empty items source, no surface, empty viewport or window, missing axes, axes outside a
        // viewer, bucket size under 1, a zero-height Y range, or an X axis with no items or no
        // cached count.
        boolean baseValid = super.validateSeries(window, viewport, view);

        FinancialSeriesView seriesView = (FinancialSeriesView)view;
        if (this.getFastItemsSource() == null ||
        	this.getFastItemsSource().getCount() == 0 ||
            !view.hasSurface() ||
            viewport.getIsEmpty() ||
            window.getIsEmpty() ||
            this.getXAxis() == null ||
            this.getYAxis() == null ||
            seriesView.getBucketCalculator().getBucketSize() < 1 ||
            this.getXAxis().getSeriesViewer() == null ||
            this.getYAxis().getSeriesViewer() == null ||
            this.getYAxis().getActualMinimumValue() == this.getYAxis().getActualMaximumValue() ||
            this.getXAxis().getItemsSource() == null ||
            this.getXAxis().cachedItemsCount < 1)
        {
        	// reset the bucket cache
        	seriesView.getBucketCalculator().setBucketSize(0);
            // Bucket size 0 marks the cached buckets as invalid until the next calculation.
            baseValid = false;
        }
        return baseValid;
    }
    @Override
    public void getViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> window)
    {
        // Fills both by-reference slots from the main view; note the window comes first here
        // despite the parameter order.
        window.value = this.getView().getWindowRect();
        viewport.value = this.getView().getViewport();
    }
    private CategoryTransitionSourceFramePreparer _sourceFramePreparer;
    public CategoryTransitionSourceFramePreparer setSourceFramePreparer(CategoryTransitionSourceFramePreparer value)
    {
        this._sourceFramePreparer = value;
        return value;
    }
    public CategoryTransitionSourceFramePreparer getSourceFramePreparer()
    {
        return this._sourceFramePreparer;
    }
    /**
     * Returns the pixel position of the Y axis reference value, used as the baseline that
     * transition-ins grow from; it returns 0 when either rect is empty or there is no Y axis.
     */
    public double getWorldZeroValue(FinancialSeriesView view)
    {
    	double worldZeroValue = 0.0;
        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();

        // Check if the viewport and window rects are valid and whether the YAxis is null.
        if (!windowRect.getIsEmpty() && !viewport.getIsEmpty() && this.getYAxis() != null)
        {
            ScalerParams scaler = new ScalerParams(windowRect, viewport, this.getYAxis().getIsInverted());
            worldZeroValue = this.getYAxis().getScaledValue(this.getYAxis().getReferenceValue(), scaler);
        }

        return worldZeroValue;
    }
    @Override
    protected void clearSpeedModifiers()
    {
        // Speed modifiers are cleared on all three frames as well, so no frame keeps transition-in
        // timing.
        super.clearSpeedModifiers();
        
        this.previousFrame.clearSpeedModifiers();
        this.currentFrame.clearSpeedModifiers();
        this.transitionFrame.clearSpeedModifiers();
    }
    
    @Override
    public void renderSeriesOverride(boolean interrupt)
    {
        // Buckets are recalculated on every render, before validation, because validateSeries
        // rejects a bucket size under 1.
        super.renderSeriesOverride(interrupt);
        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());

        if (this.clearAndAbortIfInvalid(this.getView()))
        {
            return;
        }
        // When preparation is skipped, the existing frame is drawn: the transition frame while
        // animating, otherwise the current frame.
        if (this.getSkipPrepare())
        {
            // the render will still happen!
            if (this.animationActive())
            {
                this.renderFrame(this.transitionFrame, this.getFinancialView());
            }
            else
            {
                this.renderFrame(this.currentFrame, this.getFinancialView());
            }
        }
        else
        {
            // When animating, the frames are rotated so the new data goes into currentFrame while
            // previousFrame holds the frame the animation starts from.
            if (this.shouldAnimate(interrupt))
            {
                // The old previous frame is reused as scratch space, so no frame is allocated per
                // render.
                CategoryFrame swapFrame = this.previousFrame;

                // Pending renders are flushed first, then the frame now on screen (the transition
                // frame) becomes the start point, so an interrupted animation continues from where
                // it visibly was.
                if (this.animationActive())
                {
                    // Flush Renders
                    if (this.getAnimator().getNeedsFlush())
                    {
                        this.getAnimator().flush();
                    }


                    this.previousFrame = this.transitionFrame;
                    this.transitionFrame = swapFrame;
                }
                else
                {
                    // When not animating, the last current frame becomes the start point and the
                    // old previous frame becomes the new current.
                    this.previousFrame = this.currentFrame;
                    this.currentFrame = swapFrame;
                }

                // Prepare frame for this data set
                this.prepareFrame(this.currentFrame, this.getFinancialView());

                // Only prepare the source frame if it has NOT started.
                if (this.getTransitionInViable())
                {
                    // A viable transition-in stops the animator, switches it to the transition-in
                    // duration and easing (falling back to the normal easing when none is set),
                    // and builds a source frame from the target frame.
                    this.getAnimator().stop();
                    this.getAnimator().setIntervalMilliseconds((int)this.getTotalTransitionInMilliseconds());
                    this.getAnimator().setEasingFunction(this.getTransitionInEasingFunction() != null ? this.getTransitionInEasingFunction() : this.getTransitionEasingFunction());

                    // The world-zero callback is evaluated by the preparer, so the baseline
                    // reflects the view at preparation time.
                    this.getSourceFramePreparer().prepareSourceFrame(this.previousFrame, this.currentFrame, this.getIsVertical(), this.getXAxis(), this.getYAxis(), this.getTransitionInMode(), this.getDefaultTransitionInMode(), this.getTransitionInSpeedType(), this.getDefaultTransitionInSpeedType(), new Func__1<Double>() {
                    			@Override
                    			public Double invoke()
                    			{
                    				return FinancialSeriesImplementation.this.getWorldZeroValue(FinancialSeriesImplementation.this.getFinancialView());
                    			}
                              }, this.getFinancialView().getViewport());
                }


			    // Called after frames are ready and before the animation starts.
			    this.checkTransitionInterrupted();

                // Actually start the Animation
                this.startAnimation();
                // The viable flag is consumed once the animation starts, and in-progress is set so
                // the TransitionProgress case restores normal timing when progress reaches 1.0.
                if (this.getTransitionInViable())
                {
                    this.setTransitionInViable(false);
                    this.setTransitionInIsInProgress(true);
                }
            }
            else
            {
                // Prepare frame for this data set
                this.prepareFrame(this.currentFrame, this.getFinancialView());
                // Without animation the new frame is prepared and drawn at once.
                this.renderFrame(this.currentFrame, this.getFinancialView());
            }
        }
    }
    
    // Typical change
    public FinancialEventHandler typical = null;
    public void setTypical(FinancialEventHandler value) {
		if (this.typical != value) {
			this.typical = value;
		}
	}

	public FinancialEventHandler getTypical() {
		return this.typical;
	}
    // typicalBasedOn
    public FinancialEventHandler typicalBasedOn = null;
    public void setTypicalBasedOn(FinancialEventHandler value) {
		if (this.typicalBasedOn != value) {
			this.typicalBasedOn = value;
		}
	}

	public FinancialEventHandler getTypicalBasedOn() {
		return this.typicalBasedOn;
	}
    /**
     * Returns false as soon as a listed column name has no registered column. Null entries and
     * unknown names are skipped, so an empty list gives true.
     */
    protected boolean validateBasedOn(IList__1<String> basedOn)
    {
        // validate it
        IEnumerator__1<String> en = basedOn.getEnumerator();
        while (en.moveNext())
        {
            String option = (String)en.getCurrent();
            if (option == null)
            {
                continue;
            }
            switch (option)
            {
                case "HighColumn":
                    if (this.getHighColumn() == null)
                    {
                        return false;
                    }

                    break;
                case "LowColumn":
                    if (this.getLowColumn() == null)
                    {
                        return false;
                    }
                    break;
                case "OpenColumn":
                    if (this.getOpenColumn() == null)
                    {
                        return false;
                    }
                    break;
                case "CloseColumn":
                    if (this.getCloseColumn() == null)
                    {
                        return false;
                    }
                    break;
                case "VolumeColumn":
                    if (this.getVolumeColumn() == null)
                    {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }
    /**
     * True exactly when an X axis is set and implements ISortingAxis; the derived columns and
     * cached arrays use this to switch to sorted order.
     */
    public boolean getXAxisSortRequired()
    {
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            return true;
        }

        return false;
    }
    /**
     * Returns a lazy enumerable of typical values; each enumerator computes them on demand through
     * a state machine, so nothing is read until moveNext is called.
     */
    protected IEnumerable__1<Double> getTypicalColumn() {
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Double> getEnumerator() {
				// Each enumerator gets its own closure and state, so two enumerations never share
				// progress.
				TypicalColumnClosure closure = new TypicalColumnClosure();
				IEnumerator__1<Double> _enum = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double current = null;

					@Override
					public Object getCurrentObject() {
						return this.current;
					}

					@Override
					public Double getCurrent() {
						return this.current;
					}

					public int state = 0;

					@Override
					public boolean moveNext() {
						while (true) {
							switch (this.state) {
							case -2:
								return false;
							// A run starts as not user-specified; only a handler that leaves a
							// non-null typical column sets it.
							case 0:
								closure.userSpecified = false;
								state = 1;
								continue;
							case 1:
								// With no Typical handler the machine jumps straight to the
								// built-in formula.
								if (getTypical() != null) {
									state = 2;
									continue;
								} else {
									state = 11;
									continue;
								}

							case 2:
								// The handler receives a full-range data source and the supporting
								// calculations and may replace the data source's typical column.
								closure.dataSource = provideDataSource(0,
										getFastItemsSource().getCount());
								getTypical().invoke(
										FinancialSeriesImplementation.this,
										new FinancialEventArgs(0,
												getFastItemsSource().getCount(),
												closure.dataSource,
												provideSupportingCalculations(closure.dataSource)));
								state = 3;
								continue;
							case 3:
								// A non-null typical column after the handler makes its values the
								// output, and the built-in formula is then skipped.
								if (closure.dataSource.getTypicalColumn() != null) {
									state = 4;
									continue;
								} else {
									state = 10;
									continue;
								}

							case 4:
								closure.userSpecified = true;
								state = 5;
								continue;
							case 5:
								closure.en = closure.dataSource
										.getTypicalColumn().getEnumerator();
								state = 8;
								continue;
							// Yields one value from the handler's column and resumes at state 8 on
							// the next moveNext.
							case 6:
								closure.value = closure.en.getCurrent();
								this.current = closure.value;
								state = 7;
								return true;
							case 7:
								state = 8;
								continue;
							case 8:
								if (closure.en.moveNext()) {
									state = 6;
									continue;
								} else {
									state = 9;
									continue;
								}

							case 9:
								state = 10;
								continue;
							case 10:
								state = 11;
								continue;
							case 11:
								state = 12;
								continue;
							case 12:
								// The built-in formula runs only when the handler did not supply
								// values.
								if (!closure.userSpecified) {
									state = 13;
									continue;
								} else {
									state = 30;
									continue;
								}

							case 13:
								state = 14;
								continue;
							case 14:
								// Sorted order is used only when the axis sorts and its sorted
								// index list exists.
								if (getXAxisSortRequired() && ((ISortingAxis) Caster.dynamicCast(getXAxis(), ISortingAxis.class)).getSortedIndices() != null) {
									state = 15;
									continue;
								} else {
									state = 22;
									continue;
								}

							case 15:
								// The count comes from the items source, and each step reads the
								// item at the sorted position.
								closure.count = getFastItemsSource().getCount();
								closure.sorted = ListCaster
										.toIListInt(((ISortingAxis) Caster
												.dynamicCast(getXAxis(),
														ISortingAxis.class))
												.getSortedIndices());
								state = 16;
								continue;
							case 16:
								closure.i = 0;
								state = 20;
								continue;
							case 17:
								// Typical price is (high + low + close) / 3: high 12, low 8 and
								// close 10 give 10.
								current = (getHighColumn().getItem(closure.sorted
										.getItem(closure.i))
										+ getLowColumn().getItem(closure.sorted.getItem(closure.i)) + getCloseColumn().getItem(closure.sorted
										.getItem(closure.i))) / 3;
								state = 18;
								return true;
							case 18:
								state = 19;
								continue;
							case 19:
								closure.i = closure.i + 1;
								state = 20;
								continue;
							case 20:
								// The loop ends after count values, then falls to state 30 and
								// finally state -2, where moveNext keeps returning false.
								if (closure.i < closure.count) {
									state = 17;
									continue;
								} else {
									state = 21;
									continue;
								}

							case 21:
								state = 29;
								continue;
							case 22:
								closure.count = getFastItemsSource().getCount();
								state = 23;
								continue;
							case 23:
								closure.i = 0;
								state = 27;
								continue;
							case 24:
								// Same formula in source order when the axis does not sort.
								current = (getHighColumn().getItem(closure.i) + getLowColumn().getItem(closure.i) + getCloseColumn()
										.getItem(closure.i)) / 3;
								state = 25;
								return true;
							case 25:
								state = 26;
								continue;
							case 26:
								closure.i = closure.i + 1;
								state = 27;
								continue;
							case 27:
								if (closure.i < closure.count) {
									state = 24;
									continue;
								} else {
									state = 28;
									continue;
								}

							case 28:
								state = 29;
								continue;
							case 29:
								state = 30;
								continue;
							case 30:
								// State -2 is terminal: any later moveNext returns false without
								// reading data.
								state = -2;
								continue;
							default:
								return false;
							}
						}
					}

				};
				return _enum;
			}
		};
	}
    
    /**
     * Lazy true-range values: the first item gives high minus low, and each later item gives the
     * largest of high minus low, the distance from high to the previous close, and the distance
     * from low to the previous close.
     */
    protected IEnumerable__1<Double> getTR() {
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Double> getEnumerator() {
				TrueRangeClosure closure = new TrueRangeClosure();
				IEnumerator__1<Double> _enum = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double current = null;

					@Override
					public Object getCurrentObject() {
						return this.current;
					}

					@Override
					public Double getCurrent() {
						return this.current;
					}

					public int state = 0;

					@Override
					public boolean moveNext() {
						while (true) {
							switch (this.state) {
							case -2:
								return false;
							case 0:
								state = 1;
								continue;
							case 1:
								if (getXAxisSortRequired() && ((ISortingAxis) Caster.dynamicCast(getXAxis(), ISortingAxis.class)).getSortedIndices() != null) {
									state = 2;
									continue;
								} else {
									state = 13;
									continue;
								}

							case 2:
								// The count comes from the high column, and positions are read
								// through the sorted indices.
								closure.count = getHighColumn().getCount();
								closure.sorted = ListCaster
										.toIListInt(((ISortingAxis) Caster
												.dynamicCast(getXAxis(),
														ISortingAxis.class))
												.getSortedIndices());
								state = 3;
								continue;
							case 3:
								// With no items no value is yielded; the loop below starts at 1
								// and ends at once.
								if (closure.count > 0) {
									state = 4;
									continue;
								} else {
									state = 6;
									continue;
								}

							case 4:
								// The first value has no previous close, so only high minus low is
								// used; NaN or infinite results become 0 through makeSafe.
								current = makeSafe(getHighColumn().getItem(closure.sorted.getItem(0)) - getLowColumn().getItem(closure.sorted.getItem(0)));
								state = 5;
								return true;
							case 5:
								state = 6;
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								closure.i = 1;
								state = 11;
								continue;
							case 8:
								// High 15, low 11 and previous close 9 give max(4, 6, 2) = 6; the
								// previous close is taken at sorted position i - 1.
								current = Math.max(makeSafe(getHighColumn().getItem(closure.sorted.getItem(closure.i)) - getLowColumn().getItem(
												closure.sorted.getItem(closure.i))), Math.max(
										makeSafe(Math.abs(getHighColumn().getItem(closure.sorted.getItem(closure.i)) - getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1)))),
										makeSafe(Math.abs(getLowColumn().getItem(closure.sorted.getItem(closure.i)) - getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))))));
								state = 9;
								return true;
							case 9:
								state = 10;
								continue;
							case 10:
								closure.i = closure.i + 1;
								state = 11;
								continue;
							case 11:
								if (closure.i < closure.count) {
									state = 8;
									continue;
								} else {
									state = 12;
									continue;
								}

							case 12:
								state = 24;
								continue;
							case 13:
							   // Unsorted branch: same steps in source order.
							   closure.count=getHighColumn().getCount();
							   state = 14;
							   continue;
							case 14:
							   if (closure.count > 0)
							   {
							       state = 15;
							       continue;
							   }
							   else
							   {
							       state = 17;
							       continue;
							   }
							case 15:
							   current = makeSafe(getHighColumn().getItem(0) - getLowColumn().getItem(0));
							   state = 16;
							   return true;
							case 16:
							   state = 17;
							   continue;
							case 17:
							   state = 18;
							   continue;
							case 18:
							   closure.i = 1;
							   state = 22;
							   continue;
							case 19:
							   // Each part goes through makeSafe before comparing, so a NaN close
							   // counts as 0 rather than carrying NaN into the result.
							   current = Math.max(makeSafe(getHighColumn().getItem(closure.i) - getLowColumn().getItem(closure.i)),
							       Math.max(makeSafe(Math.abs(getHighColumn().getItem(closure.i) - getCloseColumn().getItem(closure.i - 1))),
							       makeSafe(Math.abs(getLowColumn().getItem(closure.i) - getCloseColumn().getItem(closure.i - 1)))));
							   state = 20;
							   return true;
							case 20:
							   state = 21;
							   continue;
							case 21:
							   closure.i = closure.i + 1;
							   state = 22;
							   continue;
							case 22:
							   if (closure.i < closure.count)
							   {
							       state = 19;
							       continue;
							   }
							   else
							   {
							       state = 23;
							       continue;
							   }
							case 23:
							   state = 24;
							   continue;
							case 24:
								state = -2;
								continue;
							default:
								return false;
							}
						}
					}

				};
				return _enum;
			}
		};
	}
    /**
     * Lazy true-low values: the first item gives its low, and each later item gives the smaller of
     * its low and the previous close.
     */
    protected IEnumerable__1<Double> getTL() {
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Double> getEnumerator() {
				TrueLowClosure closure = new TrueLowClosure();
				IEnumerator__1<Double> _enum = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double current = null;

					@Override
					public Object getCurrentObject() {
						return this.current;
					}

					@Override
					public Double getCurrent() {
						return this.current;
					}

					public int state = 0;

					@Override
					public boolean moveNext() {
						while (true) {
							switch (this.state) {
							case -2:
								return false;
							case 0:
								state = 1;
								continue;
							case 1:
								if (getXAxisSortRequired() && ((ISortingAxis) Caster.dynamicCast(getXAxis(), ISortingAxis.class)).getSortedIndices() != null) {
									state = 2;
									continue;
								} else {
									state = 13;
									continue;
								}

							case 2:
								// The count comes from the low column here, whereas getTR uses the
								// high column.
								closure.count = getLowColumn().getCount();
								closure.sorted = ListCaster
										.toIListInt(((ISortingAxis) Caster
												.dynamicCast(getXAxis(),
														ISortingAxis.class))
												.getSortedIndices());
								state = 3;
								continue;
							case 3:
								if (closure.count > 0) {
									state = 4;
									continue;
								} else {
									state = 6;
									continue;
								}

							case 4:
								
								// The first item has no previous close, so its low alone is used,
								// made finite by makeSafe.
								current = makeSafe(getLowColumn().getItem(closure.sorted.getItem(0)));
								state = 5;
								return true;
							case 5:
								state = 6;
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								closure.i = 1;
								state = 11;
								continue;
							case 8:
								// Low 11 with previous close 9 gives 9; low 8 with previous close
								// 9 gives 8.
								current = Math.min(makeSafe(getLowColumn().getItem(closure.sorted.getItem(closure.i))), 
										makeSafe(getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))));
								state = 9;
								return true;
							case 9:
								state = 10;
								continue;
							case 10:
								closure.i = closure.i + 1;
								state = 11;
								continue;
							case 11:
								if (closure.i < closure.count) {
									state = 8;
									continue;
								} else {
									state = 12;
									continue;
								}

							case 12:
								state = 24;
								continue;
							case 13:
							   // Unsorted branch: same rule in source order.
							   closure.count=getLowColumn().getCount();
							   state = 14;
							   continue;
							case 14:
							   if (closure.count > 0)
							   {
							       state = 15;
							       continue;
							   }
							   else
							   {
							       state = 17;
							       continue;
							   }
							case 15:
							   current = makeSafe(getLowColumn().getItem(0));
							   state = 16;
							   return true;
							case 16:
							   state = 17;
							   continue;
							case 17:
							   state = 18;
							   continue;
							case 18:
							   closure.i = 1;
							   state = 22;
							   continue;
							case 19:
							   current = Math.min(makeSafe(getLowColumn().getItem(closure.i)),
							       makeSafe(getCloseColumn().getItem(closure.i - 1)));
							   state = 20;
							   return true;
							case 20:
							   state = 21;
							   continue;
							case 21:
							   closure.i = closure.i + 1;
							   state = 22;
							   continue;
							case 22:
							   if (closure.i < closure.count)
							   {
							       state = 19;
							       continue;
							   }
							   else
							   {
							       state = 23;
							       continue;
							   }
							case 23:
							   state = 24;
							   continue;
							case 24:
								state = -2;
								continue;
							default:
								return false;
							}
						}
					}

				};
				return _enum;
			}
		};
	}
    /**
     * Wraps a column for indicator code: null stays null, a sorting axis with sorted indices gets
     * a view in sorted order, and anything else gets a read-only view in source order.
     */
    public IList__1<Double> makeReadOnlyAndEnsureSorted(IList__1<Double> list)
    {
        if (list == null)
        {
            return null;
        }
        if (this.getXAxisSortRequired() && ((ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class)).getSortedIndices() != null)
        {
            return new SafeSortedReadOnlyDoubleCollection(list, ListCaster.toIListInt(((ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class)).getSortedIndices()));
        }
        return new SafeReadOnlyDoubleCollection(list);
    }
    /**
     * Starts from the default dependencies high, low and close; a TypicalBasedOn handler may
     * replace them with its own non-empty list.
     */
    protected IList__1<String> fetchTypicalBasedOn()
    {
        IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));

        basedOn.add("HighColumn");
        basedOn.add("LowColumn");
        basedOn.add("CloseColumn");

        // provideDataSource calls back into this method, so the flag blocks that nested call from
        // building another data source and invoking the handler again.
        if (this.getTypicalBasedOn() != null && this.getFastItemsSource() != null && !this._dontRenderTypical)
        {
            this._dontRenderTypical = true;

            FinancialCalculationDataSource dataSource = this.provideDataSource(0, this.getFastItemsSource().getCount());
            // The flag is cleared before the handler runs, so only the data source construction
            // above is guarded.
            this._dontRenderTypical = false;
            FinancialEventArgs e = new FinancialEventArgs(0, this.getFastItemsSource().getCount(), dataSource,
                this.provideSupportingCalculations(dataSource));

            this.getTypicalBasedOn().invoke(this, e);

            // An empty or null list from the handler keeps the defaults.
            if (e.getBasedOn() != null && e.getBasedOn().getCount() > 0)
            {
                basedOn = e.getBasedOn();
            }
        }

        return basedOn;
    }
    /**
     * Guard flag for fetchTypicalBasedOn; it is true only while that method builds its data
     * source.
     */
    private boolean _dontRenderTypical = false;
    
    /**
     * Caches of column values in sorted-axis order, built on first request by the AsArray getters
     * and kept in step with data changes by dataUpdatedOverride.
     */
    private DoubleList _openArray;
    private DoubleList _highArray;
    private DoubleList _lowArray;
    private DoubleList _closeArray;
    private DoubleList _volumeArray;
    /**
     * Returns null without an open column. With a sorting axis it returns a copy of the sorted
     * cache, building it first if needed; otherwise it returns the column's asArray result in
     * source order.
     */
    public double [] getOpenColumnAsArray() {
		if (getOpenColumn() == null) {
			return null;
		}
		if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
			if (this._openArray != null) {
				// The copy is trimmed to the element count, so extra capacity in the cache's
				// backing array is not exposed and callers cannot alter the cache.
				return java.util.Arrays.copyOf(this._openArray.inner, this._openArray.getCount());
			} else {
				DoubleList sortedValues = new DoubleList(getOpenColumn().getCount());
				IntList list = ((ISortingAxis) getXAxis()).getSortedIndices();
				double[] values = (double[]) getOpenColumn().asArray();
				// The values are reordered by sorted index: with sorted indices [2, 0, 1] and
				// values [5, 6, 7] the cache holds [7, 5, 6].
				for (int i = 0; i < list.getCount(); i++) {
					sortedValues.add(values[list.inner[i]]);
				}
				this._openArray = sortedValues;

				return java.util.Arrays.copyOf(this._openArray.inner, this._openArray.getCount());
			}
		} else {

			double[] d = (double[]) getOpenColumn().asArray();
			return (double[]) d;
		}
	}
    /**
     * High-column counterpart of getOpenColumnAsArray, caching in _highArray.
     */
    public double [] getHighColumnAsArray() {
		if (getHighColumn() == null) {
			return null;
		}
		if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
			if (this._highArray != null) {
				return java.util.Arrays.copyOf(this._highArray.inner, this._highArray.getCount());
			} else {
				DoubleList sortedValues = new DoubleList(getHighColumn().getCount());
				IntList list = ((ISortingAxis) getXAxis()).getSortedIndices();
				double[] values = (double[]) getHighColumn().asArray();
				for (int i = 0; i < list.getCount(); i++) {
					sortedValues.add(values[list.inner[i]]);
				}
				this._highArray = sortedValues;

				return java.util.Arrays.copyOf(this._highArray.inner, this._highArray.getCount());
			}
		} else {

			double[] d = (double[]) getHighColumn().asArray();
			return (double[]) d;
		}
	}
    /**
     * Low-column counterpart of getOpenColumnAsArray, caching in _lowArray.
     */
    public double [] getLowColumnAsArray() {
		if (getLowColumn() == null) {
			return null;
		}
		if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
			if (this._lowArray != null) {
				return java.util.Arrays.copyOf(this._lowArray.inner, this._lowArray.getCount());
			} else {
				DoubleList sortedValues = new DoubleList(getLowColumn().getCount());
				IntList list = ((ISortingAxis) getXAxis()).getSortedIndices();
				double[] values = (double[]) getLowColumn().asArray();
				for (int i = 0; i < list.getCount(); i++) {
					sortedValues.add(values[list.inner[i]]);
				}
				this._lowArray = sortedValues;

				return java.util.Arrays.copyOf(this._lowArray.inner, this._lowArray.getCount());
			}
		} else {

			double[] d = (double[]) getLowColumn().asArray();
			return (double[]) d;
		}
	}
    /**
     * Close-column counterpart of getOpenColumnAsArray, caching in _closeArray.
     */
    public double [] getCloseColumnAsArray() {
		if (getCloseColumn() == null) {
			return null;
		}
		if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
			if (this._closeArray != null) {
				return java.util.Arrays.copyOf(this._closeArray.inner, this._closeArray.getCount());
			} else {
				DoubleList sortedValues = new DoubleList(getCloseColumn().getCount());
				IntList list = ((ISortingAxis) getXAxis()).getSortedIndices();
				double[] values = (double[]) getCloseColumn().asArray();
				for (int i = 0; i < list.getCount(); i++) {
					sortedValues.add(values[list.inner[i]]);
				}
				this._closeArray = sortedValues;

				return java.util.Arrays.copyOf(this._closeArray.inner, this._closeArray.getCount());
			}
		} else {

			double[] d = (double[]) getCloseColumn().asArray();
			return (double[]) d;
		}
	}
    /**
     * Volume-column counterpart of getOpenColumnAsArray, caching in _volumeArray.
     */
    public double [] getVolumeColumnAsArray() {
		if (getVolumeColumn() == null) {
			return null;
		}
		if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
			if (this._volumeArray != null) {
				return java.util.Arrays.copyOf(this._volumeArray.inner, this._volumeArray.getCount());
			} else {
				DoubleList sortedValues = new DoubleList(getVolumeColumn().getCount());
				IntList list = ((ISortingAxis) getXAxis()).getSortedIndices();
				double[] values = (double[]) getVolumeColumn().asArray();
				for (int i = 0; i < list.getCount(); i++) {
					sortedValues.add(values[list.inner[i]]);
				}
				this._volumeArray = sortedValues;

				return java.util.Arrays.copyOf(this._volumeArray.inner, this._volumeArray.getCount());
			}
		} else {

			double[] d = (double[]) getVolumeColumn().asArray();
			return (double[]) d;
		}
	}
    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int startIndex, int endIndex, String propertyName)
    {
    	// The base class handles the change first; the rest only keeps the sorted caches in step.
    	super.dataUpdatedOverride(action, startIndex, endIndex, propertyName);

        // Without a sorting axis the caches are left untouched.
        if (this.getXAxis() == null || Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) == null)
        {
            
            return;
        }

        
        // Sorted order is read after the base call, and each branch below takes startIndex to
        // endIndex as positions in that order.
        IntList list = ((ISortingAxis)this.getXAxis()).getSortedIndices();
        switch (action)
        {
            case RESET:
                // RESET drops each cache that exists. Dropped caches, like caches never built,
                // stay null and are built on first use.
                if (this._openArray != null)
                {
                    this._openArray = null;
                }

                if (this._highArray != null)
                {
                    this._highArray = null;
                }

                if (this._lowArray != null)
                {
                    this._lowArray = null;
                }

                if (this._closeArray != null)
                {
                    this._closeArray = null;
                }

                if (this._volumeArray != null)
                {
                    this._volumeArray = null;
                }


                break;
            // Rewrites cache entries at positions startIndex up to endIndex - 1 from the source
            // item at each sorted index. With startIndex 2, endIndex 4 and sorted indices [4, 0,
            // 3, 1, 2], position 2 reads item 3 and position 3 reads item 1.
            case REPLACE:
            case CHANGE:
                for (int i = startIndex; i < endIndex; i++)
                {
                    int index = list.inner[i];
                    if (this._openArray != null)
                    {
                        this._openArray.inner[i] = (double)this.getOpenColumn().getItem(index);
                    }

                    if (this._highArray != null)
                    {
                        this._highArray.inner[i] = (double)this.getHighColumn().getItem(index);
                    }

                    if (this._lowArray != null)
                    {
                        this._lowArray.inner[i] = (double)this.getLowColumn().getItem(index);
                    }

                    if (this._closeArray != null)
                    {
                        this._closeArray.inner[i] = (double)this.getCloseColumn().getItem(index);
                    }

                    if (this._volumeArray != null)
                    {
                        this._volumeArray.inner[i] = (double)this.getVolumeColumn().getItem(index);
                    }

                }
                break;
            // Inserts a new cache entry at each position in order, reading the source item through
            // the sorted indices, so later entries shift right.
            case INSERT:
                for (int i = startIndex; i < endIndex; i++)
                {
                    int index = list.inner[i];

                    if (this._openArray != null)
                    {
                        this._openArray.insert(i, (double)this.getOpenColumn().getItem(index));
                    }

                    if (this._highArray != null)
                    {
                        this._highArray.insert(i, (double)this.getHighColumn().getItem(index));
                    }

                    if (this._lowArray != null)
                    {
                        this._lowArray.insert(i, (double)this.getLowColumn().getItem(index));
                    }

                    if (this._closeArray != null)
                    {
                        this._closeArray.insert(i, (double)this.getCloseColumn().getItem(index));
                    }

                    if (this._volumeArray != null)
                    {
                        this._volumeArray.insert(i, (double)this.getVolumeColumn().getItem(index));
                    }

                }
                break;
            // Removes the range from each cache that exists, using DoubleList.removeRange with
            // startIndex and endIndex as given.
            case REMOVE:


                if (this._openArray != null)
                {
                    this._openArray.removeRange(startIndex, endIndex);
                }

                if (this._highArray != null)
                {
                    this._highArray.removeRange(startIndex, endIndex);
                }

                if (this._lowArray != null)
                {
                    this._lowArray.removeRange(startIndex, endIndex);
                }

                if (this._closeArray != null)
                {
                    this._closeArray.removeRange(startIndex, endIndex);
                }

                if (this._volumeArray != null)
                {
                    this._volumeArray.removeRange(startIndex, endIndex);
                }

                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            default:
                break;
        }
    	
    }
    /**
     * Holds the arguments and wrapped columns for provideDataSource.
     */
    class ProvideDataSourceClosure{
    	public IList__1<Double> readOnlyOpenColumn;
		public IList__1<Double> readOnlyCloseColumn;
		public IList__1<Double> readOnlyHighColumn;
		public IList__1<Double> readOnlyLowColumn;
		public IList__1<Double> readOnlyVolumeColumn;
		public int position;
    	public int count;
    }
    /**
     * Builds a data source for indicator code: read-only and, for a sorting axis, sorted views of
     * every column, plus lazy typical, true range and true low columns. The values are computed
     * only when a consumer enumerates them.
     */
    protected FinancialCalculationDataSource provideDataSource(int position, int count)
    {
    	ProvideDataSourceClosure closure = new ProvideDataSourceClosure();
    	closure.position = position;
    	closure.count = count;
		closure.readOnlyOpenColumn = this.makeReadOnlyAndEnsureSorted(this.getOpenColumn());
		closure.readOnlyCloseColumn = this.makeReadOnlyAndEnsureSorted(this.getCloseColumn());
		closure.readOnlyHighColumn = this.makeReadOnlyAndEnsureSorted(this.getHighColumn());
		closure.readOnlyLowColumn = this.makeReadOnlyAndEnsureSorted(this.getLowColumn());
		closure.readOnlyVolumeColumn = this.makeReadOnlyAndEnsureSorted(this.getVolumeColumn());

		FinancialCalculationDataSource dataSource = new FinancialCalculationDataSource();

		// Initialize Typical/True Low/True Range Calculated Columns
	    // Typical Column
		
		IEnumerable__1<Double> typicalColumn = this.getTypicalColumn();
		// The typical column's dependencies come from fetchTypicalBasedOn, which may invoke the
		// TypicalBasedOn handler during this call.
		dataSource.setTypicalColumn(new CalculatedColumn(new SafeEnumerable(typicalColumn), this.fetchTypicalBasedOn()));

	    // True Range Column
	    List__1<String> trueRangeBasedOn = new List__1<String>(new TypeInfo(String.class));
	    trueRangeBasedOn.add("HighColumn");
	    trueRangeBasedOn.add("LowColumn");
	    trueRangeBasedOn.add("CloseColumn");
	    IEnumerable__1<Double> trEnum = this.getTR();
	    // True range always depends on high, low and close, matching the columns getTR reads.
	    dataSource.setTrueRange(new CalculatedColumn(new SafeEnumerable(trEnum), trueRangeBasedOn));

	    // True Low Column
	    List__1<String> trueLowBasedOn = new List__1<String>(new TypeInfo(String.class));
	    trueLowBasedOn.add("LowColumn");
	    trueLowBasedOn.add("CloseColumn");
	    IEnumerable__1<Double> tlEnum = this.getTL();
	    // True low depends on low and close, matching what getTL reads.
	    dataSource.setTrueLow(new CalculatedColumn(new SafeEnumerable(tlEnum), trueLowBasedOn));


	    dataSource.setOpenColumn(closure.readOnlyOpenColumn);
	    dataSource.setCloseColumn(closure.readOnlyCloseColumn);
	    dataSource.setHighColumn(closure.readOnlyHighColumn);
	    dataSource.setLowColumn(closure.readOnlyLowColumn);
	    dataSource.setVolumeColumn(closure.readOnlyVolumeColumn);

	    // Sets the range to calculate (from position, for count items), separate from the total
	    // count set below.
	    dataSource.setCalculateFrom(closure.position);
	    dataSource.setCalculateCount(closure.count);

	    // NaN marks minimum and maximum as not yet computed.
	    dataSource.setMinimumValue(Double.NaN);
	    dataSource.setMaximumValue(Double.NaN);
	    // Total count is 0 when no items source is attached.
	    dataSource.setCount(this.getFastItemsSource() != null ? this.getFastItemsSource().getCount() : 0);
	    return dataSource;
	}
    /**
     * Maps NaN and both infinities to 0 and leaves every finite value unchanged, e.g. makeSafe(1.0
     * / 0) is 0 and makeSafe(-3.5) is -3.5.
     */
    public double makeSafe(double x)
    {
        return (Double.isInfinite(x) || Double.isNaN(x)) ? 0 : x;
    }
    /**
     * Holds the data source and the last data source each oscillator strategy received.
     */
    class ProvideSupportingCalculationsClosure{
    	public FinancialCalculationDataSource dataSource;
    	public FinancialCalculationDataSource ds1;
    	public FinancialCalculationDataSource ds2;
    	public FinancialCalculationDataSource ds3;
    	public FinancialCalculationDataSource ds4;
    }
	/**
	 * Bundles moving-average helpers and oscillator averages for indicator code; each strategy
	 * delegates to an inherited method, so nothing is computed until a consumer calls one.
	 */
	protected FinancialCalculationSupportingCalculations provideSupportingCalculations(FinancialCalculationDataSource dataSource)
	{
		ProvideSupportingCalculationsClosure closure1 = new ProvideSupportingCalculationsClosure();
		closure1.dataSource = dataSource;

		FinancialCalculationSupportingCalculations supportingCalculations = new FinancialCalculationSupportingCalculations();
	    // EMA, SMA, standard deviation and moving sum each take any input column and period and
	    // carry an empty dependency list.
	    supportingCalculations.setEMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> enums, int period) {
				return eMA(enums, period);
			}
			
		}, new List__1(new TypeInfo(String.class))
	    		));

	    supportingCalculations.setSMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> enums, int period) {
				return sMA(enums, period);
			}
			
		}, new List__1(new TypeInfo(String.class))
	    		));

	    supportingCalculations.setSTDEV(new ColumnSupportingCalculation(new SupportingCalculationStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> enums, int period) {
				return sTDEV(enums, period);
			}
			
		}, new List__1(new TypeInfo(String.class))
	    		));

	    supportingCalculations.setMovingSum(new ColumnSupportingCalculation(new SupportingCalculationStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> enums, int period) {
				return movingSum(enums, period);
			}
			
		}, new List__1(new TypeInfo(String.class))
	    		));

	    List__1<String> shortVolumeBasedOn = new List__1<String>(new TypeInfo(String.class));
	    shortVolumeBasedOn.add("VolumeColumn");
	    // The short volume oscillator average is an EMA of the data source's volume column over
	    // its short period, with VolumeColumn as its dependency.
	    supportingCalculations.setShortVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds) {
				closure1.ds1 = ds;
				return eMA(closure1.ds1.getVolumeColumn(), closure1.ds1.getShortPeriod());
			}
			
		}, shortVolumeBasedOn
	    		));

	    List__1<String> longVolumeBasedOn = new List__1<String>(new TypeInfo(String.class));
	    longVolumeBasedOn.add("VolumeColumn");
	    // The long average is the same EMA over the long period.
	    supportingCalculations.setLongVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds) {
				closure1.ds2 = ds;
				return eMA(closure1.ds2.getVolumeColumn(), closure1.ds2.getLongPeriod());
			}
			
		}, longVolumeBasedOn
	    		));

	    // The price oscillator averages use the typical column, so their dependency list is the
	    // typical column's basedOn list at the time these objects are built.
	    supportingCalculations.setShortPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds) {
				closure1.ds3 = ds;
				return eMA(closure1.ds3.getTypicalColumn(), closure1.ds3.getShortPeriod());
			}
			
		}, closure1.dataSource.getTypicalColumn().getBasedOn()
	    		));
	    
	    supportingCalculations.setLongPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {

			@Override
			public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds) {
				closure1.ds4 = ds;
				return eMA(closure1.ds4.getTypicalColumn(), closure1.ds4.getLongPeriod());
			}
			
		}, closure1.dataSource.getTypicalColumn().getBasedOn()
	    		));

	    // Exposes the inherited range and count enumeration helpers to indicator code as
	    // functions.
	    supportingCalculations.setToEnumerableRange(new Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>>() {

			@Override
			public IEnumerable__1<Double> invoke(Func__2<Integer, Double> indexer, Integer start, Integer end) {
				return toEnumerableRange(indexer, start, end);
			}
			
		});

	    supportingCalculations.setToEnumerable(new Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>>() {

			@Override
			public IEnumerable__1<Double> invoke(Func__2<Integer, Double> indexer, Integer count) {
				return toEnumerable(indexer, count);
			}
			
		});

	    // The boxed argument is unboxed for makeSafe, so a null Double throws NullPointerException
	    // rather than returning 0.
	    supportingCalculations.setMakeSafe(new Func__2<Double, Double>() {

			@Override
			public Double invoke(Double x) {
				return makeSafe(x);
			}
			
		});

	    return supportingCalculations;
	}
	
    @Override
    public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
    {
        // The X axis serves as the category axis required by IHasCategoryAxis.
        return (CategoryAxisBaseImplementation)this.getXAxis();
    }
    private CategoryFrame _thumbnailFrame;
    private CategoryFrame setThumbnailFrame(CategoryFrame value)
    {
        this._thumbnailFrame = value;
        return value;
    }
    private CategoryFrame getThumbnailFrame()
    {
        return this._thumbnailFrame;
    }
    /**
     * Redraws the thumbnail only when it is dirty; otherwise it just prepares the surface and
     * keeps the existing drawing.
     */
    @Override
    public void renderThumbnail(Rect rect, RenderSurface surface)
    {
        super.renderThumbnail(rect, surface);

        if (!this.getThumbnailDirty())
        {
        	this.getView().prepSurface(surface);
            return;
        }
        // The thumbnail view gets its own bucket calculation, separate from the main view's.
        FinancialSeriesView view = (FinancialSeriesView)Caster.dynamicCast(this.getThumbnailView(), FinancialSeriesView.class);
        this.getView().prepSurface(surface);

        // Calculate Buckets before Render Frame
        view.getBucketCalculator().calculateBuckets(this.getResolution());

        if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
        {
            return;
        }
        // Prepare frame for this data set (don't skip it if someone wants to set it).
        if (!this.getSkipThumbnailPrepare())
        {
            // Preparation can be skipped for one render only, since the skip flag is reset right
            // after.
            this.prepareFrame(this.getThumbnailFrame(), view);
        }

        // Reset value to render every time if they don't go out and change it themselves.
        this.setSkipThumbnailPrepare(false);

        // the render will still happen!
        this.renderFrame(this.getThumbnailFrame(), view);
        // The dirty flag is cleared only after a complete render; an invalid view returns earlier
        // and leaves it set.
        this.setThumbnailDirty(false);
    }
    /**
     * Created on the first alternate-view render and then reused by each later alternate render.
     */
    private CategoryFrame _alternateFrame;
    private CategoryFrame setAlternateFrame(CategoryFrame value)
    {
        this._alternateFrame = value;
        return value;
    }
    private CategoryFrame getAlternateFrame()
    {
        return this._alternateFrame;
    }
    /**
     * Renders the series into a named alternate view with its own bucket calculation and frame,
     * leaving the main frames and their animation untouched.
     */
    @Override
    public void renderAlternateView(Rect windowRect, Rect viewportRect, RenderSurface surface, String viewKey)
    {
        super.renderAlternateView(windowRect, viewportRect, surface, viewKey);

        // The view is looked up by key; the cast requires the alternate view to be a
        // FinancialSeriesView.
        SeriesView view = (SeriesView)this.getAlternateViews().getItem(viewKey);
        FinancialSeriesView ffview = (FinancialSeriesView)view;

        // duplicate of get ready to render, but we need alternate view use
        ffview.getBucketCalculator().calculateBuckets(this.getResolution());

        view.prepAltSurface(surface);

        if (this.clearAndAbortIfInvalid(ffview))
        {
            return;
        }

        if (this.getAlternateFrame() == null)
        {
            this.setAlternateFrame(new CategoryFrame(3));
        }
        // The frame is cleared explicitly before prepareFrame, so no data from an earlier
        // alternate render carries over.
        this.getAlternateFrame().clearFrame();
        this.prepareFrame(this.getAlternateFrame(), ffview);
        // the render will still happen!
        this.renderFrame(this.getAlternateFrame(), ffview);
    }

    /**
     * Per-enumerator state for getTL: count, sorted positions and loop index.
     */
    class TrueLowClosure {
        public int count;
        public IList__1<Integer> sorted;
        public int i;
        public int count1;
        public int i1;
    }

    /**
     * Per-enumerator state for getTR, same layout as for true low.
     */
    class TrueRangeClosure {
        public int count;
        public IList__1<Integer> sorted;
        public int i;
        public int count1;
        public int i1;
    }

    /**
     * Per-enumerator state for getTypicalColumn, including whether a handler supplied the values
     * and the enumerator over them.
     */
    class TypicalColumnClosure {
        public boolean userSpecified;
        public FinancialCalculationDataSource dataSource;
        public int count;
        public IList__1<Integer> sorted;
        public int i;
        public int count1;
        public int i1;
        public double value;
        public IEnumerator__1<Double> en;
    }
}

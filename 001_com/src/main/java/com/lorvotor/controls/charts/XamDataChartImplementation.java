package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.SeriesViewerView;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Implementation of the XamDataChart class.
 */
public class XamDataChartImplementation
	extends SeriesViewerImplementation
{
	/**
	 * The minimum decimal value represented as a double.
	 */
	public static double decimalMinimumValueAsDouble = -1.7976931348623157E+308;
	
	
	/**
	 * The maximum decimal value represented as a double.
	 */
	public static double decimalMaximumValueAsDouble = java.lang.Double.MAX_VALUE;
	
	/**
	 * Finds the index which a series should have based on others in series viewer.
	 * 
	 * @param series A series.
	 * @return A int.
	 */
	public static int findSeriesIndex(SeriesImplementation series)
	{
		// Returns -1 when the series has no viewer, is not indexed, or no series are found.
		// Otherwise it returns one past the highest index found: with indexes 0, 1 and 3 the
		// result is 4, so gaps are never refilled.
		if (series.getSeriesViewer() == null)
		{
			return -1;
		}
		if (!series.getIsIndexed())
		{
			return -1;
		}
		IEnumerable__1 allSeries = XamDataChartView.getAllSeries(series);
		// Max has no value for an empty sequence, so the empty case has to return -1 before it is
		// reached.
		if (Enumerable.count(new TypeInfo(SeriesImplementation.class), allSeries) == 0)
		{
			return -1;
		}
		return Enumerable.max(new TypeInfo(SeriesImplementation.class), allSeries, new Func__2<SeriesImplementation, Integer>()
		{
			public Integer invoke(SeriesImplementation s)
			{
				return s.getIndex();
			}
		}) + 1;
	}
	
	/**
	 * Identifies the IsSquare dependency property.
	 */
	public static final String IsSquarePropertyName = "IsSquare";
	
	/**
	 * Identifies the IsSquare dependency property.
	 */
	public static DependencyProperty isSquareProperty = DependencyProperty.register(IsSquarePropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {

		// Every registered property forwards its change this way, with its old and new values,
		// under the same name constant the switch in propertyUpdatedOverride compares against.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(IsSquarePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Initializes a new instance.
	 */
	public XamDataChartImplementation()
	{
		setDefaultStyleKey(XamDataChartImplementation.class);
		
		// The axes field is initialized before this constructor body runs, so getAxes() is
		// non-null here. Handlers are combined rather than replaced, so handlers already on the
		// collection keep firing.
		this.getAxes().setCollectionChanged(com.lorvotor.Delegate.combine(getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(){
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				axes_CollectionChanged(sender, e);
			}
		}));
		this.getAxes().setCollectionResetting(com.lorvotor.Delegate.combine(getAxes().getCollectionResetting(), new EventHandler__1<EventArgs>() {
			public void invoke(Object sender, EventArgs e)
			{
				axes_CollectionResetting(sender, e);
			}
		}));
	}
	
	/**
	 * Handles the property updated.
	 * 
	 * @param objectSender The sender object.
	 * @param propertyName The property name.
	 * @param oldValue The old value.
	 * @param newValue The new value.
	 */
	protected void propertyUpdatedOverride(Object objectSender, String propertyName, Object oldValue, Object newValue)
	{
		// The base class handles the change first; the cases below only add chart-specific work on
		// top of it.
		super.propertyUpdatedOverride(objectSender, propertyName, oldValue, newValue);
	
		// A null name would make the string switch below throw NullPointerException, so such
		// notifications stop here, after the base class has already handled them.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// A requested window scale is copied straight into the matching actual scale, which
			// raises its own ActualWindowScale change.
			case WindowScaleHorizontalPropertyName:
				setActualWindowScaleHorizontal(getWindowScaleHorizontal());
				break;
			case WindowScaleVerticalPropertyName:
				setActualWindowScaleVertical(getWindowScaleVertical());
				break;
			case ActualWindowScaleHorizontalPropertyName:
			case ActualWindowScaleVerticalPropertyName:
				// While SuspendWindowRect is set, changes to the actual scales leave the window
				// rect alone. Both scales are passed together, so a change on one axis still
				// rebuilds the whole rect.
				if (!getSuspendWindowRect())
				{
					updateWindowRect(fetchActualWindowScaleHorizontal(), fetchActualWindowScaleVertical());
				}
				break;
			// The view switches grid mode first, and then each axis re-renders.
			case GridModePropertyName:
				((XamDataChartView)getView()).updateGridMode(newValue);
				IEnumerator__1 gridModeAxes = getAxes().getEnumerator();
				while (gridModeAxes.moveNext())
				{
					((AxisImplementation)gridModeAxes.getCurrent()).renderAxis();
				}
				break;
			// Either zoom flag recomputes the visibility of the overview plus detail pane's
			// control panel.
			case HorizontalZoomablePropertyName:
			case VerticalZoomablePropertyName:
				updateOverviewPlusDetailPaneControlPanelVisibility();
				break;
			case AlignsGridLinesToPixelsPropertyName:
				// Axes are re-rendered only when the old and new value objects differ.
				if (oldValue != newValue)
				{
					IEnumerator__1 alignAxes = getAxes().getEnumerator();
					while (alignAxes.moveNext())
					{
						((AxisImplementation)alignAxes.getCurrent()).renderAxis();
					}
				}
				break;
			// Every axis recomputes its actual brushes when any of the three default strokes
			// changes.
			case DefaultAxisStrokePropertyName:
			case DefaultAxisMajorStrokePropertyName:
			case DefaultAxisMinorStrokePropertyName:
				IEnumerator__1 strokeAxes = getAxes().getEnumerator();
				while (strokeAxes.moveNext())
				{
					((AxisImplementation)strokeAxes.getCurrent()).updateActualBrushes();
				}
				break;
		}
	}
	
	/**
	 * Sets the value of the IsSquare property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public boolean setIsSquare(boolean value)
	{
		setValue(isSquareProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the IsSquare property.
	 * @return The value of the property.
	 */
	public boolean getIsSquare()
	{
		return (boolean)getValue(isSquareProperty);
	}
	
	/**
	 * Fetch actual window scale on the x-axis.
	 */
	public double fetchActualWindowScaleHorizontal()
	{
		return getActualWindowScaleHorizontal();
	}
	
	/**
	 * Fetch actual window scale on the y-axis.
	 */
	public double fetchActualWindowScaleVertical()
	{
		return getActualWindowScaleVertical();
	}
	
	/**
	 * Keeps the actual scales equal to the window rect's size. A rect 0.25 wide and 1 high gives a
	 * horizontal scale of 0.25 and a vertical scale of 1. The name must stay as it is to override
	 * the base method it calls.
	 */
	protected void updateAcutalWindowProperties()
	{
		super.updateAcutalWindowProperties();
		setActualWindowScaleHorizontal(getActualWindowRect()._width);
		setActualWindowScaleVertical(getActualWindowRect()._height);
	}
	
	
	
	/**
	 * Identifies the WindowScaleHorizontal dependency property.
	 */
	public static final String WindowScaleHorizontalPropertyName = "WindowScaleHorizontal";
	
	/**
	 * Identifies the WindowScaleHorizontal dependency property.
	 */
	public static DependencyProperty windowScaleHorizontalProperty = DependencyProperty.register(WindowScaleHorizontalPropertyName, Double.class, XamDataChartImplementation.class, new PropertyMetadata(java.lang.Double.NaN, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(WindowScaleHorizontalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the WindowScaleHorizontal property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public double setWindowScaleHorizontal(double value)
	{
		setValue(windowScaleHorizontalProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the WindowScaleHorizontal property.
	 * @return The value of the property.
	 */
	public double getWindowScaleHorizontal()
	{
		// Returns NaN until a scale has been set.
		return (double)getValue(windowScaleHorizontalProperty);
	}
	
	/**
	 * Identifies the WindowScaleVertical dependency property.
	 */
	public static final String WindowScaleVerticalPropertyName = "WindowScaleVertical";
	
	/**
	 * Identifies the WindowScaleVertical dependency property.
	 */
	public static DependencyProperty windowScaleVerticalProperty = DependencyProperty.register(WindowScaleVerticalPropertyName, Double.class, XamDataChartImplementation.class, new PropertyMetadata(java.lang.Double.NaN, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(WindowScaleVerticalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the WindowScaleVertical property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public double setWindowScaleVertical(double value)
	{
		setValue(windowScaleVerticalProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the WindowScaleVertical property.
	 * @return The value of the property.
	 */
	public double getWindowScaleVertical()
	{
		return (double)getValue(windowScaleVerticalProperty);
	}
	
	/**
	 * Starts at 1, while the requested WindowScaleHorizontal defaults to NaN.
	 */
	private double _actualWindowScaleHorizontal = 1;
	
	/**
	 * Name of the ActualWindowScaleHorizontal property.
	 */
	public static final String ActualWindowScaleHorizontalPropertyName = "ActualWindowScaleHorizontal";
	
	/**
	 * Sets the value of the ActualWindowScaleHorizontal property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	protected double setActualWindowScaleHorizontal(double value)
	{
		// The change is raised on every call, even when the value is unchanged.
		double oldValue = _actualWindowScaleHorizontal;
		_actualWindowScaleHorizontal = value;
		raisePropertyChanged(ActualWindowScaleHorizontalPropertyName, oldValue, _actualWindowScaleHorizontal);
		return value;
	}
	
	/**
	 * Gets the value of the ActualWindowScaleHorizontal property.
	 * @return The value of the property.
	 */
	public double getActualWindowScaleHorizontal()
	{
		return _actualWindowScaleHorizontal;
	}
	
	/**
	 * Starts at 1, while the requested WindowScaleVertical defaults to NaN.
	 */
	private double _actualWindowScaleVertical = 1;
	
	/**
	 * Name of the ActualWindowScaleVertical property.
	 */
	public static final String ActualWindowScaleVerticalPropertyName = "ActualWindowScaleVertical";
	
	/**
	 * Sets the value of the ActualWindowScaleVertical property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	protected double setActualWindowScaleVertical(double value)
	{
		// The change is raised on every call, even when the value is unchanged.
		double oldValue = _actualWindowScaleVertical;
		_actualWindowScaleVertical = value;
		raisePropertyChanged(ActualWindowScaleVerticalPropertyName, oldValue, _actualWindowScaleVertical);
		return value;
	}
	
	/**
	 * Gets the value of the ActualWindowScaleVertical property.
	 * @return The value of the property.
	 */
	public double getActualWindowScaleVertical()
	{
		return _actualWindowScaleVertical;
	}
	
	/**
	 * Determines whether the window allows zooming horizontally.
	 * 
	 * @return A bool.
	 */
	public boolean isZoomingHorizontallyEnabled()
	{
		return getHorizontalZoomable();
	}
	
	/**
	 * Determines whether the window allows zooming vertically.
	 * 
	 * @return A bool.
	 */
	public boolean isZoomingVerticallyEnabled()
	{
		return getVerticalZoomable();
	}
	
	/**
	 * Identifies the HorizontalZoomable dependency property.
	 */
	public static final String HorizontalZoomablePropertyName = "HorizontalZoomable";
	
	/**
	 * Identifies the HorizontalZoomable dependency property.
	 */
	public static DependencyProperty horizontalZoomableProperty = DependencyProperty.register(HorizontalZoomablePropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(HorizontalZoomablePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the HorizontalZoomable property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public boolean setHorizontalZoomable(boolean value)
	{
		setValue(horizontalZoomableProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the HorizontalZoomable property.
	 * @return The value of the property.
	 */
	public boolean getHorizontalZoomable()
	{
		return (boolean)getValue(horizontalZoomableProperty);
	}
	
	/**
	 * Identifies the VerticalZoomable dependency property.
	 */
	public static final String VerticalZoomablePropertyName = "VerticalZoomable";
	
	/**
	 * Identifies the VerticalZoomable dependency property.
	 */
	public static DependencyProperty verticalZoomableProperty = DependencyProperty.register(VerticalZoomablePropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(VerticalZoomablePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the VerticalZoomable property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public boolean setVerticalZoomable(boolean value)
	{
		setValue(verticalZoomableProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the VerticalZoomable property.
	 * @return The value of the property.
	 */
	public boolean getVerticalZoomable()
	{
		return (boolean)getValue(verticalZoomableProperty);
	}
	
	/**
	 * Identifies the HorizontalZoombarVisibility dependency property.
	 */
	public static final String HorizontalZoombarVisibilityPropertyName = "HorizontalZoombarVisibility";
	
	/**
	 * Identifies the HorizontalZoombarVisibility dependency property.
	 */
	public static DependencyProperty horizontalZoombarVisibilityProperty = DependencyProperty.register(HorizontalZoombarVisibilityPropertyName, Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(HorizontalZoombarVisibilityPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the HorizontalZoombarVisibility property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public Visibility setHorizontalZoombarVisibility(Visibility value)
	{
		setValue(horizontalZoombarVisibilityProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the HorizontalZoombarVisibility property.
	 * @return The value of the property.
	 */
	public Visibility getHorizontalZoombarVisibility()
	{
		return (Visibility)getValue(horizontalZoombarVisibilityProperty);
	}
	
	/**
	 * Identifies the VerticalZoombarVisibility dependency property.
	 */
	public static final String VerticalZoombarVisibilityPropertyName = "VerticalZoombarVisibility";
	
	/**
	 * Identifies the VerticalZoombarVisibility dependency property.
	 */
	public static DependencyProperty verticalZoombarVisibilityProperty = DependencyProperty.register(VerticalZoombarVisibilityPropertyName, Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(VerticalZoombarVisibilityPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the VerticalZoombarVisibility property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public Visibility setVerticalZoombarVisibility(Visibility value)
	{
		setValue(verticalZoombarVisibilityProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the VerticalZoombarVisibility property.
	 * @return The value of the property.
	 */
	public Visibility getVerticalZoombarVisibility()
	{
		return (Visibility)getValue(verticalZoombarVisibilityProperty);
	}
	
	/**
	 * Identifies the GridMode dependency property.
	 */
	public static final String GridModePropertyName = "GridMode";
	
	/**
	 * Identifies the GridMode dependency property.
	 */
	public static DependencyProperty gridModeProperty = DependencyProperty.register(GridModePropertyName, GridMode.class, XamDataChartImplementation.class, new PropertyMetadata(GridMode.BEHINDSERIES, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(GridModePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Identifies the AlignsGridLinesToPixels dependency property.
	 */
	public static DependencyProperty alignsGridLinesToPixelsProperty = DependencyProperty.register("AlignsGridLinesToPixels", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {

		// The name constant is declared further down. As a compile-time constant it can be used
		// here, and it must match the literal this property is registered with.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(AlignsGridLinesToPixelsPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Align grid lines to pixels property name.
	 */
	public static final String AlignsGridLinesToPixelsPropertyName = "AlignsGridLinesToPixels";
	
	/**
	 * Sets the value of the GridMode property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public GridMode setGridMode(GridMode value)
	{
		setValue(gridModeProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the GridMode property.
	 * @return The value of the property.
	 */
	public GridMode getGridMode()
	{
		return (GridMode)getValue(gridModeProperty);
	}
	
	public boolean setAlignsGridLinesToPixels(boolean value)
	{
		setValue(alignsGridLinesToPixelsProperty, value);
		return value;
	}
	
	public boolean getAlignsGridLinesToPixels()
	{
		return (boolean)getValue(alignsGridLinesToPixelsProperty);
	}
	
	/**
	 * Identifies the Brushes dependency property.
	 */
	public static final String BrushesPropertyName = "Brushes";
	
	/**
	 * Identifies the Brushes dependency property.
	 */
	public static DependencyProperty brushesProperty = DependencyProperty.register(BrushesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(BrushesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the Brushes property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public BrushCollection setBrushes(BrushCollection value)
	{
		setValue(brushesProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the Brushes property.
	 * @return The value of the property.
	 */
	public BrushCollection getBrushes()
	{
		return (BrushCollection)getValue(brushesProperty);
	}
	
	/**
	 * Identifies the MarkerBrushes dependency property.
	 */
	public static final String MarkerBrushesPropertyName = "MarkerBrushes";
	
	/**
	 * Identifies the MarkerBrushes dependency property.
	 */
	public static DependencyProperty markerBrushesProperty = DependencyProperty.register(MarkerBrushesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(MarkerBrushesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the MarkerBrushes property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public BrushCollection setMarkerBrushes(BrushCollection value)
	{
		setValue(markerBrushesProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the MarkerBrushes property.
	 * @return The value of the property.
	 */
	public BrushCollection getMarkerBrushes()
	{
		return (BrushCollection)getValue(markerBrushesProperty);
	}
	
	/**
	 * Identifies the Outlines dependency property.
	 */
	public static final String OutlinesPropertyName = "Outlines";
	
	/**
	 * Identifies the Outlines dependency property.
	 */
	public static DependencyProperty outlinesProperty = DependencyProperty.register(OutlinesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(OutlinesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the Outlines property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public BrushCollection setOutlines(BrushCollection value)
	{
		setValue(outlinesProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the Outlines property.
	 * @return The value of the property.
	 */
	public BrushCollection getOutlines()
	{
		return (BrushCollection)getValue(outlinesProperty);
	}
	
	/**
	 * Identifies the MarkerOutlines dependency property.
	 */
	public static final String MarkerOutlinesPropertyName = "MarkerOutlines";
	
	/**
	 * Identifies the MarkerOutlines dependency property.
	 */
	public static DependencyProperty markerOutlinesProperty = DependencyProperty.register(MarkerOutlinesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(MarkerOutlinesPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the MarkerOutlines property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public BrushCollection setMarkerOutlines(BrushCollection value)
	{
		setValue(markerOutlinesProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the MarkerOutlines property.
	 * @return The value of the property.
	 */
	public BrushCollection getMarkerOutlines()
	{
		return (BrushCollection)getValue(markerOutlinesProperty);
	}
	
	/**
	 * Identifies the DefaultAxisStroke dependency property.
	 */
	public static final String DefaultAxisStrokePropertyName = "DefaultAxisStroke";
	
	/**
	 * Identifies the DefaultAxisStroke dependency property.
	 */
	public static DependencyProperty defaultAxisStrokeProperty = DependencyProperty.register(DefaultAxisStrokePropertyName, Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(DefaultAxisStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the DefaultAxisStroke property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public Brush setDefaultAxisStroke(Brush value)
	{
		setValue(defaultAxisStrokeProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the DefaultAxisStroke property.
	 * @return The value of the property.
	 */
	public Brush getDefaultAxisStroke()
	{
		return (Brush)getValue(defaultAxisStrokeProperty);
	}
	
	/**
	 * Identifies the DefaultAxisMajorStroke dependency property.
	 */
	public static final String DefaultAxisMajorStrokePropertyName = "DefaultAxisMajorStroke";
	
	/**
	 * Identifies the DefaultAxisMajorStroke dependency property.
	 */
	public static DependencyProperty defaultAxisMajorStrokeProperty = DependencyProperty.register(DefaultAxisMajorStrokePropertyName, Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(DefaultAxisMajorStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the DefaultAxisMajorStroke property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public Brush setDefaultAxisMajorStroke(Brush value)
	{
		setValue(defaultAxisMajorStrokeProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the DefaultAxisMajorStroke property.
	 * @return The value of the property.
	 */
	public Brush getDefaultAxisMajorStroke()
	{
		return (Brush)getValue(defaultAxisMajorStrokeProperty);
	}
	
	/**
	 * Identifies the DefaultAxisMinorStroke dependency property.
	 */
	public static final String DefaultAxisMinorStrokePropertyName = "DefaultAxisMinorStroke";
	
	/**
	 * Identifies the DefaultAxisMinorStroke dependency property.
	 */
	public static DependencyProperty defaultAxisMinorStrokeProperty = DependencyProperty.register(DefaultAxisMinorStrokePropertyName, Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(DefaultAxisMinorStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the DefaultAxisMinorStroke property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public Brush setDefaultAxisMinorStroke(Brush value)
	{
		setValue(defaultAxisMinorStrokeProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the DefaultAxisMinorStroke property.
	 * @return The value of the property.
	 */
	public Brush getDefaultAxisMinorStroke()
	{
		return (Brush)getValue(defaultAxisMinorStrokeProperty);
	}
	
	/**
	 * Gets the axes for the chart.
	 */
	public AxisCollection getAxes()
	{
		return axes;
	}
	
	private AxisCollection axes = new AxisCollection();
	
	/**
	 * The single handler attached to each axis, so the same instance can be detached again.
	 */
	private final AxisRangeChangedEventHandler axisRangeChangedHandler = new AxisRangeChangedEventHandler() {
		public void invoke(Object sender, AxisRangeChangedEventArgs args)
		{
			axis_RangeChanged(sender, args);
		}
	};
	
	/**
	 * Detaches removed axes from the chart and view, then attaches added ones. A change that
	 * carries both lists runs both halves. Null entries are skipped.
	 */
	private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getOldItems() != null)
		{
			IEnumerator oldItems = e.getOldItems().getEnumeratorObject();
			while (oldItems.moveNext())
			{
				AxisImplementation axis = (AxisImplementation)oldItems.getCurrentObject();
				if (axis != null)
				{
					axis.setFastItemsSourceProvider(null);
					axis.setSeriesViewer(null);
					removeDataSource(axis);
					getView().removeAxis(axis);
					axis.setRangeChanged(com.lorvotor.Delegate.remove(axis.getRangeChanged(), axisRangeChangedHandler));
					getView().removeLabelPanel(axis);
					if (axis.getSeries() != null)
					{
						// Series bound to the removed axis are redrawn at once, without animation.
						IEnumerator__1 seriesOld = axis.directSeries().getEnumerator();
						while (seriesOld.moveNext())
						{
							SeriesImplementation s = (SeriesImplementation)seriesOld.getCurrent();
							s.renderSeries(false);
						}
					}
				}
			}
				
			// The zoom is reset once the last axis is gone. This check runs only for changes that
			// removed items.
			if (getAxes().getCount() == 0)
			{
				// no axes means we should reset the zoom.
				resetZoom();
			}
		}
		// attach the newly added axes to the chart
		if (e.getNewItems() != null)
		{
			IEnumerator newItems = e.getNewItems().getEnumeratorObject();
			while (newItems.moveNext())
			{
				AxisImplementation axis = (AxisImplementation)newItems.getCurrentObject();
				if (axis != null)
				{
					// The axis gets its data source before it is given the sync link and this
					// chart as its viewer.
					updateDataSourceFor(axis);
					axis.setFastItemsSourceProvider(this.getActualSyncLink());
					axis.setSeriesViewer(this);
					getView().attachAxis(axis);
					axis.setRangeChanged(com.lorvotor.Delegate.combine(axis.getRangeChanged(), axisRangeChangedHandler));
					getView().addLabelPanel(axis);
				}
			}
		}
		// Runs for every collection change, including one with neither old nor new items.
		this.notifyThumbnailAppearanceChanged();
	}
	
	/**
	 * Gathers every series touched by the reset, from each axis and from the chart itself. Each
	 * series is kept only once, so a series shared by several axes is rendered a single time,
	 * after all axes are detached.
	 */
	private void axes_CollectionResetting(Object sender, EventArgs e)
	{
		List__1<SeriesImplementation> list = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
		IEnumerator__1 axesEnumerator = getAxes().getEnumerator();
		while (axesEnumerator.moveNext())
		{
			AxisImplementation axis = (AxisImplementation)axesEnumerator.getCurrent();
			if (axis.getSeries() != null)
			{
				IEnumerator__1 series = axis.directSeries().getEnumerator();
				while (series.moveNext())
				{
					SeriesImplementation s = (SeriesImplementation)series.getCurrent();
					if (!(list.contains(s)))
					{
						list.add(s);
					}
				}
			}
			axis.setFastItemsSourceProvider(null);
			axis.setSeriesViewer(null);
			removeDataSource(axis);
			getView().removeAxis(axis);
			axis.setRangeChanged(com.lorvotor.Delegate.remove(axis.getRangeChanged(), axisRangeChangedHandler));
			getView().removeLabelPanel(axis);
			// resetZoom runs once per axis inside the loop. With no axes, a reset leaves the zoom
			// untouched.
			resetZoom();
		}
			
		// Series with no axis are added too, so every series in the chart gets redrawn.
		IEnumerator__1 allSeries = getSeries().getEnumerator();
		while (allSeries.moveNext())
		{
			SeriesImplementation s = (SeriesImplementation)allSeries.getCurrent();
			if (!(list.contains(s)))
			{
				list.add(s);
			}
		}
			
		IEnumerator__1 toRender = list.getEnumerator();
		while (toRender.moveNext())
		{
			((SeriesImplementation)toRender.getCurrent()).renderSeries(false);
		}
	}

	public DataChartAxisRangeChangedEventHandler axisRangeChanged = null;
	
	/**
	 * Occurs when any axis range changes.
	 * @param value The event handler.
	 */
	public void setAxisRangeChanged(DataChartAxisRangeChangedEventHandler value)
	{
		axisRangeChanged = value;
	}
	
	/**
	 * Gets any axis range changed event handler.
	 * @return The event handler.
	 */
	public DataChartAxisRangeChangedEventHandler getAxisRangeChanged()
	{
		return axisRangeChanged;
	}
	
	/**
	 * Senders that are not axes are ignored.
	 */
	private void axis_RangeChanged(Object sender, AxisRangeChangedEventArgs args)
	{
		AxisImplementation axis = (AxisImplementation)Caster.<AxisImplementation>dynamicCast(sender, AxisImplementation.class);
		if (axis == null)
		{
			return;
		}
		
		this.notifyThumbnailAppearanceChanged();
	
		DataChartAxisRangeChangedEventHandler handler = this.getAxisRangeChanged();
		if (handler != null)
		{
			// The public event carries both the old and the new minimum and maximum. It is raised
			// before any axis refresh or series render.
			handler.invoke(this, new ChartAxisRangeChangedEventArgs(this, axis, args.getOldMinimumValue(), args.getMinimumValue(), args.getOldMaximumValue(), args.getMaximumValue()));
		}
		// The axis this one crosses is refreshed along with the axis itself.
		if (axis.getCrossingAxis() != null)
		{
			axis.getCrossingAxis().refresh();
		}
		axis.refresh();
		// Starts from the chart setting. The category check below can only turn animation on,
		// never off.
		boolean animate = this.getAnimateSeriesWhenAxisRangeChanges();
		// category axes always animate their series on range changes
		CategoryAxisBaseImplementation categoryAxisBase = (CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(axis, CategoryAxisBaseImplementation.class);
		if (categoryAxisBase != null)
		{
			animate = true;
		}
		IEnumerator__1 seriesNew = axis.directSeries().getEnumerator();
		while (seriesNew.moveNext())
		{
			SeriesImplementation s = (SeriesImplementation)seriesNew.getCurrent();
			// Each redrawn series is flagged so its thumbnail is rebuilt.
			s.setThumbnailDirty(true);
			this.notifyThumbnailAppearanceChanged();
			s.renderSeries(animate);
		}
		IEnumerator__1 seriesOverlay = axis.getSeriesViewer().getSeries().getEnumerator();
		while (seriesOverlay.moveNext())
		{
			onValueOverlayRangeChanged(axis, animate, (SeriesImplementation)seriesOverlay.getCurrent());
		}
		// Other axes that cross this one are refreshed as well. The axis itself is skipped because
		// it was refreshed above.
		IEnumerator__1 otherAxes = getAxes().getEnumerator();
		while (otherAxes.moveNext())
		{
			AxisImplementation a = (AxisImplementation)otherAxes.getCurrent();
			if (a != axis)
			{
				if (a.getCrossingAxis() != null)
				{
					if (a.getCrossingAxis() == axis)
					{
						a.refresh();
					}
				}
			}
		}
	}
	
	private static void onValueOverlayRangeChanged(AxisImplementation axis, boolean animation, SeriesImplementation value_Implementation)
	{
	}
	
	public void updateSyncLink(SyncLink value, SyncLink actualValue)
	{
		super.updateSyncLink(value, actualValue);
		// The axes field is initialized only after the base constructor finishes. This check
		// covers a call made while that constructor is still running.
		if (this.getAxes() == null)
		{
			return;
		}
		// Every axis is pointed at the new actual sync link and this chart, as newly added axes
		// are in axes_CollectionChanged.
		IEnumerator__1 axesEnumerator = getAxes().getEnumerator();
		while (axesEnumerator.moveNext())
		{
			AxisImplementation axis = (AxisImplementation)axesEnumerator.getCurrent();
			axis.setFastItemsSourceProvider(this.getActualSyncLink());
			axis.setSeriesViewer(this);
		}
	}
	
	/**
	 * Gets the grid z-index.
	 */
	public int getGridZIndex()
	{
		// GridMode BEFORESERIES puts the grid at z-index 2, above the series at 1. Every other
		// mode, including the default BEHINDSERIES, swaps the two values. getSeriesZIndex must
		// stay the mirror of this.
		return (getGridMode() == GridMode.BEFORESERIES) ? 2 : 1;
	}
	
	/**
	 * Gets the series z-index.
	 */
	public int getSeriesZIndex()
	{
		return (getGridMode() == GridMode.BEFORESERIES) ? 1 : 2;
	}
	
	/**
	 * Notify that style has changed.
	 */
	public void styleUpdated()
	{
		// The view applies the new style first. Axes and series are then redrawn without
		// animation, with each legend item updated before its series redraws.
		getView().styleUpdated();
		IEnumerator__1 axesEnumerator = getAxes().getEnumerator();
		while (axesEnumerator.moveNext())
		{
			((AxisImplementation)axesEnumerator.getCurrent()).renderAxis(false);
		}
		IEnumerator__1 seriesEnumerator = getSeries().getEnumerator();
		while (seriesEnumerator.moveNext())
		{
			SeriesImplementation series = (SeriesImplementation)seriesEnumerator.getCurrent();
			series.getView().updateLegendItemVisual();
			series.renderSeries(false);
		}
	}
	
	/**
	 * Gets the font brush.
	 */
	public Brush getFontBrush()
	{
		return getChartView().getFontBrush();
	}
	
	/**
	 * Specialized destroy step.
	 */
	protected void destroyOverride()
	{
		super.destroyOverride();
		// The axes are copied first, because removing from the collection while walking it by
		// index would skip every other axis.
		List__1<AxisImplementation> list = new List__1<AxisImplementation>(new TypeInfo(AxisImplementation.class));
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			list.add(getAxes().inner[i]);
		}
		for (int i = 0; i < list.getCount(); i++)
		{
			getAxes().remove(((AxisImplementation[])list.inner)[i]);
			// Category axes also drop their named data source and clear their items source.
			if (Caster.dynamicCast(((AxisImplementation[])list.inner)[i], CategoryAxisBaseImplementation.class) != null)
			{
				CategoryAxisBaseImplementation ca = (CategoryAxisBaseImplementation)((AxisImplementation[])list.inner)[i];
				removeSpecificDataSource(ca.getName(), true);
				ca.setItemsSource(null);
			}
			((AxisImplementation[])list.inner)[i].provideContext(null, null);
		}
	}
	
	/**
	 * Gets the font.
	 */
	public String getFont()
	{
		return getChartView().getFont();
	}
	
	/**
	 * Gets the axis line brush.
	 */
	public Brush getAxisLineBrush()
	{
		return getChartView().getAxisLineBrush();
	}
	
	/**
	 * Whether to add the recommended auto margins.
	 */
	public boolean shouldAddAutoMargins()
	{
		// Always true for this chart.
		return true;
	}
	
	protected void updateDataSources()
	{
		super.updateDataSources();
		// Without ManageDataSources, only the base class update runs and axis data sources are
		// left as they are.
		if (!getManageDataSources())
		{
			return;
		}
		IEnumerator__1 axesEnumerator = getAxes().getEnumerator();
		while (axesEnumerator.moveNext())
		{
			updateDataSourceFor((AxisImplementation)axesEnumerator.getCurrent());
		}
	}
	
	/**
	 * Gets a brush by an index.
	 * @param index A zero-based index.
	 * @return A brush by that index.
	 */
	public Brush getBrushByIndex(int index)
	{
		return getBrushByIndex(index, getBrushes());
	}
	
	private Brush getBrushByIndex(int index, BrushCollection brushes)
	{
		if ((brushes != null) && (brushes.getCount() > 0))
		{
			// The index wraps around the collection: with 3 brushes, index 4 gives brush 1. A null
			// or empty collection yields null. The index is expected to be non-negative.
			return brushes.getItem(index % brushes.getCount());
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Gets a marker brush by an index.
	 * @param index A zero-based index.
	 * @return A marker brush by that index.
	 */
	public Brush getMarkerBrushByIndex(int index)
	{
		return getBrushByIndex(index, getMarkerBrushes());
	}
	
	/**
	 * Gets a marker outline brush by an index.
	 * @param index A zero-based index.
	 * @return A marker outline brush by that index.
	 */
	public Brush getMarkerOutlineByIndex(int index)
	{
		return getBrushByIndex(index, getMarkerOutlines());
	}
	
	/**
	 * Gets an outline brush by an index.
	 * @param index A zero-based index.
	 * @return A outline brush by that index.
	 */
	public Brush getOutlineByIndex(int index)
	{
		return getBrushByIndex(index, getOutlines());
	}
	
	/**
	 * Determines whether the plot area should be kept square.
	 * 
	 * @return Whether the plot area should be kept square.
	 */
	public boolean effectiveIsSquare()
	{
		// An explicit IsSquare takes precedence. Otherwise the plot is kept square whenever polar
		// or radial content is present.
		if (getIsSquare())
		{
			return true;
		}
	
		return hasPolarOrRadial();
	}
	
	/**
	 * True if any series is radial or polar, or if any axis is a numeric angle, numeric radius or
	 * category angle axis.
	 */
	private boolean hasPolarOrRadial()
	{
		// Series check
		IEnumerable__1 seriesPolarOrRadial = Enumerable.where(new TypeInfo(SeriesImplementation.class), getSeries(), new Func__2<SeriesImplementation, Boolean>() {
			public Boolean invoke(SeriesImplementation series)
			{
				return ((Caster.dynamicCast(series, RadialBaseImplementation.class) != null) || (Caster.dynamicCast(series, PolarBaseImplementation.class) != null));
			}
		});
			
		if (Enumerable.any(new TypeInfo(SeriesImplementation.class), seriesPolarOrRadial))
		{
			return true;
		}
	
		// Axis check
		IEnumerable__1 axesPolarOrRadial = Enumerable.where(new TypeInfo(AxisImplementation.class), getAxes(), new Func__2<AxisImplementation, Boolean>() {
			public Boolean invoke(AxisImplementation axis)
			{
				return ((Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null) || (Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null) || (Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null));
			}
		});
			
		if (Enumerable.any(new TypeInfo(AxisImplementation.class), axesPolarOrRadial))
		{
			return true;
		}
	
		return false;
	}
	
	private XamDataChartView _chartView;
	
	/**
	 * Creates the view.
	 * @return A view to use with this control.
	 */
	protected SeriesViewerView createView()
	{
		// Each call builds a new view bound to this chart.
		return new XamDataChartView(this);
	}
	
	/**
	 * Called when the view has been created.
	 * @param view The created view.
	 */
	protected void onViewCreated(SeriesViewerView view)
	{
		super.onViewCreated(view);
		// The cast relies on createView returning a XamDataChartView. Until this runs,
		// getChartView() returns null, so getFont, getFontBrush and getAxisLineBrush would fail if
		// called.
		this.setChartView((XamDataChartView)view);
	}
	
	/**
	 * Sets the value of the ChartView.
	 * @param value The view.
	 * @return The new value.
	 */
	public XamDataChartView setChartView(XamDataChartView value)
	{
		_chartView = value;
		return value;
	}
	
	/**
	 * Gets the ChartView.
	 */
	public XamDataChartView getChartView()
	{
		return _chartView;
	}
	
	protected void refreshAllContentAfterTiledZoom()
	{
		// Axes are re-rendered before the base class refreshes the rest of the content.
		for (int i = 0; i < axes.getCount(); i++)
		{
			axes.inner[i].renderAxis(false);
		}
		super.refreshAllContentAfterTiledZoom();
	}
	
	/**
	 * Identifies the PlotAreaBackgroundContent dependency property.
	 */
	public static final String PlotAreaBackgroundContentPropertyName = "PlotAreaBackgroundContent";
	
	/**
	 * Identifies the PlotAreaBackgroundContent dependency property.
	 */
	public static DependencyProperty plotAreaBackgroundContentProperty = DependencyProperty.register(PlotAreaBackgroundContentPropertyName, FrameworkElement.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(d, XamDataChartImplementation.class))
				.raisePropertyChanged(PlotAreaBackgroundContentPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the PlotAreaBackgroundContent property.
	 * 
	 * @param value The value to set.
	 * @return The same value for convenience.
	 */
	public FrameworkElement setPlotAreaBackgroundContent(FrameworkElement value)
	{
		setValue(plotAreaBackgroundContentProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the PlotAreaBackgroundContent property.
	 * @return The value of the property.
	 */
	public FrameworkElement getPlotAreaBackgroundContent()
	{
		return (FrameworkElement)getValue(plotAreaBackgroundContentProperty);
	}
	
	/**
	 * Generates a ChartVisualData object with visual data.
	 */
	public ChartVisualData exportVisualData()
	{
		// Axes are exported before series, each in collection order.
		ChartVisualData data = new ChartVisualData();
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			AxisVisualData axisData = getAxes().inner[i].exportVisualData();
			data.getAxes().add(axisData);
		}
		for (int i = 0; i < getSeries().getCount(); i++)
		{
			SeriesVisualData seriesData = getSeries().inner[i].exportVisualData();
			data.getSeries().add(seriesData);
		}
		data.setName(getName());
	
		data.setDipScalingRatio(DeviceUtils.getDIPScalingRatio());
	
		// Export the titles.
		exportTitleData(data);
	
		// Invoke the view-specific method.
		this.getView().exportChartData(data);
	
		return data;
	}
	
	protected void prepareAxesForTiledZoom()
	{
		super.prepareAxesForTiledZoom();
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			AxisImplementation axis = getAxes().inner[i];
			// Each axis extent is fixed for the duration of the tiled zoom. It uses the label
			// panel's current extent, or 50 when that extent is NaN.
			double extent = 50;
			if (java.lang.Double.isNaN(axis.getLabelPanel().getExtent()) == false)
			{
				extent = axis.getLabelPanel().getExtent();
			}
			axis.setExtentOverride(extent);
		}
	}
	
	protected void releaseAxesFromTiledZoom()
	{
		super.releaseAxesFromTiledZoom();
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			AxisImplementation axis = getAxes().inner[i];
			// NaN clears the override set in prepareAxesForTiledZoom. The labels are then
			// invalidated and the axis is re-rendered at its own extent.
			axis.setExtentOverride(java.lang.Double.NaN);
			axis.setMustInvalidateLabels(true);
			axis.renderAxis(false);
		}
	}
}

/*
 * Maps date/time values from a bound data column onto horizontal pixel positions and draws the
 * axis line, tick marks, strips, grid lines and labels for them. When FastItemsSource or
 * DateTimeMemberPath changes, propertyUpdatedOverride registers a date-time column with the source
 * and hooks a source event that clears the cached sorted-index list. Each render first calls
 * initializeActualMinimumAndMaximum, which rebuilds that cache if needed and takes the actual
 * range from the earliest and latest items, user bounds and the user interval. getScaledValue and
 * getUnscaledValue use that range as a linear map between milliseconds and the window/viewport.
 * Discrete mode draws one tick per visible item, continuous mode draws evenly snapped intervals,
 * and the index lookups binary-search the same sorted cache.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayUtil;
import com.lorvotor.Caster;
import com.lorvotor.DateHelpers;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemDateTimeColumn;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.ListCaster;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.SortedListView__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

import java.util.Calendar;

/**
 * Defines a horizontal axis that places category items by their date/time values.
 */
public  class CategoryDateTimeXAxisImplementation extends CategoryAxisBaseImplementation implements ISortingAxis
{
	/**
	 * Creates and returns an AxisView Object.
	 * @return
	 */
	@Override
	public AxisView createView()
	{
		// The view is built around this axis; onViewCreated later casts it back and caches the
		// typed reference.
		return new CategoryDateTimeXAxisView(this);
	}
	
	/**
	 * Called whenever a new AxisView is created.
	 * @param view The AxisView that has been created.
	 */
	@Override
	public void onViewCreated(AxisView view)
	{
		// Base handling runs first; the cast below expects every view passed here to come from
		// createView and would throw ClassCastException otherwise.
		super.onViewCreated(view);

		// get a strongly-typed reference to the view.
		this.setDateTimeView((CategoryDateTimeXAxisView)view);
	}

	/**
	 * Typed reference to the view, set by onViewCreated; null until a view has been created.
	 */
	private CategoryDateTimeXAxisView ___dateTimeView;

	/**
	 * Sets value for the DateTimeView Object.
	 * @param value
	 */
	public CategoryDateTimeXAxisView setDateTimeView(CategoryDateTimeXAxisView value)
	{
		___dateTimeView = value;
		return value;
	}

	/**
	 * Returns value for the DateTimeView Object.
	 * @return
	 */
	public CategoryDateTimeXAxisView getDateTimeView()
	{
		return ___dateTimeView;
	}

	/**
	 * Returns a value that indicates whether the axis will sort values.
	 * @return
	 */
	@Override
	public boolean getIsSorting()
	{
		// Always true, so callers read items in the order given by getSortedIndices rather than
		// source order.
		return true;
	}

	/**
	 * Returns a value that indicates whether the ValueAxis represents DateTime values.
	 * @return
	 */
	@Override
	public boolean getIsDateTime()
	{
		return true;
	}

	/**
	 * Initializes a new instance of the CategoryDateTimeXAxis class.
	 */
	public CategoryDateTimeXAxisImplementation()
	{
		// Both actual bounds get non-null starting values, so getScaledValue and
		// updateRangeOverride can call getTime() on them before the first range initialization.
		this.setDefaultStyleKey(CategoryDateTimeXAxisImplementation.class);
		_actualMinimumValue = Calendar.getInstance();
		_actualMaximumValue = Calendar.getInstance();
	}

	/**
	 * Identifies the DisplayType dependency property.
	 */
	public static final String DisplayTypePropertyName = "DisplayType";
	/**
	 * Defaults to CONTINUOUS; the callback only forwards the change to raisePropertyChanged, and
	 * the DisplayType case in propertyUpdatedOverride reacts to it.
	 */
	public static DependencyProperty displayTypeProperty = DependencyProperty.register(DisplayTypePropertyName, TimeAxisDisplayType.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(TimeAxisDisplayType.CONTINUOUS, new PropertyChangedCallback() {

		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		        ((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(d, CategoryDateTimeXAxisImplementation.class)).raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue());
	}
}));

	/**
	 * Sets the way times will be represented on the axis.
	 * @param value
	 */
	public TimeAxisDisplayType setDisplayType(TimeAxisDisplayType value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.displayTypeProperty, value);
		return value;
	}
	
	/**
	 * Gets the way times will be represented on the axis.
	 * @return
	 */
	public TimeAxisDisplayType getDisplayType()
	{
		return (TimeAxisDisplayType)this.getValue(CategoryDateTimeXAxisImplementation.displayTypeProperty);
	}

	/**
	 * Identifies the MinimumValue dependency property.
	 */
	public static final String MinimumValuePropertyName = "MinimumValue";
	/**
	 * Defaults to null; minimumValueIsSet treats the value as set only when it differs from
	 * DateHelpers.getMinValue(), and a change triggers a range update plus a redraw of axis and
	 * series.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Calendar.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		        ((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(d, CategoryDateTimeXAxisImplementation.class)).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
	}
}));

	/**
	 * Sets the minimum DateTime value to use for the left-most side of the axis. When not set, the axis will be automatically sized so that all points on the axis are visible at once.
	 * @param value
	 */
	public Calendar setMinimumValue(Calendar value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.minimumValueProperty, value);
		return value;
	}
	
	/**
	 * Gets the minimum DateTime value to use for the left-most side of the axis. When not set, the axis will be automatically sized so that all points on the axis are visible at once.
	 * @return
	 */
	public Calendar getMinimumValue()
	{
		return (Calendar)this.getValue(CategoryDateTimeXAxisImplementation.minimumValueProperty);
	}

	/**
	 * Identifies the MaximumValue dependency property.
	 */
	public static final String MaximumValuePropertyName = "MaximumValue";
	/**
	 * Defaults to null; maximumValueIsSet treats the value as set only when it differs from
	 * DateHelpers.getMaxValue(), and a change triggers a range update plus a redraw of axis and
	 * series.
	 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Calendar.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		        ((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(d, CategoryDateTimeXAxisImplementation.class)).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
	}
}));

	/**
	 * Sets the maximum DateTime value to use for the right-most side of the axis. When not set, the axis will be automatically sized so that all points on the axis are visible at once.
	 * @param value
	 */
	public Calendar setMaximumValue(Calendar value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.maximumValueProperty, value);
		return value;
	}
	
	/**
	 * Gets the maximum DateTime value to use for the right-most side of the axis. When not set, the axis will be automatically sized so that all points on the axis are visible at once.
	 * @return
	 */
	public Calendar getMaximumValue()
	{
		return (Calendar)this.getValue(CategoryDateTimeXAxisImplementation.maximumValueProperty);
	}

	/**
	 * Identifies the Interval dependency property.
	 */
	public static final String IntervalPropertyName = "Interval";
	/**
	 * Zero means unset for intervalIsSet; a nonzero value is spacing in the same milliseconds as
	 * the Calendar times, since rendering adds it to getTime().getTime() values.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Long.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback() {

		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		        ((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(d, CategoryDateTimeXAxisImplementation.class)).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
	}
}));

	/**
	 * Sets the interval of ticks on the axis. When not set, the axis will be automatically sized so that the increments are evenly distributed.
	 * @param value
	 */
	public long setInterval(long value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.intervalProperty, value);
		return value;
	}
	
	/**
	 * Gets the interval of ticks on the axis. When not set, the axis will be automatically sized so that the increments are evenly distributed.
	 * @return
	 */
	public long getInterval()
	{
		return (Long)this.getValue(CategoryDateTimeXAxisImplementation.intervalProperty);
	}

	/**
	 * Cache of sorted item positions: inner[k] is the source index of the k-th item, read as
	 * ascending by date because entry 0 gives the minimum and the last entry the maximum. Null
	 * means not built; it is cleared whenever the source, member path or data change so the next
	 * reader rebuilds it.
	 */
	private IntList _sorderDateTimeIndices;

	private IntList setSortedDateTimeIndices(IntList value)
	{
		_sorderDateTimeIndices = value;
		return value;
	}

	private IntList getSortedDateTimeIndices()
	{
		return _sorderDateTimeIndices;
	}

	/**
	 * Gets a value that indicates whether the axis can be properly rendered with the given window and viewport rects.
	 * @param windowRect
	 * @param viewportRect
	 * @param view
	 * @return
	 */
	@Override
	public boolean validateAxis(Rect windowRect, Rect viewportRect, AxisView view)
	{
		// Verify base class logic first.
		if (!super.validateAxis(windowRect, viewportRect, view))
		{
			return false;
		}

		// This axis must be able to produce values!
		return DateHelpers.areNotEqual(this.getActualMinimumValue(), this.getActualMaximumValue());
	}

	/**
	 * Creates and returns axis label panel.
	 * @return
	 */
	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new HorizontalAxisLabelPanel();
	}

	/**
	 * Returns the category size.
	 * @return
	 */
	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect)
	{
		// Pixels per item at the current zoom: viewport width over item count times window width.
		// E.g. viewport 800, 40 items, window width 1 gives 20 px; window width 0.5 gives 40 px.
		return viewportRect._width / (this.cachedItemsCount * windowRect._width);
	}

	@Override
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect)
	{
		// Every group has the same center, half a category, whatever groupIndex is.
		return this.getCategorySize(windowRect, viewportRect) * 0.5;
	}

	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect)
	{	
		double relativeGap;
		// A NaN gap counts as no gap; any other gap is clamped into 0..1.
		if (!Double.isNaN(this.getGap()))
		{
			relativeGap = MathUtil.clamp(this.getGap(), (double)(0.0), (double)(1.0));
		}
		else
		{
			relativeGap = (double)0.0;
		}
		// The group shrinks by half the gap: gap 0.4 with a 20 px category gives 20 * (1 - 0.2) =
		// 16 px.
		return this.getCategorySize(windowRect, viewportRect) * (1 - 0.5 * relativeGap);
	}

	private static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	/**
	 * Resolved lower bound used by all scaling; written by initializeActualMinimumAndMaximum.
	 */
	private Calendar _actualMinimumValue;

	public Calendar setActualMinimumValue(Calendar value)
	{
		// Notification is raised only when DateHelpers reports a difference, so writing the same
		// date again raises no property-changed event.
		if (DateHelpers.areNotEqual(_actualMinimumValue, value))
		{
			Calendar oldValue = _actualMinimumValue;
			_actualMinimumValue = value;
			this.raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, _actualMinimumValue);
		}
		return value;
	}
	
	/**
	 * Returns the actual minimum value measured in units to use for the left-most side of the axis.
	 * @return
	 */
	public Calendar getActualMinimumValue()
	{
		return _actualMinimumValue;
	}

	private static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	private Calendar _actualMaximumValue;

	public Calendar setActualMaximumValue(Calendar value)
	{
		if (DateHelpers.areNotEqual(_actualMaximumValue, value))
		{
			Calendar oldValue = _actualMaximumValue;
			_actualMaximumValue = value;
			this.raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, _actualMaximumValue);
		}
		return value;
	}
	
	/**
	 * Returns the actual maximum value measured in units to use for the right-most side of the axis.
	 * @return
	 */
	public Calendar getActualMaximumValue()
	{
		return _actualMaximumValue;
	}

	/**
	 * True only when a user Interval passed the checks in initializeActualMinimumAndMaximum;
	 * continuous rendering then uses the actual interval instead of the snapper's.
	 */
	private boolean _hasUserInterval;

	public boolean setHasUserInterval(boolean value)
	{
		_hasUserInterval = value;
		return value;
	}

	public boolean getHasUserInterval()
	{
		return _hasUserInterval;
	}

	/**
	 * Copy of Interval taken during range initialization and read through getUserIntervalTicks.
	 */
	private long _actualInterval;

	public long setActualInterval(long value)
	{
		_actualInterval = value;
		return value;
	}

	public long getActualInterval()
	{
		return _actualInterval;
	}
	
	@Override
	public double getScaledValue(double value, ScalerParams scalerParams)
	{
		// Millisecond value to pixel x: normalize against the actual range, flip if inverted, then
		// map the window fraction into the viewport. E.g. range 0..1000, value 250, window left 0
		// width 1, viewport left 10 width 400: normalized 0.25, result 10 + 400 * 0.25 = 110.
		double normalized;
		if (DateHelpers.areEqual(this.getActualMaximumValue(), this.getActualMinimumValue()))
		{
			// Equal bounds would divide by zero; -1 places the value outside the range instead.
			normalized = -1;
		}
		else
		{
			normalized = (value - this.getActualMinimumValue().getTime().getTime()) / (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
		}
		double categoryOffset = 0;
		// In MODE2 the result is shifted back by the group center, half a category; when inverted,
		// both the normalized value and the shift direction flip.
		if (this.getCategoryMode() == CategoryMode.MODE2)
		{
			categoryOffset = this.getGroupCenter(0, scalerParams.windowRect, scalerParams.viewportRect);
		}
		if (this.getIsInverted())
		{
			normalized = 1 - normalized;
			categoryOffset = -categoryOffset;
		}
		return scalerParams.viewportRect._left + scalerParams.viewportRect._width * (normalized - scalerParams.windowRect._left) / scalerParams.windowRect._width - categoryOffset;
	}

	/**
	 * Returns the value mapped to the axis that correspond to a specific position in an axis.
	 * @param scaledValue
	 * @param scalerParams
	 * @return
	 */
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams scalerParams)
	{
		return this.getUnscaledValue(scaledValue, scalerParams.windowRect, scalerParams.viewportRect, this.getCategoryMode());
	}
	
	@Override
	public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode)
	{
		// Inverse of getScaledValue without the category shift: pixel to window fraction, flip if
		// inverted, then scale into the actual range and floor to whole milliseconds. E.g.
		// viewport left 10 width 400, pixel 110, window 0/1, range 0..1000 gives 250.
		double normalized = windowRect._left + windowRect._width * (scaledValue - viewportRect._left) / viewportRect._width;
	
		if (this.getIsInverted())
		{
			normalized = 1 - normalized;
		}
		return (long)Math.floor(this.getActualMinimumValue().getTime().getTime() + (normalized) * (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime()));
	}

	private Calendar getDate(int index)
	{
		return getDateTimeColumn() == null ? DateHelpers.getMinValue() : getDateTimeColumn().getItem(index);
	}
	
	/**
	 * Renders the axis and labels.
	 * @param forceRender
	 */
	@Override
	protected void renderAxisOverride(boolean forceRender)
	{
		// Base rendering runs before the geometry here is cleared and rebuilt.
		super.renderAxisOverride(forceRender);
	
		// Prefrendering and validation
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() :  Rect.getEmpty();
		Rect viewportRect = windowRect.getIsEmpty() == false ? this.getViewportRect() : Rect.getEmpty();
	
	
		// Rendering preparation
		ScalerParams scalerParams = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
		// Geometry collections and path infos belong to the view and are refilled from scratch on
		// every render.
		GeometryCollection axisLinesGeometry = this.getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		GeometryCollection majorLinesGeometry = this.getView().getMajorLinesGeometry();
		GeometryCollection minorLinesGeometry = this.getView().getMinorLinesGeometry();
		PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();
	
		// Clearing before drawing keeps marks, labels and major line positions from piling up
		// across renders.
		this.updateLineVisibility();
		this.clearMarks(axisLinesGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorLinesGeometry);
		this.clearMarks(minorLinesGeometry);
		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();
		this.getMajorLinePositions().clear();
	
		this.getLabelPanel().setAxis(this);
		this.getLabelPanel().setWindowRect(windowRect);
		this.getLabelPanel().setViewportRect(viewportRect);
	
		// With no visible area the text blocks are dropped, and a zero text block count empties
		// the label panel as well.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			this.getTextBlocks().setCount(0);
		}
		if (this.getTextBlocks().getCount() == 0)
		{
			this.getLabelPanel().getChildren().clear();
		}
		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}
	
		// The range must be recomputed before any scaling below, because getScaledValue reads the
		// actual minimum and maximum.
		initializeActualMinimumAndMaximum();
	
		// Discrete mode needs a date-time column to read item dates; continuous mode can draw from
		// the range alone.
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && (this.getDisplayType() != TimeAxisDisplayType.DISCRETE || this.getDateTimeColumn() != null))
		{
			// Render axis line
			double crossingPosition = viewportRect._bottom;
			// The axis line defaults to the viewport bottom; crossingOffset is its distance from
			// the viewport top.
			double crossingOffset = crossingPosition - viewportRect._top;
	
			if (this.getCrossingAxis() != null)
			{
				// Only a NumericYAxisImplementation crossing axis moves the line: its scaled
				// CrossingValue is clamped into the viewport, e.g. top 0, bottom 300 and scaled
				// 350 give position 300 and offset 300.
				NumericYAxisImplementation crossingAxis = (NumericYAxisImplementation)Caster.dynamicCast(getCrossingAxis(), NumericYAxisImplementation.class);
				if (crossingAxis != null)
				{
					ScalerParams crossingScalerParams = new ScalerParams(windowRect, viewportRect, crossingAxis.getIsInverted());
					crossingPosition = crossingAxis.getScaledValue((Double)this.getCrossingValue(), crossingScalerParams);
					crossingOffset = crossingPosition - viewportRect._top;
					if (crossingPosition < viewportRect._top)
					{
						crossingPosition = viewportRect._top;
					}
					else if (crossingPosition > viewportRect._bottom)
					{
						crossingPosition = viewportRect._bottom;
					}
					if (crossingOffset < 0)
					{
						crossingOffset = 0;
					}
					else if (crossingOffset > viewportRect._height)
					{
						crossingOffset = viewportRect._height;
					}
				}
			}
			// A NaN position from the crossing axis falls back to pixel 0.
			if (Double.isNaN(crossingPosition))
			{
				crossingPosition = 0;
			}
			horizontalLine(axisLinesGeometry, crossingPosition, viewportRect, axisLinesPathInfo);
			// The label panel gets the offset so labels follow the axis line.
			this.getLabelPanel().setCrossingValue(crossingOffset);
	
			// Render ticks
			if (this.getDisplayType() == TimeAxisDisplayType.DISCRETE)
			{
				// Visible range as sorted positions; a negative index returns at once, before
				// labels are handed to the panel or rendered.
				int firstIndex = this.getFirstVisibleIndex(windowRect, viewportRect);
				int lastIndex = this.getLastVisibleIndex(windowRect, viewportRect);
				if (firstIndex < 0 || lastIndex < 0)
				{
					return;
				}
				// Holds the last drawn position so items sharing a pixel get a single tick and
				// label.
				double previousScaledValue = Double.NaN;
	
				for (int index = firstIndex; index <= lastIndex; index++)
				{
					// index walks sorted positions; unsorted maps back to the source item, or
					// equals index when no sorted cache exists.
					int unsorted = this.getSortedDateTimeIndices() == null ? index : this.getSortedDateTimeIndices().inner[index];
					Calendar value = getDateTimeColumn().getItem(unsorted);
					double scaledValue = getScaledValue(value.getTime().getTime(), scalerParams);
	
					if (scaledValue != previousScaledValue)
					{
						previousScaledValue = scaledValue;
	
						// account for category mode
						if (this.getCategoryMode() == CategoryMode.MODE2)
						{
							// This adds back the group center that getScaledValue took off in
							// MODE2, in either orientation, so discrete ticks sit at the item's
							// unshifted position.
							scaledValue += (this.getIsInverted() ? -1 : 1) * this.getGroupCenter(index, windowRect, viewportRect);
						}
	
						// Move on to the next iteration if this line is going to be off screen.
						if (!(scaledValue < viewportRect._left || scaledValue > viewportRect._right))
						{
							// Render tick
							verticalLine(majorLinesGeometry, scaledValue, viewportRect, majorLinesPathInfo);
							this.getMajorLinePositions().add(scaledValue);
	
							// Render labels
							if (this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
							{
								// The label item is read by the unsorted index so it matches the
								// date just drawn; the count check above uses the sorted position.
								Object item = getFastItemsSource().getItem(unsorted);
								Object label = super.getLabel(item);
								if (!Double.isNaN(scaledValue) && !Double.isInfinite(scaledValue))
								{
									// Null labels and empty strings are skipped so no blank label
									// takes a slot.
									if (label != null && (!(label instanceof String) || !((String)label).equals("")))
									{
										this.getLabelDataContext().add(label);
										this.getLabelPositions().add(new LabelPosition(scaledValue));
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Continuous mode: the viewport edges are turned into times, ordered so inversion
				// cannot swap them, and LinearNumericSnapper picks an interval for that span over
				// the viewport width.
				double unscaledLeft = getUnscaledValue(viewportRect._left, scalerParams);
				double unscaledRight = getUnscaledValue(viewportRect._right, scalerParams);

				double minUnscaled = Math.min(unscaledLeft, unscaledRight);
				double maxUnscaled = Math.max(unscaledLeft, unscaledRight);
				LinearNumericSnapper snapper = new LinearNumericSnapper(minUnscaled, maxUnscaled, viewportRect._width);
	
				// A validated user interval wins over the snapper's choice.
				double intervalTicks = this.getHasUserInterval() ? this.getUserIntervalTicks() : snapper.getInterval();

				// Tick numbers count from the actual minimum and widen outward: e.g. minimum 0,
				// interval 100, visible 250..730 gives intervalStart 2 and intervalEnd 8.
				int intervalStart = (int)Math.floor((minUnscaled - getActualMinimumValue().getTime().getTime()) / intervalTicks);
				int intervalEnd = (int)Math.ceil((maxUnscaled - getActualMinimumValue().getTime().getTime()) / intervalTicks);
	
				// Added to each tick, this cancels the MODE2 shift that getScaledValue applies, so
				// interval ticks stay at their exact times.
				double categoryOffset = 0;
				if (this.getCategoryMode() == CategoryMode.MODE2)
				{
					double categoryCenter = getGroupCenter(0, windowRect, viewportRect);
					categoryOffset = this.getIsInverted() ? -categoryCenter : categoryCenter;
				}
	
				// viewportLeftPixel holds the ceiling of the right edge and viewportRightPixel the
				// floor of the left edge; the checks below use them as the upper and lower pixel
				// limits.
				int viewportLeftPixel = (int)Math.ceil(viewportRect._right);
				int viewportRightPixel = (int)Math.floor(viewportRect._left);
				// Each tick position is scaled once; rightValue becomes the next iteration's
				// leftValue.
				double leftValue = getScaledValue( this.getActualMinimumValue().getTime().getTime() + intervalStart * intervalTicks, scalerParams) + categoryOffset;
	
	
				for (int i = intervalStart, endIntervalPos = intervalEnd; i <= endIntervalPos; i++)
				{
					double rightValue = getScaledValue(this.getActualMinimumValue().getTime().getTime() + (i + 1) * intervalTicks, scalerParams) + categoryOffset;
	
					if (!Double.isNaN(leftValue) && !Double.isInfinite(leftValue))
					{
						int leftPixel = (int)Math.round(leftValue);
						// Ticks up to the right edge are drawn, including ones left of the
						// viewport; the label check further down also requires the left edge.
						if (leftPixel <= viewportLeftPixel)
						{
	
							// Strips fill intervals that begin at even tick numbers, so they
							// alternate with gaps; numbering from the actual minimum keeps the
							// pattern fixed while the view pans.
							if (i % 2 == 0)
							{
								verticalStrip(stripsGeometry, leftValue, rightValue, viewportRect);
							}
	
							// render at the beginning, we know it's value to be visible.
	
	
							verticalLine(majorLinesGeometry, leftValue, viewportRect, majorLinesPathInfo);
							this.getMajorLinePositions().add(leftValue);
	
							if (this.getShouldRenderMinorLines())
							{
								// Minor lines split each interval into snapper.getMinorCount parts
								// and draw the inner boundaries, e.g. count 5, interval 100 and
								// tick 200 draw at 220, 240, 260 and 280.
								for (int smallIntervalPos = 1; smallIntervalPos < snapper.getMinorCount(); smallIntervalPos++)
								{
	
									verticalLine(minorLinesGeometry, getScaledValue(this.getActualMinimumValue().getTime().getTime() + i * intervalTicks + intervalTicks * smallIntervalPos / snapper.getMinorCount(), scalerParams) + categoryOffset , viewportRect, minorLinesPathInfo);
								}
							}
						}
	
						// Only ticks inside the viewport get labels; the tick time is floored to
						// milliseconds, turned into a date and formatted by getLabel.
						if (leftPixel >= viewportRightPixel && leftPixel <= viewportLeftPixel)
						{
							Object labelValue = this.getLabel(DateHelpers.getDate((long)Math.floor(this.getActualMinimumValue().getTime().getTime() + i * intervalTicks)));
							if (labelValue != null && labelValue != "")
							{
								this.getLabelDataContext().add(labelValue);
								this.getLabelPositions().add(new LabelPosition(leftValue));
							}
						}
					}
					leftValue = rightValue;
				}
			}
	
	
			// post rendering
			{
				// synchronize labels with the position of this axis.
				if (this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
				{
					// With a crossing axis and labels inside top or bottom, the viewer's panels
					// are invalidated, since those labels follow the crossing position computed
					// above.
					if (this.getCrossingAxis() != null)
					{
						if (this.getLabelSettings() != null)
						{
							if (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDEBOTTOM)
							{
								this.getSeriesViewer().invalidatePanels();
							}
						}
					}
				}
			}
	
	
			// Labels and positions gathered in either mode are handed to the panel only after
			// drawing ends; renderLabels then lays them out.
			this.getLabelPanel().setLabelDataContext(this.getLabelDataContext());
			this.getLabelPanel().setLabelPositions(this.getLabelPositions());
			this.renderLabels();
		}
	}

	private double getUserIntervalTicks()
	{
		// Same millisecond units as the actual range.
		return this.getActualInterval();
	}

	/**
	 * Initializes the ActualMinumimum and ActualMaximum.
	 */
	public void initializeActualMinimumAndMaximum()
	{
		// Same empty-window rule as rendering: with no visible area the data is not read and the
		// extreme defaults stay.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() :  Rect.getEmpty();
		Rect viewportRect = windowRect.getIsEmpty() == false ? this.getViewportRect() : Rect.getEmpty();
		// DateHelpers' extremes are the starting bounds, the same values minimumValueIsSet and
		// maximumValueIsSet treat as unset.
		Calendar min = DateHelpers.getMinValue();
		Calendar max = DateHelpers.getMaxValue();
	
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty())
		{
			if (getDateTimeColumn() != null)
			{
				// The sorted cache is built only when absent and only for a
				// FastItemDateTimeColumn; any other column type runs unsorted.
				FastItemDateTimeColumn datetimeColumn = (FastItemDateTimeColumn)Caster.dynamicCast(getDateTimeColumn(), FastItemDateTimeColumn.class);
				if (datetimeColumn != null)
				{
					if (this.getSortedDateTimeIndices() == null)
					{
						setSortedDateTimeIndices(datetimeColumn.getSortedIndices());
					}
				}
				else
				{
					setSortedDateTimeIndices(null);
				}
	
				// The first and last sorted items give min and max; without a sorted cache,
				// positions 0 and count - 1 are used.
				if (getDateTimeColumn().getCount() > 0)
				{
					int firstIndex = this.getSortedDateTimeIndices() == null ? 0 : this.getSortedDateTimeIndices().inner[0];
					int lastIndex = this.getSortedDateTimeIndices() == null ? (int)(getDateTimeColumn().getCount() - 1) : this.getSortedDateTimeIndices().inner[getDateTimeColumn().getCount() - 1];
					min = getDateTimeColumn().getItem(firstIndex);
					max = getDateTimeColumn().getItem(lastIndex);
	
					// Reset here; a valid Interval below may set it again.
					setHasUserInterval(false);
	
					if (this.getCategoryMode() == CategoryMode.MODE2)
					{
						// MODE2 pads both ends by half a cell, with the range stretched by 1.25,
						// rounded and at least 1 ms. E.g. range 1000 ms and 10 items: round(1000 *
						// 1.25 / 10 / 2) = 63, so min moves back and max forward by 63.
						long cellWidth = Math.round((max.getTime().getTime() - min.getTime().getTime()) * 1.25 / cachedItemsCount / 2);
						if (cellWidth == 0)
						{
							cellWidth = 1;
						}
						min = DateHelpers.getDate(min.getTime().getTime() - cellWidth);
						max = DateHelpers.getDate(max.getTime().getTime() + cellWidth);
					}
				}
			}
		}
	
		// Explicit MinimumValue and MaximumValue override the bounds taken from the data.
		if (minimumValueIsSet())
		{
			min = this.getMinimumValue();
		}
		if (maximumValueIsSet())
		{
			max = this.getMaximumValue();
		}
		if (intervalIsSet())
		{
			long rangeExtent = 0;
	
			// The user interval is kept only if nonzero, not discrete, and range / interval ticks
			// do not exceed viewport width over window width. E.g. range 10000 ms, interval 10
			// gives 1000 ticks; with viewport 800 and window 1 it is rejected.
			this.setActualInterval(this.getInterval());
			rangeExtent = (long)Math.abs(max.getTime().getTime() - min.getTime().getTime());
			this.setHasUserInterval(!actualIntervalIsEmpty() && this.getDisplayType() != TimeAxisDisplayType.DISCRETE && !((1.0 * rangeExtent /  this.getUserIntervalTicks()) > (viewportRect._width / windowRect._width)));
		}
		else
		{
			this.setHasUserInterval(false);
		}
		// Actuals are written last, so each raises at most one change notification, carrying the
		// final value.
		this.setActualMinimumValue(min);
		this.setActualMaximumValue(max);
	}

	private boolean intervalIsSet()
	{
		if (this.getInterval() != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean actualIntervalIsEmpty()
	{
		if (this.getActualInterval() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean minimumValueIsSet()
	{
		return DateHelpers.areNotEqual(this.getMinimumValue() , DateHelpers.getMinValue());
	}

	private boolean maximumValueIsSet()
	{
		return DateHelpers.areNotEqual(this.getMaximumValue(), DateHelpers.getMaxValue());
	}

	/**
	 * Column registered with the items source for DateTimeMemberPath; null while there is no
	 * source.
	 */
	private IFastItemColumn__1<Calendar> dateTimeColumn;

	private IFastItemColumn__1<Calendar> setDateTimeColumn(IFastItemColumn__1<Calendar> value)
	{
		// Compared by reference, so only a different column instance raises a notification.
		if (this.dateTimeColumn != value)
		{
			IFastItemColumn__1<Calendar> oldValue = this.dateTimeColumn;
			this.dateTimeColumn = value;
			this.raisePropertyChanged("DateTimeColumn", oldValue, this.dateTimeColumn);
		}
		return value;
	}

	public IFastItemColumn__1<Calendar> getDateTimeColumn()
	{
		return dateTimeColumn;
	}

	public static final String DateTimeColumnPropertyName = "DateTimeColumn";

	/**
	 * Identifies the DateTimeMemberPath dependency property.
	 */
	private static final String DateTimeMemberPathPropertyName = "DateTimeMemberPath";
	/**
	 * Changes go through raisePropertyChanged to propertyUpdatedOverride, which re-registers the
	 * column.
	 */
	public static DependencyProperty dateTimeMemberPathProperty = DependencyProperty.register(DateTimeMemberPathPropertyName, String.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		        ((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(d, CategoryDateTimeXAxisImplementation.class)).raisePropertyChanged(DateTimeMemberPathPropertyName, e.getOldValue(), e.getNewValue());
	}
}));

	/**
	 * Sets the name of the bound property to be used for axis values.
	 * @param value
	 */
	public String setDateTimeMemberPath(String value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.dateTimeMemberPathProperty, value);
		return value;
	}
	
	/**
	 * Gets the name of the bound property to be used for axis values.
	 * @return
	 */
	public String getDateTimeMemberPath()
	{
		return (String)this.getValue(CategoryDateTimeXAxisImplementation.dateTimeMemberPathProperty);
	}

	/**
	 * One instance serves both combine and remove, so the handler taken off an old source is the
	 * one that was added to it.
	 */
	private final EventHandler__1<FastItemsSourceEventArgs> _fastItemsSourceEventHandler = new EventHandler__1<FastItemsSourceEventArgs>() {
		@Override
		public void invoke(Object source, FastItemsSourceEventArgs r) {
			CategoryDateTimeXAxisImplementation.this.fastItemsSource_Event(source, r);
		}
	};

	protected IFastItemColumn__1<Calendar> registerDateTimeColumn(String path)
	{
		// Needs a non-null getFastItemsSource; callers check for a source first.
		return getFastItemsSource().registerColumnDateTime(path);
	}
	
	/**
	 * Reacts to changes of the axis properties.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Base handling runs for every property; names not listed below are ignored here.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case "FastItemsSource" :
				// Source swap: the old source loses the column and the handler; the new one gets a
				// fresh column, the handler and a cleared sort cache, then axis and series redraw.
				IFastItemsSource oldSource = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);
				if (oldSource != null)
				{
					oldSource.deregisterColumn(this.getDateTimeColumn());
					this.setDateTimeColumn(null);
					oldSource.setEvent(Delegate.remove(oldSource.getEvent(), _fastItemsSourceEventHandler));
				}
				IFastItemsSource newSource = (IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class);
				if (newSource != null)
				{
					this.setSortedDateTimeIndices(null);
					this.setDateTimeColumn(registerDateTimeColumn(this.getDateTimeMemberPath()));
					newSource.setEvent(Delegate.combine(newSource.getEvent(), _fastItemsSourceEventHandler));
				}
				this.renderAxisAndSeries(false);
				break;

			case "DateTimeMemberPath" :
				// The column is replaced only while a source exists, and the sort cache is cleared
				// because it indexed the old column; no redraw is started here.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getDateTimeColumn());
					this.setDateTimeColumn(registerDateTimeColumn(this.getDateTimeMemberPath()));
					this.setSortedDateTimeIndices(null);
				}
				break;

			case "DisplayType" :
				// Discrete labels sit at item dates, so the panel is told they are unevenly
				// spaced.
				this.setMustInvalidateLabels(true);
				this.getLabelPanel().setAreLabelsUnevenlySpaced(this.getDisplayType() == TimeAxisDisplayType.DISCRETE);
				this.renderAxis(false);
				break;

			case "MinimumValue" :
				// Bounds affect both the axis and the series scaling, so both redraw.
				this.updateRange();
				this.renderAxisAndSeries(false);
				break;

			case "MaximumValue" :
				this.updateRange();
				this.renderAxisAndSeries(false);
				break;

			case "Interval" :
				// Interval only changes ticks and labels, so only the axis redraws.
				this.setMustInvalidateLabels(true);
				this.renderAxis(false);
				break;
		}
	}

	private void fastItemsSource_Event(Object sender, FastItemsSourceEventArgs e)
	{
		// Any items-source event drops the sort cache; the next getSortedIndices call or range
		// initialization rebuilds it.
		this.setSortedDateTimeIndices(null);
	}

	private void renderAxisAndSeries(boolean redrawAxisLabels)
	{
		// render the axis itself
		this.renderAxisOverride(redrawAxisLabels);
	
		// render all data
		if (this.getFastItemsSource() == null)
		{
			return;
		}
	
		
		for (IEnumerator__1 enumerator = this.directSeries().getEnumerator(); enumerator.moveNext();)
		{
			((SeriesImplementation)enumerator.getCurrent()).renderSeries(redrawAxisLabels);
		}
	}

	@Override
	public boolean updateRangeOverride()
	{
		// Compares current actual bounds with user bounds where set, raises RangeChanged with
		// both, and reports a change every time; the actual bounds themselves are left unchanged.
		boolean changed = false;
		long oldActualMinimum = getActualMinimumValue().getTime().getTime();
	
		long oldActualMaximum = getActualMaximumValue().getTime().getTime();
		long newMinimum = !minimumValueIsSet() ? getActualMinimumValue().getTime().getTime() : this.getMinimumValue().getTime().getTime();
		long newMaximum = !maximumValueIsSet() ? getActualMaximumValue().getTime().getTime() : this.getMaximumValue().getTime().getTime();
	
		this.raiseRangeChanged(new AxisRangeChangedEventArgs(oldActualMinimum, newMinimum, oldActualMaximum, newMaximum));
		changed = true;
	
		return changed;
	}

	//#region ISortingAxis

	/**
	 * Returns the list of indices sorted in the order specified by the axis.
	 * @return
	 */
	@Override
	public IntList getSortedIndices()
	{
		// Builds the cache lazily, and only from a FastItemDateTimeColumn; otherwise null is
		// returned.
		if (getSortedDateTimeIndices() == null)
		{
			FastItemDateTimeColumn datetimeColumn = (FastItemDateTimeColumn)Caster.dynamicCast(getDateTimeColumn(), FastItemDateTimeColumn.class);
			if (datetimeColumn != null)
			{
				setSortedDateTimeIndices(datetimeColumn.getSortedIndices());
			}
			else
			{
				setSortedDateTimeIndices(null);
			}
		}
		return getSortedDateTimeIndices();
	}

	/**
	 * Gets the index of the column data element to show first.
	 * @param windowRect
	 * @param viewportRect
	 * @return
	 */
	@Override
	public int getFirstVisibleIndex(Rect windowRect, Rect viewportRect)
	{
		ScalerParams scalerParams = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
		double minVisibleValue;
		double maxVisibleValue;
		if (this.getIsInverted())
		{
			maxVisibleValue = getUnscaledValue(viewportRect._left, scalerParams);
			minVisibleValue = getUnscaledValue(viewportRect._right, scalerParams);
		}
		else
		{
			minVisibleValue = getUnscaledValue(viewportRect._left, scalerParams);
			maxVisibleValue = getUnscaledValue(viewportRect._right, scalerParams);
		}
		// Scans from the start and returns the last position earlier than the left edge, so one
		// item before the view is kept. E.g. dates 0, 100, 200, 300 and left edge 150 give 1; if
		// the first item is already visible the result is 0.
		int currentPosition = 0;
		for (int i = 0; i < this.getSortedDateTimeIndices().getCount(); i++)
		{
			if (getDateTimeColumn() == null)
			{
				break;
			}
			double itemValue = (getDateTimeColumn().getItem(this.getSortedDateTimeIndices().inner[i])).getTime().getTime();
	
			if (itemValue >= minVisibleValue)
			{
				break;
			}
			currentPosition = i;
		}
		return currentPosition;
	}

	/**
	 * Gets the index of the column data element to show last.
	 * @param windowRect
	 * @param viewportRect
	 * @return
	 */
	@Override
	public int getLastVisibleIndex(Rect windowRect, Rect viewportRect)
	{
		ScalerParams scalerParams = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
		double minVisibleValue;
		double maxVisibleValue;
		if (this.getIsInverted())
		{
			maxVisibleValue = getUnscaledValue(viewportRect._left, scalerParams);
			minVisibleValue = getUnscaledValue(viewportRect._right, scalerParams);
		}
		else
		{
			minVisibleValue = getUnscaledValue(viewportRect._left, scalerParams);
			maxVisibleValue = getUnscaledValue(viewportRect._right, scalerParams);
		}
		// Scans from the end; each item at or past the right edge sets the result to its position
		// plus one, capped at the last. E.g. dates 0, 100, 200, 300, 400 and right edge 150:
		// positions 4, 3, 2 set 4, 4, 3, and position 1 stops the scan, giving 3.
		int currentPosition = this.getSortedDateTimeIndices().getCount() - 1;
		for (int i = currentPosition; i >= 0; i--)
		{
			if (getDateTimeColumn() == null || this.getSortedDateTimeIndices().getCount() <= i)
			{
				break;
			}
			int itemIndex = this.getSortedDateTimeIndices().inner[i];
			// The scan stops if the sorted cache points past the column's current count.
			if (itemIndex >= getDateTimeColumn().getCount())
			{
				break;
			}
			Calendar itemValue = getDateTimeColumn().getItem(itemIndex);
	
			if (itemValue.getTime().getTime() < maxVisibleValue)
			{
				break;
			}
			currentPosition = Math.min(i + 1, this.getSortedDateTimeIndices().getCount() - 1);
		}
		return currentPosition;
	}

	@Override
	public double getUnscaledValueAt(int index)
	{
		// index is a source index into the column; NaN when there is no column.
		return this.getDateTimeColumn() == null ? Double.NaN : (getDateTimeColumn().getItem(index)).getTime().getTime() ;
	}

	/**
	 * Gets the exact index of the item closest to the specified value. The returned result is in terms of the unsorted item indices and is fractional, meaning that the item may not correspond to an actual item.
	 * @param unscaledValue
	 * @return
	 */
	@Override
	public double getExactUnsortedIndexClosestToUnscaledValue(double unscaledValue)
	{
		ISortingAxis sortingAxis = this;
		SortedListView__1<Calendar> sortedListView = new SortedListView__1<Calendar>(new TypeInfo(Calendar.class), getDateTimeColumn(), ListCaster.toIListInt(sortingAxis.getSortedIndices()));
		Calendar itemValue = DateHelpers.getDate((long)unscaledValue);
		// Binary search gives the sorted position of the first item not earlier than the value;
		// with neighbors on both sides the result is the earlier position plus the fraction of the
		// gap covered. E.g. neighbors 100 and 200, value 150: before 50, after 50, result
		// beforeIdx + 0.5.
		int currentPosition = getSearchResult(unscaledValue, itemValue, sortedListView);
	
		if (currentPosition >= 0 && currentPosition < sortingAxis.getSortedIndices().getCount() && currentPosition - 1 >= 0 && currentPosition - 1 < sortingAxis.getSortedIndices().getCount())
		{
			long before = itemValue.getTime().getTime() - ((Calendar)sortedListView.getItem(currentPosition - 1)).getTime().getTime();
			long after = ((Calendar)sortedListView.getItem(currentPosition)).getTime().getTime() - itemValue.getTime().getTime();
	
			int beforeIdx = currentPosition - 1;
			int afterIdx = currentPosition;
			if (beforeIdx < 0 && afterIdx >= 0)
			{
				return afterIdx;
			}
			if (afterIdx > sortingAxis.getSortedIndices().getCount() - 1 && beforeIdx < sortingAxis.getSortedIndices().getCount())
			{
				return beforeIdx;
			}
			if (beforeIdx < 0 && afterIdx < 0)
			{
				return -1;
			}
			if (beforeIdx > sortingAxis.getSortedIndices().getCount() - 1 && afterIdx > sortingAxis.getSortedIndices().getCount() - 1)
			{
				return -1;
			}
			double result = ((double)before / (before + after));
	
			// Equal neighbor dates give 0 / 0 = NaN, which is treated as 0, meaning the earlier
			// item.
			if (Double.isNaN(result))
			{
				result = 0;
			}
	
			return beforeIdx + result;
		}
		else
		{
			// Position 0 (value at or before the first item) returns 0; a position at or past the
			// count returns -1.
			if (currentPosition >= 0 && currentPosition < sortingAxis.getSortedIndices().getCount())
			{
				return currentPosition;
			}
			else
			{
				return -1;
			}
		}
	}

	private int getSearchResult(double unscaledValue, final Calendar itemValue, SortedListView__1<Calendar> sortedListView )
	{
		// -1 here is the only way this method returns -1, since the complement below always yields
		// a position of zero or more.
		if (getDateTimeColumn() == null || getSortedIndices() == null)
		{
			return -1;
		}
		int currentPosition = -1;
	
		// The comparer returns -1 when the list item is later than the target, 1 when earlier and
		// 0 when equal.
		currentPosition = ArrayUtil.binarySearch(new TypeInfo(Calendar.class), sortedListView, new Func__2<Calendar,Integer>() {
        @Override
        public Integer invoke(Calendar value) { return compare(value, itemValue);}
                        });
	
		// a negative result encodes the insertion point
		if (currentPosition < 0)
		{
			// A negative result is bitwise-complemented into the insertion point, e.g. -3 becomes
			// 2.
			currentPosition = ~currentPosition;
		}
	
		// move back to the first of equal dates
		while (currentPosition >= 0 && currentPosition < sortedListView.getCount() && currentPosition - 1 >= 0)
		{
			if (!DateHelpers.areEqual(sortedListView.getItem(currentPosition), sortedListView.getItem(currentPosition - 1)))
			{
				break;
			}
			currentPosition--;
		}
		return currentPosition;
	}

	private int compare(Calendar a, Calendar b)
	{
		return (DateHelpers.lessThan(b, a))?-1:((DateHelpers.greaterThan(b, a))?1:0);
	}

	/**
	 * Gets the id of the item that is closest to the specified unscaled value in the axis.
	 * @param unscaledValue
	 * @return
	 */
	@Override
	public int getIndexClosestToUnscaledValue(double unscaledValue)
	{
		ISortingAxis sortingAxis = this;
		SortedListView__1<Calendar> sortedListView = new SortedListView__1<Calendar>(new TypeInfo(Calendar.class), getDateTimeColumn(), ListCaster.toIListInt(sortingAxis.getSortedIndices()));
		Calendar itemValue = DateHelpers.getDate((long)unscaledValue);
		// Finds the sorted position, steps back when the earlier neighbor is strictly closer, then
		// maps to a source index; ties go to the later item. E.g. neighbors 100 and 200, value
		// 140: before 40, after 60, the earlier one wins.
		int currentPosition = getSearchResult(unscaledValue, itemValue, sortedListView);
	
		if (currentPosition >= 0 && currentPosition < sortingAxis.getSortedIndices().getCount() && currentPosition - 1 >= 0 && currentPosition - 1 < sortingAxis.getSortedIndices().getCount())
		{
	
			double before = DateHelpers.subtract(itemValue, (Calendar)(sortedListView.getItem(currentPosition - 1)));
			double after = DateHelpers.subtract((Calendar)(sortedListView.getItem(currentPosition)), itemValue);
	
			if (before < after)
			{
				currentPosition--;
			}
		}
		if (currentPosition >= 0 && currentPosition < sortingAxis.getSortedIndices().getCount())
		{
			return sortingAxis.getSortedIndices().inner[currentPosition];
		}
		else if (currentPosition == sortingAxis.getSortedIndices().getCount() && this.getSeriesViewer() != null)
		{
			// A value past the last item is accepted only when its pixel lies within 2 px of the
			// viewport's right edge.
			ScalerParams scalerParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), getViewportRect(), this.getIsInverted());
			double scaledValue = getScaledValue((double)unscaledValue, scalerParams);
	
			if (Math.abs(scaledValue - getViewportRect()._right) < 2)
			{
				return currentPosition - 1;
			}
		}
		else if (currentPosition == -1 && this.getSeriesViewer() != null)
		{
			// Reached when there is no column or sorted cache; the value then maps to 0 only
			// within 2 px of the viewport's left edge.
			ScalerParams scalerParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), getViewportRect(), this.getIsInverted());
			double scaledValue = getScaledValue((double)unscaledValue, scalerParams);
	
			if (Math.abs(scaledValue - getViewportRect()._left) < 2)
			{
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Notifies the axis that the underlying data has been changed and any related caches should be updated.
	 */
	@Override
	public void notifyDataChanged()
	{
		// The sort cache is dropped before redrawing so the render rebuilds it from the changed
		// data.
		setSortedDateTimeIndices(null);
		this.renderAxis();
	}

	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.HORIZONTAL;
	}

	//#endregion ISortingAxis
}

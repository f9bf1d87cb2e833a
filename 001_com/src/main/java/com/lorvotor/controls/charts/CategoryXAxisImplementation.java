package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.MathUtil;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Represents a category x-axis implementation.
 */
public class CategoryXAxisImplementation extends CategoryAxisBaseImplementation {
	@Override
	public AxisView createView() {
		return new CategoryXAxisView(this);
	}
	
	@Override
	public void onViewCreated(AxisView view) {
		super.onViewCreated(view);
		// The cast relies on the view coming from createView. Any other view type throws
		// ClassCastException.
		setXView((CategoryXAxisView)view);
	}

	/**
	 * Sets CategoryXAxisView reference.
	 * @param value The reference.
	 * @return The view just set.
	 */
	public CategoryXAxisView setXView(CategoryXAxisView value) {
		_xView = value;
		return value;
	}

	private CategoryXAxisView _xView;

	/**
	 * Gets CategoryXAxisView reference.
	 * @return The reference.
	 */
	public CategoryXAxisView getXView() {
		return _xView;
	} 

	/**
	 * Instantiates a new instance of the CategoryXAxisImplementation class.
	 */
	public CategoryXAxisImplementation() {
		setMajorLinePositions(new DoubleList());
		this.setDefaultStyleKey(CategoryXAxisImplementation.class); 
	}

	// Backing variable for ActualMinimum. This represents the actual minimum range for this axis.
	private int _actualMinimum = 1;

	/**
	 * Sets the actual minimum range for this axis.
	 * @param value The actual minimum range for this axis.
	 * @return The actual minimum range for this axis.
	 */
	public int setActualMinimum(int value) {
		_actualMinimum = value;
		return value;
	}

	/**
	 * Gets the actual minimum range for this axis.
	 * @return The actual minimum range for this axis.
	 */
	public int getActualMinimum() {
		return _actualMinimum;
	}

	// Backing variable for ActualMaximum. This represents the actual maximum range for this axis.
	private int _actualMaximum = 1;

	/**
	 * Sets the actual maximum range for this axis.
	 * @param value The actual maximum range for this axis.
	 * @return The actual maximum range for this axis.
	 */
	public int setActualMaximum(int value) {
		_actualMaximum = value;
		return value;
	}

	/**
	 * Gets the actual maximum range for this axis.
	 * @return The actual maximum range for this axis.
	 */
	public int getActualMaximum() {
		return _actualMaximum;
	}

	/**
	 * Creates a new HorizontalAxisLabelPanel.
	 * @return A new panel.
	 */
	@Override
	public AxisLabelPanelBase createLabelPanel() {
		return new HorizontalAxisLabelPanel();
	}

	/**
	 * Gets the width of one item in 9W mode.
	 * @param windowRect Scaling window
	 * @param viewportRect Scaling viewport
	 * @return The category size.
	 */
	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect) {
		
		// in 9w mode, this will still get the size of one category including its groups
		// when groups exist, it will always return the size of one stack of bars as the category
		// since we want to center the center of each category and the labels under it, we need the following (no offset of 0.5*):

		// <-----------viewportRect.Width------------->
		//   |       |       |
		//   |       |       |
		//   |       |       |
		//   |   |   |   |   |
		//   |   |   |   |   |
		// |   |   |   |   |   |
		// |   |   |   |   |   |
		//    0    1   2   3   4    indexes
		
		return viewportRect._width / (cachedItemsCount * windowRect._width);
	}

	/**
	 * Gets the width of one item in 9U mode.
	 * @param windowRect Scaling window
	 * @param viewportRect Scaling viewport
	 * @return The group size.
	 */
	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect) {
		// NaN gap means no gap; other values are held within 0..1.
		double actualGap = !(Double.isNaN(getGap())) ? MathUtil.clamp(getGap(), 0d, 1d) : 0d;
		double actualOverlap = 0d;
		if (!(Double.isNaN(getOverlap()))) {
			actualOverlap = (double) Math.min(getOverlap(), 1d);
		}

		// Half the clamped gap is taken out of each category. Gap 0.4 leaves 0.8 of the category
		// for groups.
		double categoryFraction = 1d - 0.5 * actualGap;
		// A zero group count is treated as one group, so the denominator cannot fall to zero or
		// below.
		int groupCount = getMode2GroupCount() == 0 ? 1 : getMode2GroupCount();
		// Gap 0.4, 3 groups and overlap 0.2 give 0.8 / (3 - 2 * 0.2) ≈ 0.308 of a category per
		// group. Overlap is capped at 1 but has no lower bound, so negative values spread the
		// groups apart.
		return categoryFraction * getCategorySize(windowRect, viewportRect) / (groupCount - (groupCount - 1) * actualOverlap);
	}

	/**
	 * Gets the center of a group within a category for 9U layout.
	 * Not to be used for 9W or 9E layouts.
	 * @param groupIndex Index of the group
	 * @param windowRect Scaling window
	 * @param viewportRect Scaling viewport
	 * @return The group center.
	 */
	@Override
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect) {
		double innerCategoryCenter = 0.5;
		// The centre formula divides by groupCount - 1, so it is only used for more than one
		// group. One group stays centred at 0.5.
		if (getMode2GroupCount() > 1) {
			double actualGap = !(Double.isNaN(getGap())) ? MathUtil.clamp(getGap(), 0d, 1d) : 0d;
			double actualOverlap = 0d;
			if (!(Double.isNaN(getOverlap()))) {
				actualOverlap = (double) Math.min(getOverlap(), 1d);
			}

			double categoryFraction = 1 - 0.5 * actualGap;
			double groupWidth = categoryFraction / (getMode2GroupCount() - (getMode2GroupCount() - 1) * actualOverlap);

			// groupIndex    0      1      2      3
			//    |  1   /  2   /  3   /  4   /
			// |  /   /  /   /  /   /  /   /
			// 0   1   2   3   4   5   6   7   8   : boundaries
			// <-gap->      <-gap-->      <-gap-> 

			innerCategoryCenter = 0.25 * actualGap + 0.5 * groupWidth + groupIndex * ((categoryFraction - groupWidth) / (getMode2GroupCount() - 1));
		}

		return innerCategoryCenter * getCategorySize(windowRect, viewportRect);
	}

	/**
	 * Scrolls the item specified into view.
	 * @param item The item
	 */
	public void scrollIntoView(Object item) {
		Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = getViewportRect();
		// Scaling into the unit square gives a value directly comparable to the window rect.
		Rect unitRect = new Rect(0.0, 0.0, 1.0, 1.0);
		// scale in unit coordinates so the result is directly comparable to the window rect
		ScalerParams p = new ScalerParams(unitRect, unitRect, getIsInverted());
		// The index is -1 unless both rects are non-empty and an items source exists.
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && getFastItemsSource() != null ? getFastItemsSource().indexOf(item) : -1;
		double cx = index > -1 ? getScaledValue(index, p) : Double.NaN;

		// A non-NaN cx means the viewer exists, because an absent viewer yields an empty window
		// and index -1.
		if (!Double.isNaN(cx) && getSeriesViewer().getIsSyncReady()) {
			if (!Double.isNaN(cx)) {
				// When the item lies in the leftmost tenth of the window, the window is moved so
				// the item sits one tenth in from the left edge.
				if (cx < windowRect._left + 0.1 * windowRect._width) {
					cx += 0.4 * windowRect._width;
					windowRect.setX(cx - 0.5 * windowRect._width);
				}

				if (cx > windowRect._right - 0.1 * windowRect._width) {
					// This places the item one tenth in from the right edge.
					windowRect.setX(cx - 0.4 * windowRect._width - 0.5 * windowRect._width);
				}
			}

			getSeriesViewer().windowNotify(windowRect);
		}
	}

	/**
	 * Scales the given value to the coordinate system of the axis.
	 * @param value The value to scale.
	 * @param p Scalar parameters
	 * @return The scaled value.
	 */
	@Override
	public double getScaledValue(double value, ScalerParams p) {
		// MODE0 places items on the boundaries, so n items span n - 1 intervals; other modes
		// centre items in n slots. With 5 items, index 4 maps to 1.0 in MODE0 and to 0.8
		// otherwise.
		double actualValue = value;
		int maximumItemCount = getCategoryMode() == CategoryMode.MODE0 ? cachedItemsCount - 1 : cachedItemsCount;
		maximumItemCount = maximumItemCount < 0 ? 0 : maximumItemCount;
		if (maximumItemCount >= 1) {
			actualValue /= maximumItemCount;
		} else if (maximumItemCount == 0) {
			// A single item in MODE0, or no items, is placed at the middle of the unit range
			// instead of dividing by zero.
			actualValue = 0.5d;
		} else {
			actualValue = Double.NaN;
		}

		if (getIsInvertedCached()) {
			actualValue = 1.0 - actualValue;
		}

		// Maps the unit value through the window onto the viewport. Window left 0.25, width 0.5
		// and viewport 0..800 turn 0.5 into 400 px.
		return p.viewportRect._left + p.viewportRect._width * (actualValue - p.windowRect._left) / p.windowRect._width;
	}

	/**
	 * Unscales the given value back to the data coordinate system.
	 * @param value The value to unscale.
	 * @param p Scalar parameters
	 * @return The unscaled value.
	 */
	@Override
	public double getUnscaledValue(double value, ScalerParams p) {
		return getUnscaledValue(value, p.windowRect, p.viewportRect, getCategoryMode());
	}

	/**
	 * Unscales the given value back to the data coordinate system.
	 * @param value The value to unscale.
	 * @param windowRect The windowRect
	 * @param viewportRect The viewportRect
	 * @param categoryMode Layout mode
	 * @return The unscaled value.
	 */
	@Override
	public double getUnscaledValue(double value, Rect windowRect, Rect viewportRect, CategoryMode categoryMode) {
		// This is the inverse of getScaledValue, with inversion undone before multiplying back by
		// the item count. There is no counterpart to the 0.5 case: with a zero count the result is
		// always 0.
		double actualValue = windowRect._left + (value - viewportRect._left) * windowRect._width / viewportRect._width;
		if (this.getIsInvertedCached()) {
			actualValue = 1.0 - actualValue;
		}

		int maximumItemCount = categoryMode == CategoryMode.MODE0 ? cachedItemsCount - 1 : cachedItemsCount;
		maximumItemCount = maximumItemCount < 0 ? 0 : maximumItemCount;
		actualValue *= maximumItemCount;
		return actualValue;
	}

	// Renders the gridlines, strips, and tickmarks.
	@Override
	protected void renderAxisOverride(boolean isResizing) {
		super.renderAxisOverride(isResizing);

		Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();

		ScalerParams p = new ScalerParams(windowRect, viewportRect, getIsInverted());
		GeometryCollection axisLineGeometry = getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = getView().getStripsGeometry();
		GeometryCollection majorLinesGeometry = getView().getMajorLinesGeometry();
		GeometryCollection minorLinesGeometry = getView().getMinorLinesGeometry();
		PathRenderingInfo axisLinePathRenderingInfo = getView().getAxisLinesPathInfo();
		PathRenderingInfo majorPathRenderingInfo = getView().getMajorLinesPathInfo();
		PathRenderingInfo minorPathRenderingInfo = getView().getMinorLinesPathInfo();
		IFastItemsSource items = getFastItemsSource();

		updateLineVisibility();
		this.clearMarks(axisLineGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorLinesGeometry);
		this.clearMarks(minorLinesGeometry);

		// Clear label panel
		getLabelDataContext().clear();
		getLabelPositions().clear();
		getMajorLinePositions().clear();
		getView().updateLabelPanel(this, windowRect, viewportRect);

		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) {
			// clear textblocks
			getTextBlocks().setCount(0);
		}

		if (getTextBlocks().getCount() == 0) {
			getView().clearLabelPanel();
		}

		if (getLabelSettings() != null) {
			getLabelSettings().registerAxis(this);
		}

		// No data in this chart, return.
		// Also check if we have a valid cached items count to handle attached
		// sources.
		if (getItemsSource() == null ||  items == null || items.getCount() == 0) {
			return;
		}

		// Do not render anything if scalers return NaN
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) {
			return;
		}

		// Widens the visible range to whole indices. When inverted, the left edge unscales to the
		// larger index, so ceil and floor swap.
		double windowX = getUnscaledValue(viewportRect._left, p);
		double windowX2 = getUnscaledValue(viewportRect._right, p);
		if (getIsInverted()) {
			double windowXCeil = Math.ceil(windowX);
			double windowX2Floor = Math.floor(windowX2);
			windowX = windowXCeil;
			windowX2 = windowX2Floor;
		} else {
			double windowXFloor = Math.floor(windowX);
			double windowX2Ceil = Math.ceil(windowX2);
			windowX = windowXFloor;
			windowX2 = windowX2Ceil;
		}

		// draw crossing, default to bottom of plot area
		double crossingValue = viewportRect._bottom;
		// crossingValue2 is measured from the viewport top for the label panel and is clamped to
		// 0..height. crossingValue is clamped to the viewport itself.
		double crossingValue2 = crossingValue - viewportRect._top;

		if (getCrossingAxis() != null) {
			NumericYAxisImplementation v = (NumericYAxisImplementation)((getCrossingAxis() instanceof NumericYAxisImplementation) ? getCrossingAxis() : null);
			if (v != null) {

				ScalerParams p2 = new ScalerParams(windowRect, viewportRect, v.getIsInverted());
				crossingValue = v.getScaledValue((Double)getCrossingValue(), p2);
				crossingValue2 = crossingValue - viewportRect._top;
				if (crossingValue < viewportRect._top) {
					crossingValue = viewportRect._top;
				} else if (crossingValue > viewportRect._bottom) {
					crossingValue = viewportRect._bottom;
				}

				if (crossingValue2 < 0.0) {
					crossingValue2 = 0.0;
				} else if (crossingValue2 > viewportRect._height) {
					crossingValue2 = viewportRect._height;
				}
			}
		}

		this.horizontalLine(axisLineGeometry, crossingValue, viewportRect, axisLinePathRenderingInfo);
		getView().setLabelPanelCrossingValue(crossingValue2);
		double min2 = Math.min(windowX, windowX2);
		double max2 = Math.max(windowX, windowX2);
		LinearCategorySnapper snapper = new LinearCategorySnapper(min2, max2, viewportRect._width, getInterval(), getCategoryMode());
		// These indices count snapper intervals, not items.
		double startIndex = Math.floor((min2 - 0) / snapper.getInterval());
		double endingIndex = Math.ceil((max2 - 0) / snapper.getInterval());

		if (Double.isNaN(startIndex) || Double.isNaN(endingIndex)) {
			// no valid range
			return;
		}

		int ending = (int)(endingIndex);

		double tickValue = 0 + ((int)startIndex) * snapper.getInterval();
		double x = getScaledValue(tickValue, p);
		double x2;

		getView().setLabelPanelInterval(getScaledValue(snapper.getInterval(), p));

		// The edges are rounded outward to whole pixels so a label centred on an edge pixel still
		// counts as in view.
		double viewportRight = (double)((int)Math.ceil(viewportRect._right));
		double viewportLeft = (double)((int)Math.floor(viewportRect._left));

		for (int tick = (int)startIndex; tick <= ending; tick++) {

			// convert non-scaled values to pixels and compensate the axis
			// walk.
			x2 = getScaledValue(0 + (tick + 1) * snapper.getInterval(), p);

			// Lines are drawn only while x is within the right edge, but labels are still
			// considered for later ticks.
			if (x <= viewportRect._right) {
				// Render the gridlines
				if (tick % 2 == 0) {
					verticalStrip(stripsGeometry, x, x2, viewportRect);
				}
				verticalLine(majorLinesGeometry, x, viewportRect, majorPathRenderingInfo);
				getMajorLinePositions().add(x);
				if (getCategoryMode() != CategoryMode.MODE0 && getMode2GroupCount() != 0 && getShouldRenderMinorLines()) {
					// Render 2U Minor lines
					for (int k = 0; k < (int)(snapper.getInterval()); k++) {
						for (int j = 0; j < getMode2GroupCount(); j++) {
							double minorCrossing = getGroupCenter(j, windowRect, viewportRect);
							minorCrossing = getIsInverted() ? -minorCrossing : minorCrossing;
							verticalLine(minorLinesGeometry, getScaledValue(k + tick * snapper.getInterval(), p) + minorCrossing, viewportRect, minorPathRenderingInfo);
						}
					}
				}

			}

			double barMiddle = x;
			// Middle of category
			if (getCategoryMode() != CategoryMode.MODE0) {
				// Outside MODE0 the label sits midway between the tick and the start of the next
				// item, which is the centre of the category slot.
				barMiddle = 0.5 * (x + getScaledValue(tick * snapper.getInterval() + 1, p));
			}

			int barCenterDeviceRound = (int)Math.round(barMiddle);

			// can be skipped (optimization), as label panel only renders what is
			// in view
			if (barCenterDeviceRound < viewportLeft || barCenterDeviceRound > viewportRight) {
				x = x2;
				continue;
			}

			Object item = null;
			int itemIndex = -1;

			// With interval 3, tick 4 labels item 12.
			if (snapper.getInterval() >= 1) {
				itemIndex = tick * (int)(Math.floor(snapper.getInterval()));
			} else {
				// fractional snapper. render labels only where the items
				// progress one by one (for gapped items)

				double modValue = (tick * snapper.getInterval() * 2.0) % 2.0;
				// Labels are only placed on whole items. With interval 0.5, odd ticks get none and
				// tick 2 labels item 1.
				if (modValue == 0.0) {
					itemIndex = (int)Math.floor(tick * snapper.getInterval());
				} else {
					itemIndex = -1;
				}
			}

			// Indices past the item count, or -1 from fractional ticks, get no label.
			if (items != null && itemIndex < items.getCount() && itemIndex >= 0) {
				item = getLabel((Object)items.getItem(itemIndex));
				if (!Double.isNaN(barMiddle) && !Double.isInfinite(barMiddle)) {
					// Null and empty-string labels are skipped so no blank label takes a position.
					if (item != null && !(item instanceof String && ((String)item).equals(""))) {
						getLabelDataContext().add(item);
						getLabelPositions().add(new LabelPosition(barMiddle));
					}
				}
			}

			x = x2;
		}

		if ((getLabelSettings() == null ||
			getLabelSettings().getVisibility() == Visibility.VISIBLE) &&
			getCrossingAxis() != null &&
			getLabelSettings() != null &&
			(getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP ||
			getLabelSettings().getLocation() == AxisLabelsLocation.INSIDEBOTTOM)) {
			// Inside-top and inside-bottom labels depend on the crossing axis, so the viewer's
			// panels are laid out again.
			getSeriesViewer().invalidatePanels();
		}

		getView().updateLabelPanelContent(getLabelDataContext(), getLabelPositions());

		renderLabels();
	}

	// Computes the actual maximum for this axis from the item count.
	@Override
	public boolean updateRangeOverride() {
		if (getFastItemsSource() == null) {
			return false;
		}

		int newActualMax = getFastItemsSource().getCount();
		if (newActualMax != getActualMaximum()) {
			// The minimum is always reported as 1 and only the maximum changes. An empty source
			// compared against the initial maximum of 1 still counts as a change.
			AxisRangeChangedEventArgs args = new AxisRangeChangedEventArgs(1d, 1d, getActualMaximum(), newActualMax);
			setActualMaximum(newActualMax);
			this.raiseRangeChanged(args);
			// Returns true only when the item count changed and the range event was raised.
			return true;
		}

		return false;
	}

	/** Name of the Interval property. */
	private static final String IntervalPropertyName = "Interval";

	/**
	 * Sets the interval between axis labels.
	 */
	public double setInterval(double value) {
		this.setValue(intervalProperty, value);
		return value;
	}

	/**
	 * Gets the interval between axis labels.
	 */
	public double getInterval() {
		return (Double)this.getValue(intervalProperty);
	}

	/** Identifies the Interval dependency property. */
	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, CategoryXAxisImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){
		// Every interval change raises the property event and re-renders the axis immediately.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CategoryXAxisImplementation)((sender instanceof CategoryXAxisImplementation) ? sender: null)).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
			((CategoryXAxisImplementation)((sender instanceof CategoryXAxisImplementation) ? sender: null)).renderAxis(false);
		}
	}));

	/**
	 * Gets a value indicating whether this axis should zoom and pan with other horizontal axes in the current chart.
	 */
	@Override
	public boolean shouldShareMode(SeriesViewerImplementation seriesViewer) {
		// Without a viewer or sync settings, the axis shares nothing.
		if (seriesViewer == null) {
			return false;
		}
		
		SyncSettings syncSettings = getSyncSettings();
		
		if (syncSettings == null) {
			return false;
		}
		
		return syncSettings.getSynchronizeHorizontally();
	}
	
	@Override
	public AxisOrientation getOrientation() {
		return AxisOrientation.HORIZONTAL;
	}

}

/*
 * Maps category indexes to y pixels and back, and draws the axis. renderAxisOverride clears the
 * geometry and label lists, finds the visible index range by unscaling the viewport edges, and
 * snaps an interval. It then walks the ticks to lay out strips, major and minor lines and one
 * label per tick. updateRangeOverride tracks the item count in actualMaximum and raises a range
 * change when that count moves. The inherited cachedItemsCount drives all the scaling.
 */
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
 * Represents a category y-axis implementation: the vertical twin of CategoryXAxisImplementation.
 * Unless inverted, the first category sits at the bottom of the viewport.
 */
public class CategoryYAxisImplementation extends CategoryAxisBaseImplementation {

	public CategoryYAxisImplementation() {
		// Created here because renderAxisOverride clears and fills this list without checking for
		// null.
		setMajorLinePositions(new DoubleList());
		this.setDefaultStyleKey(CategoryYAxisImplementation.class);
	}

	/**
	 * Both range ends start at 1; within this class only updateRangeOverride changes the maximum.
	 */
	private int _actualMinimum = 1;

	public int setActualMinimum(int value) {
		_actualMinimum = value;
		return value;
	}

	public int getActualMinimum() {
		return _actualMinimum;
	}

	private int _actualMaximum = 1;

	public int setActualMaximum(int value) {
		_actualMaximum = value;
		return value;
	}

	public int getActualMaximum() {
		return _actualMaximum;
	}

	@Override
	public AxisLabelPanelBase createLabelPanel() {
		return new VerticalAxisLabelPanel();
	}

	@Override
	public boolean getIsVertical() {
		return true;
	}

	@Override
	public AxisOrientation getOrientation() {
		return AxisOrientation.VERTICAL;
	}

	/**
	 * Height of one category in pixels.
	 */
	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect) {
		// The window height is a fraction of the whole, so with 10 items, a 500 px viewport and
		// the full window (height 1), each category is 50 px; zooming to half the window doubles
		// that.
		return viewportRect._height / (cachedItemsCount * windowRect._height);
	}

	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect) {
		// A NaN gap counts as 0 and any gap is clamped to 0..1; overlap is capped at 1 but not
		// floored, so a negative overlap makes groups narrower.
		double actualGap = !(Double.isNaN(getGap())) ? MathUtil.clamp(getGap(), 0d, 1d) : 0d;
		double actualOverlap = 0d;
		if (!(Double.isNaN(getOverlap()))) {
			actualOverlap = (double) Math.min(getOverlap(), 1d);
		}

		double categoryFraction = 1d - 0.5 * actualGap;
		int groupCount = getMode2GroupCount() == 0 ? 1 : getMode2GroupCount();
		// Example: gap 0.2, overlap 0, two groups and 50 px categories give 0.9*50/2 = 22.5 px per
		// group; overlap 1 makes each group span the full 45 px.
		return categoryFraction * getCategorySize(windowRect, viewportRect) / (groupCount - (groupCount - 1) * actualOverlap);
	}

	@Override
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect) {
		double innerCategoryCenter = 0.5;
		if (getMode2GroupCount() > 1) {
			double actualGap = !(Double.isNaN(getGap())) ? MathUtil.clamp(getGap(), 0d, 1d) : 0d;
			double actualOverlap = 0d;
			if (!(Double.isNaN(getOverlap()))) {
				actualOverlap = (double) Math.min(getOverlap(), 1d);
			}

			double categoryFraction = 1 - 0.5 * actualGap;
			double groupWidth = categoryFraction / (getMode2GroupCount() - (getMode2GroupCount() - 1) * actualOverlap);
			// The centre is a fraction of the category. With gap 0.2, overlap 0 and two groups,
			// groupWidth is 0.45, so group 0 centres at 0.05+0.225 = 0.275 and group 1 at
			// 0.275+0.45 = 0.725. One group or none always centres at 0.5.
			innerCategoryCenter = 0.25 * actualGap + 0.5 * groupWidth + groupIndex * ((categoryFraction - groupWidth) / (getMode2GroupCount() - 1));
		}

		return innerCategoryCenter * getCategorySize(windowRect, viewportRect);
	}

	/**
	 * Maps a category index to a y pixel. With 5 items in MODE0, index 0 maps to the viewport
	 * bottom and index 4 to its top (the other way round when inverted).
	 */
	@Override
	public double getScaledValue(double value, ScalerParams p) {
		double actualValue = value;
		// MODE0 puts items on the ticks, so the last item sits at count-1; the other modes divide
		// by the full count. One item in MODE0, or no items at all, maps every index to the middle
		// (0.5).
		int maximumItemCount = getCategoryMode() == CategoryMode.MODE0 ? cachedItemsCount - 1 : cachedItemsCount;
		maximumItemCount = maximumItemCount < 0 ? 0 : maximumItemCount;
		if (maximumItemCount >= 1) {
			actualValue /= maximumItemCount;
		} else {
			actualValue = 0.5d;
		}

		if (!getIsInvertedCached()) {
			// The flip puts index 0 at the bottom when the axis is not inverted; the window rect
			// then maps the 0..1 value into the viewport.
			actualValue = 1.0 - actualValue;
		}

		// Example: 5 items in MODE0, index 1, not inverted, full window, viewport top 0 and height
		// 400: 1/4 = 0.25 flips to 0.75, which gives 300 px.
		return p.viewportRect._top + p.viewportRect._height * (actualValue - p.windowRect._top) / p.windowRect._height;
	}

	@Override
	public double getUnscaledValue(double value, ScalerParams p) {
		return getUnscaledValue(value, p.windowRect, p.viewportRect, getCategoryMode());
	}

	@Override
	public double getUnscaledValue(double value, Rect windowRect, Rect viewportRect, CategoryMode categoryMode) {
		// Reverses getScaledValue: pixel to window fraction, flipped unless inverted, then
		// multiplied by the item count for the given mode; with one MODE0 item, every pixel
		// unscales to 0.
		double actualValue = windowRect._top + (value - viewportRect._top) * windowRect._height / viewportRect._height;
		if (!this.getIsInvertedCached()) {
			actualValue = 1.0 - actualValue;
		}

		int maximumItemCount = categoryMode == CategoryMode.MODE0 ? cachedItemsCount - 1 : cachedItemsCount;
		maximumItemCount = maximumItemCount < 0 ? 0 : maximumItemCount;
		return actualValue * maximumItemCount;
	}

	// Renders the gridlines, strips, and labels.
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

		// Everything from the previous pass is cleared before the early returns, so an axis with
		// no items or no size ends up empty rather than showing stale marks.
		updateLineVisibility();
		this.clearMarks(axisLineGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorLinesGeometry);
		this.clearMarks(minorLinesGeometry);

		getLabelDataContext().clear();
		getLabelPositions().clear();
		getMajorLinePositions().clear();
		getView().updateLabelPanel(this, windowRect, viewportRect);

		// With no window or viewport, the text block count drops to 0, and the next check turns
		// that into a cleared label panel.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) {
			getTextBlocks().setCount(0);
		}

		if (getTextBlocks().getCount() == 0) {
			getView().clearLabelPanel();
		}

		if (getLabelSettings() != null) {
			getLabelSettings().registerAxis(this);
		}

		if (getItemsSource() == null || items == null || items.getCount() == 0) {
			return;
		}

		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) {
			return;
		}

		// Not inverted, the top edge unscales to the larger index.
		double windowY = getUnscaledValue(viewportRect._top, p);
		// With 20 items in MODE0 and the full window, the top edge unscales to 19 and the bottom
		// edge to 0, giving the range 0 to 19.
		double windowY2 = getUnscaledValue(viewportRect._bottom, p);
		double min2 = Math.floor(Math.min(windowY, windowY2));
		double max2 = Math.ceil(Math.max(windowY, windowY2));

		// The axis line defaults to the left of the plot area; the label panel gets the crossing
		// relative to the viewport left.
		double crossingValue = viewportRect._left;
		double crossingValue2 = 0.0;

		if (getCrossingAxis() != null) {
			NumericXAxisImplementation h = (NumericXAxisImplementation)((getCrossingAxis() instanceof NumericXAxisImplementation) ? getCrossingAxis() : null);
			if (h != null) {
				ScalerParams p2 = new ScalerParams(windowRect, viewportRect, h.getIsInverted());
				// The crossing value is taken on the numeric x axis, scaled to pixels, then
				// clamped inside the viewport; the label panel gets the same offset from the
				// viewport left, clamped to 0..width.
				crossingValue = h.getScaledValue((Double)getCrossingValue(), p2);
				crossingValue2 = crossingValue - viewportRect._left;
				crossingValue = Math.max(viewportRect._left, Math.min(viewportRect._right, crossingValue));
				crossingValue2 = Math.max(0.0, Math.min(viewportRect._width, crossingValue2));
			}
		}

		this.verticalLine(axisLineGeometry, crossingValue, viewportRect, axisLinePathRenderingInfo);
		getView().setLabelPanelCrossingValue(crossingValue2);
		LinearCategorySnapper snapper = new LinearCategorySnapper(min2, max2, viewportRect._height, getInterval(), getCategoryMode());
		// Tick indexes count whole intervals: the range 0 to 19 with interval 5 gives ticks 0 to
		// 4, with tick k at index 5k.
		double startIndex = Math.floor(min2 / snapper.getInterval());
		double endingIndex = Math.ceil(max2 / snapper.getInterval());

		if (Double.isNaN(startIndex) || Double.isNaN(endingIndex)) {
			return;
		}

		int ending = (int)(endingIndex);
		double y = getScaledValue(((int)startIndex) * snapper.getInterval(), p);
		double y2;

		// Label spacing is the pixel distance of one interval; abs is needed because the scale
		// runs upward when the axis is not inverted.
		getView().setLabelPanelInterval(Math.abs(getScaledValue(snapper.getInterval(), p) - getScaledValue(0, p)));

		// Rounded outward to whole pixels, so a label centred on a fractional edge still counts as
		// visible.
		double viewportBottom = (double)((int)Math.ceil(viewportRect._bottom));
		double viewportTop = (double)((int)Math.floor(viewportRect._top));

		for (int tick = (int)startIndex; tick <= ending; tick++) {
			y2 = getScaledValue((tick + 1) * snapper.getInterval(), p);

			if (tick % 2 == 0) {
				horizontalStrip(stripsGeometry, y, y2, viewportRect);
			}
			// Lines and their recorded positions cover only ticks inside the viewport, while
			// strips are drawn for every tick, with even ticks getting one.
			if (y >= viewportRect._top && y <= viewportRect._bottom) {
				horizontalLine(majorLinesGeometry, y, viewportRect, majorPathRenderingInfo);
				getMajorLinePositions().add(y);
				if (getCategoryMode() != CategoryMode.MODE0 && getMode2GroupCount() != 0 && getShouldRenderMinorLines()) {
					// Minor lines repeat for each category the interval covers, one per group; for
					// example, interval 2 with 3 groups draws 6 lines per major tick.
					for (int k = 0; k < (int)(snapper.getInterval()); k++) {
						for (int j = 0; j < getMode2GroupCount(); j++) {
							double minorCrossing = getGroupCenter(j, windowRect, viewportRect);
							// Group centres are measured from the start of the category; when not
							// inverted, y shrinks as the index grows, so the offset is subtracted.
							minorCrossing = getIsInverted() ? minorCrossing : -minorCrossing;
							horizontalLine(minorLinesGeometry, getScaledValue(k + tick * snapper.getInterval(), p) + minorCrossing, viewportRect, minorPathRenderingInfo);
						}
					}
				}
			}

			double barMiddle = y;
			if (getCategoryMode() != CategoryMode.MODE0) {
				// Outside MODE0, the label sits midway between the tick's category start and one
				// category further on, which is the category centre.
				barMiddle = 0.5 * (y + getScaledValue(tick * snapper.getInterval() + 1, p));
			}

			int barCenterDeviceRound = (int)Math.round(barMiddle);
			if (barCenterDeviceRound < viewportTop || barCenterDeviceRound > viewportBottom) {
				y = y2;
				continue;
			}

			int itemIndex = -1;
			// An interval of 1 or more labels the first item of each tick's span; a fractional
			// interval such as 0.5 labels only ticks that land on a whole index (tick 4 gives item
			// 2, tick 3 gives none).
			if (snapper.getInterval() >= 1) {
				itemIndex = tick * (int)(Math.floor(snapper.getInterval()));
			} else if ((tick * snapper.getInterval() * 2.0) % 2.0 == 0.0) {
				itemIndex = (int)Math.floor(tick * snapper.getInterval());
			}

			if (itemIndex < items.getCount() && itemIndex >= 0) {
				Object item = getLabel((Object)items.getItem(itemIndex));
				// A null label, an empty string, or a NaN or infinite position adds nothing, so
				// the data contexts and positions always stay the same length.
				if (!Double.isNaN(barMiddle) && !Double.isInfinite(barMiddle)
					&& item != null && !(item instanceof String && ((String)item).equals(""))) {
					getLabelDataContext().add(item);
					getLabelPositions().add(new LabelPosition(barMiddle));
				}
			}

			y = y2;
		}

		if ((getLabelSettings() == null ||
			getLabelSettings().getVisibility() == Visibility.VISIBLE) &&
			getCrossingAxis() != null &&
			getLabelSettings() != null &&
			(getLabelSettings().getLocation() == AxisLabelsLocation.INSIDELEFT ||
			getLabelSettings().getLocation() == AxisLabelsLocation.INSIDERIGHT)) {
			getSeriesViewer().invalidatePanels();
		}

		getView().updateLabelPanelContent(getLabelDataContext(), getLabelPositions());

		renderLabels();
	}

	@Override
	public boolean updateRangeOverride() {
		if (getFastItemsSource() == null) {
			return false;
		}

		// Example: the item count going from 12 to 15 raises a change from maximum 12 to 15, with
		// the minimum reported as 1 both times; an unchanged count returns false and raises
		// nothing.
		int newActualMax = getFastItemsSource().getCount();
		if (newActualMax != getActualMaximum()) {
			AxisRangeChangedEventArgs args = new AxisRangeChangedEventArgs(1d, 1d, getActualMaximum(), newActualMax);
			setActualMaximum(newActualMax);
			this.raiseRangeChanged(args);
			return true;
		}

		return false;
	}

	private static final String IntervalPropertyName = "Interval";

	public double setInterval(double value) {
		this.setValue(intervalProperty, value);
		return value;
	}

	public double getInterval() {
		return (Double)this.getValue(intervalProperty);
	}

	/**
	 * Defaults to NaN; any change raises a property-changed notice and calls renderAxis(false).
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, CategoryYAxisImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CategoryYAxisImplementation)sender).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
			((CategoryYAxisImplementation)sender).renderAxis(false);
		}
	}));

	@Override
	public boolean shouldShareMode(SeriesViewerImplementation seriesViewer) {
		if (seriesViewer == null) {
			return false;
		}
		// The mode is shared only when a viewer is given and this axis's sync settings ask for
		// vertical synchronisation.
		SyncSettings syncSettings = getSyncSettings();
		return syncSettings != null && syncSettings.getSynchronizeVertically();
	}
}

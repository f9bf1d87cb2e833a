/*
 * Abstract base for series that draw a computed overlay over financial data. It tracks whether the
 * overlay is current with a flag. The constructor clears that flag, and so does a change to the
 * item source, IgnoreFirst or the X axis. A data update runs a fixed sequence: resort a sorting X
 * axis, rebuild the buckets, let the subclass validate the overlay, refresh the Y range, and
 * redraw. The class also scrolls the synced window to a given item, and it bounds the Y axis by
 * the low and high columns.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public abstract class FinancialOverlayImplementation extends FinancialSeriesImplementation {
	/** 
	 * Name of the IgnoreFirst property
	 */
	
	
	public static final String IgnoreFirstPropertyName = "IgnoreFirst";

	/** 
	 * Identifies the IgnoreFirst dependency property.
	 */
	
	
	public static DependencyProperty ignoreFirstProperty = DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialOverlayImplementation.class, new PropertyMetadata((Object)(0)
		, new PropertyChangedCallback() { 
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				FinancialOverlayImplementation sender = (FinancialOverlayImplementation)Caster.dynamicCast(d, FinancialOverlayImplementation.class);
		// Forwards the old and new values under IgnoreFirstPropertyName, the same name that
		// propertyUpdatedOverride matches on.
		sender.raisePropertyChanged(FinancialOverlayImplementation.IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/** 
	 * Basic constructor for the FinancialOverlayModel class.
	 */
	
	
	protected FinancialOverlayImplementation()
	{
		// A new series starts with its overlay marked invalid, so the first validateOverlay call
		// has to compute it.
		setOverlayValid(false);
	}
	
	/** 
	 * Called when Data is updated.
	 */
	 
	 
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int itemCount, int startIndex, String label)
	{
		// Resort data
		if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null)
		{
			((ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class)).notifyDataChanged();
		}
	
		// Buckets are rebuilt at the current resolution before validateOverlay runs, so the
		// subclass works from up-to-date buckets.
		getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
		validateOverlay();
	
		if (getYAxis() != null)
		{
			// The Y range is refreshed only after validation, so it sees the results of the steps
			// above.
			getYAxis().updateRange();
		}
	
		renderSeries(true);
	}
	
	/** 
	 * Gets or sets the ignore first property.
	 */
	
	
	public int setIgnoreFirst(int value)
	{
	
		// Stores the value in the dependency property, which fires the change callback registered
		// with ignoreFirstProperty.
		setValue(ignoreFirstProperty, value);
	return value;
	}
	
	public int getIgnoreFirst()
	{
	
		// Returns the metadata default of 0 until a value is set.
		return (Integer)getValue(ignoreFirstProperty);
	}

	
	
	protected boolean getUsesPresortedValueColumn()
	{
		return true;
	}
	
	/** 
	 * Called when a property is updated.
	 */
	 
	 
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// A null name skips the switch but still reaches the base call below.
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case "FastItemsSource":
					setOverlayValid(false);
					break;
				case FinancialOverlayImplementation.IgnoreFirstPropertyName:
					setOverlayValid(false);
					// Unlike the other cases, an IgnoreFirst change also redraws and tells the
					// thumbnail its appearance changed.
					renderSeries(false);
					notifyThumbnailAppearanceChanged();
					break;
				case "XAxis":
					setOverlayValid(false);
					break;
			}
		}
	
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	}
	
	
	/** 
	 * Called when ApplyTemplate is called.
	 */
	 
	 
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		renderSeries(false);
	}
	
	/** 
	 * Default ScrollToMarker method
	 */
	 
	 
	public boolean scrollIntoView(Object marker)
	{
		// Stays -1 when there is no item source or the marker is not in it; then the window is
		// left alone and the method returns false.
		int itemIndex = -1;
		if (getFastItemsSource() != null) { itemIndex = getFastItemsSource().indexOf(marker); }
	
		Rect marginRect = getView().getWindowRect();
		Rect viewport = getView().getViewport();
		// Both axes scale against this unit rectangle, used as both window and viewport, rather
		// than the real view size.
		Rect fakeRect = new Rect(0d, 0d, 1d, 1d);
		ScalerParams xScalerParams = new ScalerParams(fakeRect, fakeRect, getXAxis() != null && getXAxis().getIsInverted());
		ScalerParams yScalerParams = new ScalerParams(fakeRect, fakeRect, getYAxis() != null && getYAxis().getIsInverted());
	
		if (itemIndex >= 0 && marginRect != null && viewport != null)
		{
			if (getXAxis() != null)
			{
				double x = getXAxis().getScaledValue(itemIndex, xScalerParams);
				// An item near either edge is pushed 40% of the width inward before the window is
				// centered on it; e.g. left 0.2, width 0.5, x 0.22 (below 0.25) becomes 0.42, and
				// X is set to 0.17.
				if (x < marginRect._left + 0.1d * marginRect._width) x += 0.4d * marginRect._width;
				if (x > marginRect._right - 0.1d * marginRect._width) x -= 0.4d * marginRect._width;
				marginRect.setX(x - 0.5d * marginRect._width);
			}
	
			// The index checks keep the column reads within each column's count.
			if (getYAxis() != null && getLowColumn() != null && getHighColumn() != null && itemIndex < getLowColumn().getCount() && itemIndex < getHighColumn().getCount())
			{
				double yl = getYAxis().getScaledValue(((Double)getLowColumn().getItem(itemIndex)).doubleValue(), yScalerParams);
				double yh = getYAxis().getScaledValue(((Double)getHighColumn().getItem(itemIndex)).doubleValue(), yScalerParams);
	
				if (!Double.isNaN(yl) && !Double.isNaN(yh))
				{
					double dy = Math.abs(yl - yh);
					// When the item's low-to-high span is taller than the window, the window is
					// stretched to that span and its top is set at the smaller scaled value.
					if (marginRect._height < dy)
					{
						marginRect.setHeight(dy);
						marginRect.setY(Math.min(yl, yh));
					}
					else
					{
						// Otherwise only the low value positions the window, using the same 10%
						// edge and 40% shift rule as X.
						double y = yl;
	
						if (y < marginRect._top + 0.1d * marginRect._height) y += 0.4d * marginRect._height;
						if (y > marginRect._bottom - 0.1d * marginRect._height) y -= 0.4d * marginRect._height;
	
						marginRect.setY(y - 0.5d * marginRect._height);
					}
				}
			}
	
			getSyncLink().windowNotify(getSeriesViewer(), marginRect);
		}
	
		return itemIndex >= 0;
	}

	/** 
	 * Squeezes the range to high and low columns
	 */
	 
	 
	public AxisRange getRange(AxisImplementation axis)
	{
		// Only the Y axis gets a range: the low column's minimum to the high column's maximum; any
		// other axis, or a missing column, yields null.
		if (axis != null && axis == getYAxis())
		{
			if (getLowColumn() != null && getHighColumn() != null)
			{
				return new AxisRange((Double)getLowColumn().getMinimum(), (Double)getHighColumn().getMaximum());
			}
		}
	
		return null;
	}
	
	
	private boolean _overlayValid;
	protected boolean setOverlayValid(boolean value)
		{ _overlayValid = value; return value; }
	protected boolean getOverlayValid()
		{ return _overlayValid; }
	
	/**
	 * Implemented by subclasses; dataUpdatedOverride calls it and ignores its result.
	 */
	protected abstract boolean validateOverlay();

}

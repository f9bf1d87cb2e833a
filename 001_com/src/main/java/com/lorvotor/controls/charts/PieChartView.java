/*
 * Android pie chart view that builds its own implementation. It turns the implementation's
 * slice-click delegate into a single OnSliceClickListener, wrapping each event args in a
 * SliceClickEvent.
 */
package com.lorvotor.controls.charts;

import android.content.Context;

import com.lorvotor.Delegate;

/**
 * Android view of a pie chart.
 */
public class PieChartView extends BasePieChartView
{
	private final PieChartImplementation pieChartImplementation;
	private OnSliceClickListener _onSliceClickListener = null;
	private SliceClickEventHandler _innerSliceClickHandler = null;

	public PieChartView(Context context)
	{
		this(context, new PieChartImplementation());
	}

	private PieChartView(Context context, PieChartImplementation implementation)
	{
		super(context, implementation);
		pieChartImplementation = implementation;
	}

	/**
	 * The listener gets each slice click; a later call replaces it, and null removes it.
	 */
	public void setOnSliceClickListener(OnSliceClickListener listener)
	{
		// The old wrapper is removed first, so replacing the listener never leaves two handlers
		// attached.
		if (_innerSliceClickHandler != null)
			pieChartImplementation.setSliceClick(Delegate.remove(pieChartImplementation.getSliceClick(), _innerSliceClickHandler));
		_onSliceClickListener = listener;
		_innerSliceClickHandler = null;
		if (listener == null)
			return;
		_innerSliceClickHandler = new SliceClickEventHandler() {
			@Override
			public void invoke(Object sender, SliceClickEventArgs e) {
				// Reads the field when the click fires. The field and the wrapper are always set
				// together, so this is the current listener.
				_onSliceClickListener.onSliceClick(PieChartView.this, new SliceClickEvent(e));
			}
		};
		// Combined rather than assigned, so other slice-click handlers on the implementation stay
		// attached.
		pieChartImplementation.setSliceClick(Delegate.combine(pieChartImplementation.getSliceClick(), _innerSliceClickHandler));
	}
}

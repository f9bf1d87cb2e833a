/*
 * Both states are copied from the slice when the arguments are made, so the getters report the
 * state at click time until a setter changes it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Raised when a pie slice is clicked. Setting the exploded or selected state records it here and
 * passes it on to the chart's ExplodedSlices or SelectedSlices.
 */
public class SliceClickEventArgs extends EventArgs
{
	private final Slice _slice;
	private boolean _isExploded;
	private boolean _isSelected;

	public SliceClickEventArgs(Slice slice)
	{
		_slice = slice;
		_isExploded = slice.getIsExploded();
		_isSelected = slice.getIsSelected();
	}

	public Slice getSlice()
	{
		return _slice;
	}

	public Object getDataContext()
	{
		return _slice.getDataContext();
	}

	public boolean getIsExploded()
	{
		return _isExploded;
	}
	public boolean setIsExploded(boolean value)
	{
		_isExploded = value;
		// Without an owner the new value is only recorded here; with one, explodeSlice receives
		// the slice and the value, and setIsSelected calls selectSlice the same way.
		if (_slice.getOwner() != null)
			_slice.getOwner().explodeSlice(_slice, value);
		return value;
	}

	public boolean getIsSelected()
	{
		return _isSelected;
	}
	public boolean setIsSelected(boolean value)
	{
		_isSelected = value;
		if (_slice.getOwner() != null)
			_slice.getOwner().selectSlice(_slice, value);
		return value;
	}
}

/*
 * Holds the crosshair state for one animation frame as three parallel lists: index i gives the
 * i-th crosshair's y position (LineHeights), x position (LineWidths) and brush. interpolate blends
 * every list between a previous and a next frame at the given progress, with brushes blended in
 * RGB.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

/**
*  @hidden 
*/public class CrosshairLayerFrame extends Frame
{
	private DoubleList _lineHeights;

	public DoubleList setLineHeights(DoubleList value)
	{
		_lineHeights = value;
		return value;
	}

	public DoubleList getLineHeights()
	{
		return _lineHeights;
	}

	private DoubleList _lineWidths;

	public DoubleList setLineWidths(DoubleList value)
	{
		_lineWidths = value;
		return value;
	}

	public DoubleList getLineWidths()
	{
		return _lineWidths;
	}

	private List__1<Brush> _lineBrushes;

	public List__1<Brush> setLineBrushes(List__1<Brush> value)
	{
		_lineBrushes = value;
		return value;
	}

	public List__1<Brush> getLineBrushes()
	{
		return _lineBrushes;
	}

	/**
	 * All three lists start empty, so a new frame describes zero crosshairs.
	 */
	public CrosshairLayerFrame()
	{
		setLineHeights(new DoubleList());
		setLineWidths(new DoubleList());
		setLineBrushes(new List__1<Brush > (new TypeInfo(Brush.class)));
	}

	@Override
	public void interpolate(float progress, Frame prevOval, Frame nextOval)
	{
		// Both neighbour frames are cast to this type, so passing another Frame subtype throws
		// ClassCastException.
		CrosshairLayerFrame prev = (CrosshairLayerFrame)prevOval;
		CrosshairLayerFrame next = (CrosshairLayerFrame)nextOval;
		interpolate(getLineHeights(), progress, prev.getLineHeights(), next.getLineHeights());
		interpolate(getLineWidths(), progress, prev.getLineWidths(), next.getLineWidths());
		interpolate(getLineBrushes(), progress, prev.getLineBrushes(), next.getLineBrushes(), InterpolationMode.RGB);
	}
}

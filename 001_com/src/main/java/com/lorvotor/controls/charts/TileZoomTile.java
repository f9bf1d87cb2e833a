/*
 * Holds one cached zoom tile. The id and the window it was captured for are fixed at construction.
 * It also keeps the content object from the view and the viewport position and size that
 * TileZoomManager works out again on each window change.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * A snapshot of the chart's series for one window, with the place in the viewport where it is
 * currently shown.
 */
public class TileZoomTile
{
	private final int _id;
	private final Rect _window;

	public TileZoomTile(int id, Rect window)
	{
		_id = id;
		_window = window;
	}

	public int getID()
	{
		return _id;
	}

	/**
	 * The window (relative data area) the snapshot was taken of.
	 */
	public Rect getWindow()
	{
		return _window;
	}

	/**
	 * Set only once the view has returned non-null content. TileZoomManager uses it as the key for
	 * matching shown tiles.
	 */
	private Object _content;
	public Object setContent(Object value)
	{
		return _content = value;
	}
	public Object getContent()
	{
		return _content;
	}

	/**
	 * Measured in viewport pixels from the viewport's own origin, since the placement code does
	 * not add the viewport's left or top.
	 */
	private double _xPosition;
	public double setXPosition(double value)
	{
		return _xPosition = value;
	}
	public double getXPosition()
	{
		return _xPosition;
	}

	private double _yPosition;
	public double setYPosition(double value)
	{
		return _yPosition = value;
	}
	public double getYPosition()
	{
		return _yPosition;
	}

	private double _width;
	public double setWidth(double value)
	{
		return _width = value;
	}
	/**
	 * Width and height are the window's extent scaled to viewport pixels, so they grow as the
	 * window zooms in.
	 */
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		return _height = value;
	}
	public double getHeight()
	{
		return _height;
	}
}

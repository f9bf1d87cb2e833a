/*
 * Holds a figure's start point and its segment list, plus a closed flag that starts false and a
 * filled flag that starts true, so a new figure is open but filled.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * A connected run of segments from a start point; a closed figure ends back at the start.
 */
public class PathFigure
{
	private Point _startPoint = new Point();
	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}

	private PathSegmentCollection _segments = new PathSegmentCollection();
	/**
	 * Replaces the list object itself; segments added earlier through getSegments stay with the
	 * old list.
	 */
	public PathSegmentCollection setSegments(PathSegmentCollection value)
	{
		_segments = value;
		return value;
	}
	public PathSegmentCollection getSegments()
	{
		return _segments;
	}

	private boolean _isClosed;
	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}
	public boolean getIsClosed()
	{
		return _isClosed;
	}

	private boolean _isFilled = true;
	public boolean setIsFilled(boolean value)
	{
		_isFilled = value;
		return value;
	}
	public boolean getIsFilled()
	{
		return _isFilled;
	}
}

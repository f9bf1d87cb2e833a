/*
 * Carries one position, null until setPosition is called; the same Point object is stored and
 * returned, not copied.
 */
package com.lorvotor.system.uicore.input;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.Point;

/**
 * A pointer event at a position in chart view coordinates.
 */
public class MouseEventArgs extends EventArgs
{
	private Point _position;

	public MouseEventArgs()
	{
	}

	public Point setPosition(Point value)
	{
		_position = value;
		return value;
	}

	public Point getPosition()
	{
		return _position;
	}
}

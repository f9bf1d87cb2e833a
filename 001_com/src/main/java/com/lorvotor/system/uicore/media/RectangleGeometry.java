/*
 * Reported as RECTANGLE; the rectangle starts as new Rect() with all fields 0, and setRect stores
 * the given object.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.uicore.Rect;

public class RectangleGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.RECTANGLE;
	}

	private Rect _rect = new Rect();
	public Rect setRect(Rect value)
	{
		_rect = value;
		return value;
	}
	public Rect getRect()
	{
		return _rect;
	}
}

/*
 * Holds a geometry reference, null until setData is called, stored as passed.
 */
package com.lorvotor.system.uicore.shapes;

import com.lorvotor.system.uicore.media.Geometry;

/**
 * A shape whose outline is a geometry.
 */
public class Path extends Shape
{
	private Geometry _data;
	public Geometry setData(Geometry value)
	{
		_data = value;
		return value;
	}
	public Geometry getData()
	{
		return _data;
	}
}

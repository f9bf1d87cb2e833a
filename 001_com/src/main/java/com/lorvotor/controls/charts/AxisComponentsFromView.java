/*
 * Mutable carrier of four Path objects: axis lines, strips, and major and minor lines. Each starts
 * null until set, and each setter returns its argument. The Paths are held by reference, so
 * geometry written into them is seen by any holder of the same object.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.shapes.Path;

/**
 * Paths that an axis view creates and its model fills with geometry.
 */
public class AxisComponentsFromView
{
	private Path _axisLines;

	public Path setAxisLines(Path value)
	{
		_axisLines = value;
		return value;
	}

	public Path getAxisLines()
	{
		return _axisLines;
	}

	private Path _strips;

	public Path setStrips(Path value)
	{
		_strips = value;
		return value;
	}

	public Path getStrips()
	{
		return _strips;
	}

	private Path _majorLines;

	public Path setMajorLines(Path value)
	{
		_majorLines = value;
		return value;
	}

	public Path getMajorLines()
	{
		return _majorLines;
	}

	private Path _minorLines;

	public Path setMinorLines(Path value)
	{
		_minorLines = value;
		return value;
	}

	public Path getMinorLines()
	{
		return _minorLines;
	}
}

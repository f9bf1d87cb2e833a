/*
 * Reported to renderers as PATH; the figure list starts empty, and setFigures swaps the whole list
 * rather than its contents.
 */
package com.lorvotor.system.uicore.media;

/**
 * A geometry made of figures, each a start point followed by segments.
 */
public class PathGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.PATH;
	}

	private PathFigureCollection _figures = new PathFigureCollection();
	public PathFigureCollection setFigures(PathFigureCollection value)
	{
		_figures = value;
		return value;
	}
	public PathFigureCollection getFigures()
	{
		return _figures;
	}
}

/*
 * Options object passed to getPointsOverride; it holds one read-only flag, false by default.
 */
package com.lorvotor;

/**
 * Options for collecting the points of exported shapes.
 */
public class GetPointsSettings
{
	private boolean _ignoreFigureStartPoint;
	public boolean getIgnoreFigureStartPoint()
	{
		return this._ignoreFigureStartPoint;
	}
}

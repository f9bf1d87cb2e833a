/*
 * Every geometry must name its own GeometryType through getType.
 */
package com.lorvotor.system.uicore.media;

/**
 * A shape outline; getType tells renderers which subclass it is.
 */
public abstract class Geometry
{
	public abstract GeometryType getType();
}

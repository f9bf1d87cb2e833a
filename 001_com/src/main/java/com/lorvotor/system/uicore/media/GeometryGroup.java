/*
 * The child list is created with the group and never replaced, so children are added to it
 * directly.
 */
package com.lorvotor.system.uicore.media;

/**
 * A geometry made of child geometries.
 */
public class GeometryGroup extends Geometry
{
	private final GeometryCollection _children = new GeometryCollection();

	@Override
	public GeometryType getType()
	{
		return GeometryType.GROUP;
	}

	public GeometryCollection getChildren()
	{
		return _children;
	}
}

/*
 * A typed list of geometries; the TypeInfo passes Geometry to List__1 as the element class.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class GeometryCollection extends List__1<Geometry>
{
	public GeometryCollection()
	{
		super(new TypeInfo(Geometry.class));
	}
}

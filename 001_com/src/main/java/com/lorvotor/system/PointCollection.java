/*
 * A list of system Points whose constructor supplies the element TypeInfo.
 */
package com.lorvotor.system;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class PointCollection extends List__1<Point>
{
	public PointCollection()
	{
		super(new TypeInfo(Point.class));
	}
}

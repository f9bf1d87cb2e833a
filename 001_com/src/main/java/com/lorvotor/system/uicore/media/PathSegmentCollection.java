/*
 * A typed list of path segments, with PathSegment passed as the element class.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class PathSegmentCollection extends List__1<PathSegment>
{
	public PathSegmentCollection()
	{
		super(new TypeInfo(PathSegment.class));
	}
}

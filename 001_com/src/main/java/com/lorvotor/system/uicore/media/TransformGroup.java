/*
 * The child list is made with the group and never replaced; getChildren returns the list itself,
 * so transforms are added to it directly.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Transforms applied in child order.
 */
public class TransformGroup extends Transform
{
	private final List__1<Transform> _children = new List__1<Transform>(new TypeInfo(Transform.class));

	public List__1<Transform> getChildren()
	{
		return _children;
	}
}

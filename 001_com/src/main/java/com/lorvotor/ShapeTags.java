/*
 * A string list that passes its own type information, so callers construct it without arguments.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;

/**
 * Tag strings attached to a visual-data shape.
 */
public class ShapeTags extends List__1<String>
{
	public ShapeTags()
	{
		super(new TypeInfo(String.class));
	}
}

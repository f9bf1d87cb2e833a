/*
 * Everything comes from DoubleList; only the type name differs.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.collections.generic.DoubleList;

/**
 * A list of doubles, such as the dash and gap lengths of a stroke.
 */
public class DoubleCollection extends DoubleList
{
	public DoubleCollection()
	{
	}
}

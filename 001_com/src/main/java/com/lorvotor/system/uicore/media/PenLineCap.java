/*
 * Reordering these values changes the numbers that shapes store.
 */
package com.lorvotor.system.uicore.media;

public enum PenLineCap
{
	FLAT, ROUND;

	/**
	 * The numeric cap value that shapes store.
	 */
	public int getValue()
	{
		return ordinal();
	}
}

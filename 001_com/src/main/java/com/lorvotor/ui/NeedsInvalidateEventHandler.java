/*
 * Subclasses supply invoke, which takes no arguments and returns nothing.
 */
package com.lorvotor.ui;

/**
 * Called when the chart needs its Android view redrawn.
 */
public abstract class NeedsInvalidateEventHandler
{
	public abstract void invoke();
}

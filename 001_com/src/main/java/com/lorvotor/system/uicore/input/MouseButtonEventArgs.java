/*
 * Adds nothing to MouseEventArgs; the type alone marks a button event.
 */
package com.lorvotor.system.uicore.input;

/**
 * A pointer press or release at a position in chart view coordinates.
 */
public class MouseButtonEventArgs extends MouseEventArgs
{
	public MouseButtonEventArgs()
	{
	}
}

/*
 * Keyboard keys known to this input layer, arrows and paging keys among them.
 */
package com.lorvotor.system.uicore.input;

public enum Key
{
	LEFT, UP, RIGHT, DOWN, PAGEUP, PAGEDOWN, HOME, ESCAPE
}

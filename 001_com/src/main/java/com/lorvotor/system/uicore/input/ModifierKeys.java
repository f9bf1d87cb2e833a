/*
 * Only "no modifier" and Shift can be told apart.
 */
package com.lorvotor.system.uicore.input;

public enum ModifierKeys
{
	NONE, SHIFT
}

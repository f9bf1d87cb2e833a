/*
 * Vertical placement choices for an element, including stretching to fill.
 */
package com.lorvotor.system.uicore;

public enum VerticalAlignment
{
	TOP, CENTER, BOTTOM, STRETCH
}

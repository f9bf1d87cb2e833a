/*
 * Placement options along the horizontal axis: left, center, right or stretch.
 */
package com.lorvotor.system.uicore;

public enum HorizontalAlignment
{
	LEFT, CENTER, RIGHT, STRETCH
}

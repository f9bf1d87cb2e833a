/*
 * Two states; UIElement registers VISIBLE as the default visibility.
 */
package com.lorvotor.system.uicore;

public enum Visibility
{
	VISIBLE, COLLAPSED
}

/*
 * Adds nothing to Panel; its children and their parent tracking come from there.
 */
package com.lorvotor.system.uicore.controls;

/**
 * A panel whose children are placed by their own canvas left/top/z-index.
 */
public class Canvas extends Panel
{
	public Canvas()
	{
	}
}

/*
 * Highlight style for a category item: a marker, a shape, or AUTO.
 */
package com.lorvotor.controls.charts;

public enum CategoryItemHighlightType
{
	AUTO, MARKER, SHAPE
}

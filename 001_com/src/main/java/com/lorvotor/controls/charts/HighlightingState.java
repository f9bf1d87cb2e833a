/*
 * A highlight is either STATIC or moving IN or OUT.
 */
package com.lorvotor.controls.charts;

public enum HighlightingState
{
	STATIC, IN, OUT
}

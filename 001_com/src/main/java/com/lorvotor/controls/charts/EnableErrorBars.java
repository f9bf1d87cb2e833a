/*
 * Selects which error bar directions are drawn: none, both or only one side.
 */
package com.lorvotor.controls.charts;

public enum EnableErrorBars
{
	NONE, BOTH, POSITIVE, NEGATIVE
}

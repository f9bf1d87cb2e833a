/*
 * Two timings for reacting to window changes: deferred or immediate.
 */
package com.lorvotor.controls.charts;

public enum WindowResponse
{
	DEFERRED, IMMEDIATE
}

/*
 * Adds nothing to CategoryFrame; count is passed unchanged to its constructor.
 */
package com.lorvotor.controls.charts;

/**
 * One animation frame of a radial series: buckets hold {angle, low, high} and are blended between
 * frames like those of a category series.
 */
public class RadialFrame extends CategoryFrame
{
	public RadialFrame(int count)
	{
		super(count);
	}
}

/*
 * Holds one rendering context; the setter returns the context it stored, and the getter returns
 * null until one is set.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.RenderingContext;

/**
 * Carries the rendering context a series draws a thumbnail or alternate view into.
 */
public class RenderSurface
{
	private RenderingContext _surface;
	public RenderingContext setSurface(RenderingContext value)
	{
		return _surface = value;
	}
	public RenderingContext getSurface()
	{
		return _surface;
	}
}

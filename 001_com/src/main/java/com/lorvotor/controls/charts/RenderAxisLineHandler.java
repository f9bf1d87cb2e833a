/*
 * Delegate type: a concrete handler overrides invoke, which receives only the rendering parameters
 * and returns nothing.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Adds the main line of an axis to the rendering parameters' axis geometry.
 */
public abstract class RenderAxisLineHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase renderingParameters);
}

/*
 * Delegate type: invoke receives the rendering parameters, the collection to append the line to
 * and the scaled value.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Adds a gridline at a scaled location to the given geometry collection.
 */
public abstract class RenderLineHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection lines, double value);
}

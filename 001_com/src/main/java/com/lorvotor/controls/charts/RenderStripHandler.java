/*
 * Delegate type: invoke receives the rendering parameters, the collection to append the strip to
 * and the strip's start and end.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Adds the background strip between two scaled major locations to the given geometry collection.
 */
public abstract class RenderStripHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase renderingParameters, GeometryCollection strips, double start, double end);
}

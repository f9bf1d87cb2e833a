/*
 * Delegate type: a concrete handler overrides invoke and returns the coordinate for the unscaled
 * value.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Maps an axis value to the coordinate the axis renderer draws at.
 */
public abstract class ScaleValueHandler extends Delegate
{
	public abstract double invoke(AxisRenderingParametersBase renderingParameters, double unscaledValue);
}

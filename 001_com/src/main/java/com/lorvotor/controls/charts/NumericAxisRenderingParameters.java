package com.lorvotor.controls.charts;

/**
 * Rendering parameters of a numeric axis.
 */
public class NumericAxisRenderingParameters extends AxisRenderingParametersBase
{
}

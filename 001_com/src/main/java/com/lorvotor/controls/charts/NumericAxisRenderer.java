/*
 * Axis renderer whose labels depend on the value alone; the index, interval and parameters are
 * ignored.
 */
package com.lorvotor.controls.charts;

/**
 * Renderer of numeric axes: each major tick is labelled with its value, formatted through the
 * GetLabelForItem handler.
 */
public class NumericAxisRenderer extends AxisRendererBase
{
	public NumericAxisRenderer(AxisLabelManager manager)
	{
		super(manager);
	}

	@Override
	protected Object getLabel(AxisRenderingParametersBase renderingParameters, double value, int index, double interval)
	{
		// Throws if no label handler has been set.
		return this.getGetLabelForItem().invoke(value);
	}
}

/*
 * Single-field carrier for the label panel; the panel starts null, and the setter returns what it
 * stored.
 */
package com.lorvotor.controls.charts;

/**
 * Parts of an axis that the model creates and its view shows.
 */
public class AxisComponentsForView
{
	private AxisLabelPanelBase _labelPanel;

	public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
	{
		_labelPanel = value;
		return value;
	}

	public AxisLabelPanelBase getLabelPanel()
	{
		return _labelPanel;
	}
}

/*
 * Factory delegate with no arguments whose invoke supplies the container for overlay drawing; no
 * combine logic is defined here.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.Delegate;

/**
 * Creates the container that draws custom content (such as pointer tooltips) over the chart.
 */
public abstract class CreateCustomRenderingContainerHandler extends Delegate
{
	public abstract CustomRenderingContainer invoke();
}

/*
 * Factory delegate with no arguments that returns a CompositeCustomContent, the same type as the
 * composite tooltip factory.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.Delegate;

/**
 * Creates the container that places tooltips relative to the chart.
 */
public abstract class CreateRelativeToolTipContainerHandler extends Delegate
{
	public abstract CompositeCustomContent invoke();
}

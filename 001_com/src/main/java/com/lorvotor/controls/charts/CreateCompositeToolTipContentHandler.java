/*
 * Factory delegate with no arguments; each invoke returns the composite that will hold the series
 * tooltips.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.Delegate;

/**
 * Creates the content that shows the tooltips of the series.
 */
public abstract class CreateCompositeToolTipContentHandler extends Delegate
{
	public abstract CompositeCustomContent invoke();
}

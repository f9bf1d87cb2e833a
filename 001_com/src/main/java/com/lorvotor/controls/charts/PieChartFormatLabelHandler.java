/*
 * Delegate type whose subclasses turn a pie slice's data context into label text.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Returns the label text for a pie slice, or null to keep the default text.
 */
public abstract class PieChartFormatLabelHandler extends Delegate
{
	public abstract String invoke(PieSliceDataContext context);
}

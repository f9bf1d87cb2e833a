/*
 * Abstract delegate type whose invoke maps a sequence of doubles and an integer period to a
 * derived sequence of doubles.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.collections.generic.IEnumerable__1;

/**
 * Delegate computing a supporting series (moving average, deviation, ...) over a sequence of
 * values for a period.
 */
public abstract class SupportingCalculationStrategy extends Delegate
{
	public abstract IEnumerable__1<Double> invoke(IEnumerable__1<Double> values, int period);
}

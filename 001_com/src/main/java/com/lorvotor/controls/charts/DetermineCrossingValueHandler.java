/*
 * Combining handlers yields a new handler that holds a delegate list; invoking it calls every
 * handler in that list, in list order, with the same rendering parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Sets the crossing value (and relative crossing value) of the rendering parameters of an axis.
 */
public abstract class DetermineCrossingValueHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase renderingParameters);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		DetermineCrossingValueHandler d = new DetermineCrossingValueHandler(){public void invoke(AxisRenderingParametersBase p){for (int i = 0; i < getDelegateList().size(); i++){ ((DetermineCrossingValueHandler)getDelegateList().get(i)).invoke(p); }}};
		combineLists(d, a, b);
		return d;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		DetermineCrossingValueHandler d = new DetermineCrossingValueHandler(){public void invoke(AxisRenderingParametersBase p){for (int i = 0; i < getDelegateList().size(); i++){ ((DetermineCrossingValueHandler)getDelegateList().get(i)).invoke(p); }}};
		removeLists(d, a, b);
		// When removal leaves the list empty, null is returned instead of a handler that would do
		// nothing.
		return d.getDelegateList().size() < 1 ? null : d;
	}
}

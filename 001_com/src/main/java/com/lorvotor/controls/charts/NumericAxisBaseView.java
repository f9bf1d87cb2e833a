/*
 * Axis view that pushes the model's logarithm base into its tickmarks on a bind call. After that
 * it keeps them in step through a property-updated handler added to the model once.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;

/**
 * View of a numeric axis. Keeps the logarithm base of logarithmic tickmarks in step with the
 * axis.
 */
public class NumericAxisBaseView extends AxisView
{
	private final NumericAxisBaseImplementation _numericModel;
	/**
	 * Set after the first bind, so repeated binds do not stack extra handlers on the model.
	 */
	private boolean _logarithmBaseBound;

	public NumericAxisBaseView(NumericAxisBaseImplementation model)
	{
		super(model);
		_numericModel = model;
	}

	/**
	 * Copies the axis LogarithmBase into the current logarithmic tickmarks, and from the first
	 * call on repeats that on every LogarithmBase change.
	 */
	public void bindLogarithmBaseToActualTickmarks()
	{
		applyLogarithmBase();
		if (!_logarithmBaseBound)
		{
			_logarithmBaseBound = true;
			// Combined with any existing handlers instead of replacing them.
			_numericModel.setPropertyUpdated(Delegate.combine(_numericModel.getPropertyUpdated(), new PropertyUpdatedEventHandler()
			{
				@Override
				public void invoke(Object sender, PropertyUpdatedEventArgs e)
				{
					if (NumericAxisBaseImplementation.LogarithmBasePropertyName.equals(e.getPropertyName()))
						applyLogarithmBase();
				}
			}));
		}
	}

	private void applyLogarithmBase()
	{
		// Tickmarks that are not logarithmic come back null from the cast and are left alone.
		LogarithmicTickmarkValues tickmarks = (LogarithmicTickmarkValues)Caster.dynamicCast(_numericModel.getActualTickmarkValues(), LogarithmicTickmarkValues.class);
		if (tickmarks != null)
			tickmarks.setLogarithmBase(_numericModel.getLogarithmBase());
	}
}

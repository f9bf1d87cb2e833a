/*
 * The scaler cache is a public field that getActualScaler fills and propertyUpdatedOverride
 * clears, so the first scaling call after a change gets a new scaler with the current minimum and
 * maximum.
 */
package com.lorvotor.controls.charts;

/**
 * Base of the horizontal and vertical numeric axes. Scaling is delegated to a NumericScaler that
 * is created on demand and dropped whenever the range or the logarithmic settings change.
 */
public abstract class StraightNumericAxisBaseImplementation extends NumericAxisBaseImplementation
{
	public NumericScaler cachedActualScaler;

	/**
	 * A logarithmic axis whose range cannot be logarithmic (minimum not above 0, base not above 1)
	 * falls back to the linear scaler.
	 */
	public NumericScaler getActualScaler()
	{
		if (cachedActualScaler == null)
		{
			NumericScaler scaler = this.getIsLogarithmic() && !this.getIsReallyLogarithmic() ? this.createLinearScaler() : this.createScalerOverride();
			// A scaler override that returns null also falls back to the linear scaler, so the
			// cache never holds null.
			if (scaler == null)
				scaler = this.createLinearScaler();
			// The range is copied into the scaler only when it is made, which is why a range
			// change must drop the cache.
			scaler.setActualMinimumValue(this.getActualMinimumValue());
			scaler.setActualMaximumValue(this.getActualMaximumValue());
			cachedActualScaler = scaler;
		}
		return cachedActualScaler;
	}

	protected NumericScaler createLinearScaler()
	{
		return new HorizontalLinearScaler();
	}

	public ScaleMode getScaleMode()
	{
		return this.getActualIsLogarithmic() ? ScaleMode.LOGARITHMIC : ScaleMode.LINEAR;
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case ActualMinimumValuePropertyName:
				case ActualMaximumValuePropertyName:
				case IsLogarithmicPropertyName:
				case LogarithmBasePropertyName:
				case "ActualIsLogarithmic":
					cachedActualScaler = null;
					break;
			}
		}
		// The cache is cleared before the base class handles the change, so anything that handling
		// triggers gets a fresh scaler.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	}
}

/*
 * Holds one PropertyUpdatedEventHandler and reports each change to it with the settings object as
 * sender.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DependencyObject;

/**
 * Base of the error bar settings of a series: its property changes are raised through
 * PropertyUpdated, on which the settings redraw their series.
 */
public abstract class ErrorBarSettingsBase extends DependencyObject
{
	private PropertyUpdatedEventHandler _propertyUpdated;

	/**
	 * The setter replaces any earlier handler rather than adding to it; to notify several
	 * listeners, pass a combined delegate.
	 */
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		_propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return _propertyUpdated;
	}

	public void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// With no handler set, the change is silently dropped.
		if (_propertyUpdated != null)
		{
			_propertyUpdated.invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}
}

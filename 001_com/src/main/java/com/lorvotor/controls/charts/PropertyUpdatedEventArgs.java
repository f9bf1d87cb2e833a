/*
 * Immutable event data: the constructor fixes all three values, the getters return them unchanged,
 * and nothing stops the name or either value from being null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Names a changed property together with its old and new values.
 */
public class PropertyUpdatedEventArgs extends EventArgs
{
	private final String _propertyName;
	private final Object _oldValue;
	private final Object _newValue;

	public PropertyUpdatedEventArgs(String propertyName, Object oldValue, Object newValue)
	{
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	public Object getOldValue()
	{
		return _oldValue;
	}

	public Object getNewValue()
	{
		return _newValue;
	}
}

/*
 * Holds the default value and the change callback that a dependency property is registered with,
 * as UIElement does for Visibility; each constructor fills one or both, and whichever is left out
 * stays null.
 */
package com.lorvotor.system.uicore;

/**
 * Default value and change callback of a dependency property.
 */
public class PropertyMetadata
{
	private Object _defaultValue;
	private PropertyChangedCallback _propertyChangedCallback;

	public PropertyMetadata(Object defaultValue)
	{
		_defaultValue = defaultValue;
	}

	public PropertyMetadata(PropertyChangedCallback propertyChangedCallback)
	{
		_propertyChangedCallback = propertyChangedCallback;
	}

	public PropertyMetadata(Object defaultValue, PropertyChangedCallback propertyChangedCallback)
	{
		_defaultValue = defaultValue;
		_propertyChangedCallback = propertyChangedCallback;
	}

	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	public PropertyChangedCallback getPropertyChangedCallback()
	{
		return _propertyChangedCallback;
	}
}

/*
 * Event data naming the property that changed; the name is fixed at construction.
 */
package com.lorvotor.system.componentmodel;

import com.lorvotor.system.EventArgs;

public class PropertyChangedEventArgs extends EventArgs
{
	private String _propertyName;

	public PropertyChangedEventArgs(String propertyName)
	{
		_propertyName = propertyName;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}
}

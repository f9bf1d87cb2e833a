/*
 * Adds a default style key, stored through setDefaultStyleKey, and an empty onApplyTemplate hook
 * to FrameworkElement.
 */
package com.lorvotor.system.uicore;

public abstract class Control extends FrameworkElement
{
	private Class<?> _defaultStyleKey;
	public Class<?> setDefaultStyleKey(Class<?> value)
	{
		_defaultStyleKey = value;
		return value;
	}

	/**
	 * Called when the control's parts are in place; subclasses hook their set-up here.
	 */
	public void onApplyTemplate()
	{
	}
}

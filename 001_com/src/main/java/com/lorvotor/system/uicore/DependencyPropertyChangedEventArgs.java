/*
 * Immutable record passed to a property-changed callback; all three values are fixed at
 * construction and only read afterward.
 */
package com.lorvotor.system.uicore;

/**
 * The property whose value changed, with the value before and after the change.
 */
public class DependencyPropertyChangedEventArgs
{
	private DependencyProperty _property;
	/**
	 * Comes from getValue, so it can be the metadata default for a never-set property.
	 */
	private Object _oldValue;
	private Object _newValue;

	public DependencyPropertyChangedEventArgs(DependencyProperty property, Object oldValue, Object newValue)
	{
		_property = property;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public DependencyProperty getProperty()
	{
		return _property;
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

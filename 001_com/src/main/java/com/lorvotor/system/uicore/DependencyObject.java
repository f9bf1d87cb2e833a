/*
 * Keeps explicitly set values in a map keyed by property and falls back to the metadata default on
 * reads. setValue coerces and stores the value, then, if it really changed, runs the change
 * callback and pushes it to bound targets, which can cascade through further bindings. Numbers are
 * coerced on both paths, so defaults and stored values come back in the property's declared boxed
 * type.
 */
package com.lorvotor.system.uicore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds dependency-property values. A property that was never set reads as its metadata default;
 * setting a different value calls the property's change callback and pushes the value to every
 * target bound to it.
 */
public abstract class DependencyObject
{
	private final HashMap<DependencyProperty, Object> _values = new HashMap<DependencyProperty, Object>();
	/**
	 * Each entry is {source property, target object, target property}; the list is created on the
	 * first binding.
	 */
	private ArrayList<Object[]> _bindingTargets;

	public Object getValue(DependencyProperty property)
	{
		if (_values.containsKey(property))
			return _values.get(property);
		PropertyMetadata metadata = property.getPropertyMetadata();
		return metadata == null ? null : coerce(metadata.getDefaultValue(), property.getPropertyType());
	}

	public void setValue(DependencyProperty property, Object value)
	{
		Object oldValue = getValue(property);
		Object newValue = coerce(value, property.getPropertyType());
		_values.put(property, newValue);
		// The value is stored even when unchanged, but the callback and propagation are skipped;
		// equals lets an equal boxed Double count as unchanged.
		if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue)))
			return;

		PropertyMetadata metadata = property.getPropertyMetadata();
		if (metadata != null && metadata.getPropertyChangedCallback() != null)
			metadata.getPropertyChangedCallback().invoke(this, new DependencyPropertyChangedEventArgs(property, oldValue, newValue));

		if (_bindingTargets != null)
		{
			// Iterates a copy, so a callback or target that adds bindings to this object does not
			// disturb the loop.
			for (Object[] target : new ArrayList<Object[]>(_bindingTargets))
			{
				if (target[0] == property)
					((DependencyObject)target[1]).setValue((DependencyProperty)target[2], newValue);
			}
		}
	}

	/**
	 * Keeps targetProperty of target equal to sourceProperty of this object from now on.
	 */
	void addBindingTarget(DependencyProperty sourceProperty, DependencyObject target, DependencyProperty targetProperty)
	{
		if (_bindingTargets == null)
			_bindingTargets = new ArrayList<Object[]>();
		_bindingTargets.add(new Object[] { sourceProperty, target, targetProperty });
		target.setValue(targetProperty, getValue(sourceProperty));
	}

	/**
	 * Widens boxed numbers to the declared property type, so an int default of a Long or Double
	 * property reads back as that type.
	 */
	private static Object coerce(Object value, Class<?> type)
	{
		if (!(value instanceof Number) || type == null || type.isInstance(value))
			return value;
		Number number = (Number)value;
		if (type == Double.class)
			return number.doubleValue();
		if (type == Long.class)
			return number.longValue();
		if (type == Integer.class)
			return number.intValue();
		if (type == Float.class)
			return number.floatValue();
		return value;
	}
}

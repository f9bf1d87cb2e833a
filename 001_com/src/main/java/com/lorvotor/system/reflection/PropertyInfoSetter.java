/*
 * Abstract write accessor; subclasses store the value into one property.
 */
package com.lorvotor.system.reflection;

/**
 * Writes a property value to an object, with optional index arguments.
 */
public abstract class PropertyInfoSetter
{
	public abstract void invoke(Object obj, Object value, Object[] index);
}

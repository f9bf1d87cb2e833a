/*
 * Abstract read accessor; subclasses supply the lookup for one property.
 */
package com.lorvotor.system.reflection;

/**
 * Reads a property value from an object, with optional index arguments.
 */
public abstract class PropertyInfoGetter
{
	public abstract Object invoke(Object obj, Object[] index);
}

/*
 * Holds what is known about one property: its name and type, the reflective Field and accessor
 * Methods, and optional PropertyInfoGetter and PropertyInfoSetter objects. getValue and setValue
 * read and write only through the getter and setter objects, never through the Field or Methods,
 * which are only stored and handed back.
 */
package com.lorvotor.system.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PropertyInfo
{

	private Field field;
	
	private String _name = null;
	/**
	 * Returns the assigned value so the call can be used as an expression; setType does the same.
	 */
	public String setName(String value) {
		return _name = value;
	}
	public String getName()
	{
		return _name;
	}

	private Class<?> _type = null;
	public Class<?> setType(Class<?> value) {
		return _type = value;
	}
	public Class<?> getType()
	{
		return _type;
	}

	private PropertyInfoSetter _setter = null;
	public void setSetter(PropertyInfoSetter s) {
		_setter = s;
	}

	private PropertyInfoGetter _getter = null;
	public void setGetter(PropertyInfoGetter g) {
		_getter = g;
	}

	public Object getValue(Object o, Object[] indexObject)
	{
		// With no getter set the result is null, which callers cannot tell apart from a property
		// whose value is null.
		if (  ( _getter == null ) )
		{
			return null;
		}
		return _getter.invoke(o, indexObject);
	}

	public void setValue(Object o, Object value)
	{
		// With no setter set the write is silently dropped.
		if (  ( _setter == null ) )
		{
			return;
		}
		// The setter's third argument is always null here, because this method takes no index,
		// unlike getValue.
		_setter.invoke(o, value, null);
	}

	public void setField(Field f) {
		field = f;
	}

	public Field getField() {
		return field;
	}
	
	private Method _getMethod;
	private Method _setMethod;
	
	public void setGetMethod(Method getMethod) {
		_getMethod = getMethod;
	}
	public Method getGetMethod() {
		return _getMethod;
	}
	
	public void setSetMethod(Method setMethod) {
		_setMethod = setMethod;
	}
	public Method getSetMethod() {
		return _setMethod;
	}
}

/*
 * Builds a PropertyInfo that reads and writes a named member of a class through reflection. A
 * public field with exactly that name is preferred, and only if none exists are public methods
 * named get or set followed by the name used, so the caller must match their capitalisation. The
 * callbacks swallow the reflection exceptions they catch, and the getter then returns null. If
 * nothing matches, the PropertyInfo carries only the name.
 */
package com.lorvotor;

import com.lorvotor.system.reflection.PropertyInfo;
import com.lorvotor.system.reflection.PropertyInfoGetter;
import com.lorvotor.system.reflection.PropertyInfoSetter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil
{
	public static PropertyInfo getProperty(final Class<?> objectClass, String propertyName)
	{
		final PropertyInfo pi = new PropertyInfo();
		pi.setName(propertyName);
		
		Method getmethod = null;
		Method setmethod = null;
		
		//find all fields with the specified name
		boolean found = false;
		for(Field field : objectClass.getFields())
		{
			if(field.getName().equals(propertyName))
			{
				found = true;
				field.setAccessible(true);
				pi.setField(field);
				pi.setType(field.getType());
				// The callbacks read the field or method back from pi when invoked, so they use
				// whatever pi holds at that time; with several matches, the last one found
				// remains.
				pi.setSetter(new PropertyInfoSetter() {
					@Override
					public void invoke(Object obj, Object value, Object[] index)
					{
						try {
							pi.getField().set(obj, value);
						} catch (IllegalAccessException | IllegalArgumentException e) {
						}
					}
				});
				pi.setGetter(new PropertyInfoGetter() {
					@Override
					public Object invoke(Object obj, Object[] index)
					{
						try {
							return pi.getField().get(obj);
						} catch (IllegalAccessException | IllegalArgumentException e) {
						}
						return null;
					}
				});
			}
		}
		
		if(!found)
		{
			//find all methods with the specified name and get/set prefixed
			for(Method method : objectClass.getMethods())
			{
				if(method.getName().equals("get" + propertyName))
				{
					getmethod = method;
					getmethod.setAccessible(true);
					pi.setType(method.getReturnType());
					pi.setGetMethod(getmethod);
					pi.setGetter(new PropertyInfoGetter() {
						@Override
						public Object invoke(Object obj, Object[] index)
						{
							try {
								if(index != null)
									return pi.getGetMethod().invoke(obj, index);
								else
									return pi.getGetMethod().invoke(obj);
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
							}
							return null;
						}
					});
				}

				if(method.getName().equals("set" + propertyName))
				{
					setmethod = method;
					setmethod.setAccessible(true);
					// The type comes from whichever accessor appears later in getMethods order, so
					// a setter's first parameter type can replace the getter's return type.
					pi.setType(method.getParameterTypes()[0]);
					pi.setSetMethod(setmethod);
					pi.setSetter(new PropertyInfoSetter() {
						@Override
						public void invoke(Object obj, Object value, Object[] index)
						{
							try {
								if(index != null)
								{
									// Index arguments follow the value, so the setter must take
									// the value first: value v with index {i} invokes it with (v,
									// i).
									Object[] indexNew = new Object[index.length+1];
									
									indexNew[0] = value;
									for(int i=0; i<index.length; i++)
										indexNew[i+1] = index[i];
									
									pi.getSetMethod().invoke(obj, indexNew);
								}
								else
									pi.getSetMethod().invoke(obj, value);
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
							}
						}
					});
				}
			}
		}

		return pi;
	}
}

/*
 * Runtime type checks that return null on a mismatch instead of throwing. The generic variant
 * matches only objects that report their TypeInfo through IHasTypeParameters.
 */
package com.lorvotor;

//helper class for casting / resolving strongly typed generic classes implementing IHasTypeParameters
public class Caster
{
	public static <T> T dynamicCast(Object value, Class<?> cls)
	{
		if (value == null)
			return null;
		if (cls.isInstance(value))
			return (T)value;
		else
			return null;
	}

	/**
	 * Matching uses TypeInfo equality, so type parameters count; values not implementing
	 * IHasTypeParameters give null.
	 */
	public static <T> T genericDynamicCast(Object value, TypeInfo t)
	{
		if (value == null)
			return null;
		if (IHasTypeParameters.class.isAssignableFrom(value.getClass()))
		{
			if (((IHasTypeParameters)value).getTypeInfo().equals(t))
				return (T)value;
			else
				return null;
		}

		return null;
	}

	public static boolean areEquivalent(TypeInfo value, Class<?> cls)
	{
		// Compares only the main class by identity and ignores type parameters.
		if (value.main == cls)
			return true;
		return false;
	}

    public static boolean areEquivalent(Class<?> cls, TypeInfo value)
	{
		if (value.main == cls)
			return true;
		return false;
	}

	public static boolean areEquivalent(TypeInfo value, TypeInfo t)
	{
		return false;
	}

}

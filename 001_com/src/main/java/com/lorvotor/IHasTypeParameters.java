/*
 * Declares one accessor for the runtime type description.
 */
package com.lorvotor;

/**
 * Implemented by converted generic types so their type arguments can be queried at run time.
 */
public interface IHasTypeParameters
{
	public TypeInfo getTypeInfo();
}

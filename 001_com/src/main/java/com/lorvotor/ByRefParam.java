/*
 * Mutable single-value holder, so callees can return extra results.
 */
package com.lorvotor;

/**
 * Holder for an out/ref argument: the callee writes value and the caller reads it back.
 */
public class ByRefParam<T>
{
	public T value;

	public ByRefParam(T value)
	{
		this.value = value;
	}
}

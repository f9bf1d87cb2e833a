/*
 * A single-method ordering contract that compares against an untyped Object.
 */
package com.lorvotor.system;

/**
 * Values with a natural ordering; compareTo is negative, zero or positive as this value orders
 * before, with or after obj.
 */
public interface IComparable
{
	public int compareTo(Object obj);
}

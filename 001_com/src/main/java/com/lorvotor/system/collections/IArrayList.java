/*
 * Contract for lists that can produce an untyped ArrayList of their items.
 */
package com.lorvotor.system.collections;

/**
 * A list that can copy its items into an untyped ArrayList.
 */
public interface IArrayList
{
	public ArrayList asArrayList();
}

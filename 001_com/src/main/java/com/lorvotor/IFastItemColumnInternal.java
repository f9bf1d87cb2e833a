/*
 * Each method receives the affected start index and count, or nothing for a full reset, and
 * returns a boolean.
 */
package com.lorvotor;

/**
 * Row maintenance a FastItemsSource performs on its columns to keep them aligned with its items.
 */
public interface IFastItemColumnInternal
{
	public boolean insertRange(int startIndex, int count);
	public boolean removeRange(int startIndex, int count);
	public boolean replaceRange(int startIndex, int count);
	public boolean reset();
}

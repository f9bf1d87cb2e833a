/*
 * Untyped, index-based list contract over ICollection, with object-valued add, insert, search and
 * removal, plus flags for fixed size and read-only state.
 */
package com.lorvotor.system.collections;

public interface IList extends ICollection
{
	public Object setItemObject(int index, Object value);

	public Object getItemObject(int index);

	public int addObject(Object value);

	public boolean containsObject(Object value);

	public int indexOfObject(Object value);

	public void insertObject(int index, Object value);

	public void removeObject(Object value);

	public void removeAt(int index);

	public void clear();

	public boolean getIsFixedSize();

	public boolean getIsReadOnly();
}

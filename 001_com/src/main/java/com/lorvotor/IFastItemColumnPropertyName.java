/*
 * Gives the item property a column reads; deregisterColumn accepts columns through this interface.
 */
package com.lorvotor;

public interface IFastItemColumnPropertyName
{
	public String getPropertyName();
}

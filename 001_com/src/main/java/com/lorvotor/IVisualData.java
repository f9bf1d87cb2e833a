/*
 * Contract for exported visual data that writes itself as text; GeometryData implements it.
 */
package com.lorvotor;

public interface IVisualData
{
	public String serialize();
}

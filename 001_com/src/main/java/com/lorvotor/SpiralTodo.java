/*
 * Holds two public doubles, p0 and p1, with no behavior.
 */
package com.lorvotor;

public class SpiralTodo
{
	public double p0;
	public double p1;
}

/*
 * Unchecked exception carrying no message; it has only the no-argument constructor.
 */
package com.lorvotor.system;

public class NotImplementedException extends RuntimeException
{
	public NotImplementedException()
	{
		super();
	}
}

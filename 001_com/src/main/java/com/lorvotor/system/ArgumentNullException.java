/*
 * Unchecked exception for a missing argument; the optional text becomes the message.
 */
package com.lorvotor.system;

public class ArgumentNullException extends RuntimeException
{
	public ArgumentNullException()
	{
		super();
	}

	public ArgumentNullException(String paramName)
	{
		super(paramName);
	}
}

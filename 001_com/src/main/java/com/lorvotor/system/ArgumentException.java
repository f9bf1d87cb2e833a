/*
 * Unchecked exception for a bad argument; the optional text becomes the message.
 */
package com.lorvotor.system;

public class ArgumentException extends RuntimeException
{
	public ArgumentException()
	{
		super();
	}

	public ArgumentException(String paramName)
	{
		super(paramName);
	}
}

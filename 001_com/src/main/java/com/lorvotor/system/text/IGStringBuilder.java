/*
 * Thin wrapper over StringBuilder whose append methods return the wrapper, so calls can be
 * chained.
 */
package com.lorvotor.system.text;

/**
 * String builder used to write serialized visual data; appendLine ends the text with a newline.
 */
public class IGStringBuilder
{
	private StringBuilder _builder = new StringBuilder();

	public IGStringBuilder append(Object value)
	{
		this._builder.append(value);
		return this;
	}

	public IGStringBuilder appendLine(String value)
	{
		// Appends a line feed only, never a carriage return.
		this._builder.append(value).append('\n');
		return this;
	}

	@Override
	public String toString()
	{
		return this._builder.toString();
	}
}

/*
 * The path is fixed at construction, while the source can be set or replaced later; this class
 * neither reads nor checks either.
 */
package com.lorvotor.system.uicore.data;

/**
 * Names a property (the path) on a source object whose value a target property follows.
 */
public class Binding
{
	private String _path;

	public Binding(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	private Object _source;
	public Object setSource(Object value)
	{
		_source = value;
		return value;
	}
	public Object getSource()
	{
		return _source;
	}
}

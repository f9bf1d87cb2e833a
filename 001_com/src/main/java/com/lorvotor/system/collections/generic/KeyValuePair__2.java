/*
 * Read-only pair: the key and value are set once in the constructor and only read afterward.
 */
package com.lorvotor.system.collections.generic;

public class KeyValuePair__2<TKey, TValue>
{
	private TKey _key;
	private TValue _value;

	public KeyValuePair__2(TKey key, TValue value)
	{
		_key = key;
		_value = value;
	}

	public TKey getKey()
	{
		return _key;
	}

	public TValue getValue()
	{
		return _value;
	}
}

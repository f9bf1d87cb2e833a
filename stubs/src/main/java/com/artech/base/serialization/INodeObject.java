// Stand-in for the host runtime's JSON object node; toString gives the JSON text.
package com.artech.base.serialization;

public interface INodeObject {
	INodeCollection getCollection(String name);

	int optInt(String name);

	String getString(String name);

	String optString(String name);

	void put(String name, Object value);
}

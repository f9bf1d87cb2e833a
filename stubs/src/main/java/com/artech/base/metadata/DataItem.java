// Stand-in for the host runtime's data item: the data type of an attribute bound to a layout item.
package com.artech.base.metadata;

public class DataItem {
	private final String type;

	public DataItem(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

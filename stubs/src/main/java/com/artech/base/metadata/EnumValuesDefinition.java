// Stand-in for the host runtime's enumerated value: a name, a description shown to the user and the stored value.
package com.artech.base.metadata;

public class EnumValuesDefinition {
	private String name;
	private String description;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

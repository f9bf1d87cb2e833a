// Stand-in for the host runtime's user control definition: a control name, its class and whether it scrolls.
package com.artech.usercontrols;

public class UserControlDefinition {
	final String name;
	private final Class<?> controlClass;
	public boolean IsScrollable;

	public UserControlDefinition(String name, Class<?> controlClass) {
		this.name = name;
		this.controlClass = controlClass;
	}

	public Class<?> getControlClass() {
		return controlClass;
	}
}
